/*
 * Stand-in for the joanzapata android-pdfview listener interface: told the current page and the
 * page count once a document is loaded.
 */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
