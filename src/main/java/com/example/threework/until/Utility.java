package com.example.threework.until;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView that sits inside a scroll view to the height of all its rows, so it shows
 * every row without scrolling on its own.
 */
public class Utility {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        setListViewHeight(listView, 0);
    }

    /** The same, plus extra pixels below the rows. */
    public static void setListViewHeightBasedOnChilder(ListView listView, int extra) {
        setListViewHeight(listView, extra);
    }

    private static void setListViewHeight(ListView listView, int extra) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Rows are measured at the list's width (the screen's before the list is laid out), so
        // wrapped text counts with its real height.
        int width = listView.getWidth() > 0 ? listView.getWidth()
                : listView.getResources().getDisplayMetrics().widthPixels;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(0, width - listView.getPaddingLeft() - listView.getPaddingRight()),
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, heightSpec);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom() + extra;
        listView.setLayoutParams(params);
    }
}
