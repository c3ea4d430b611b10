/*
 * Stand-in for the joanzapata android-pdfview PDFView, a PDF renderer. This plain view opens the
 * asset it is given and counts its pages; nothing is drawn.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the asset into memory, counts "/Type /Page" entries (not "/Pages") in its ISO-8859-1 text,
 * and synchronously tells the listener defaultPage capped at that count; an unreadable asset
 * throws IllegalArgumentException.
 */
public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {

        private final String name;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(String name) {
            this.name = name;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try {
                InputStream in = getContext().getAssets().open(name);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        data.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot open asset " + name, e);
            }
            Matcher m = PAGE.matcher(new String(data.toByteArray(), Charset.forName("ISO-8859-1")));
            int pages = 0;
            while (m.find()) {
                pages++;
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(Math.min(defaultPage, pages), pages);
            }
        }
    }
}
