/*
 * Converts any Drawable to an in-memory PNG byte stream, using the drawable's own bitmap when it
 * has one and otherwise drawing it onto a new bitmap.
 */
package com.example.threework.until;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ZFormat {

    /** The drawable encoded as PNG. */
    public static InputStream drawable2InputStream(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1; taking the max with 1 gives a 1x1
            // bitmap instead of an invalid size.
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The whole image sits in memory; the returned stream is backed by a byte array and holds
        // no file.
        return new ByteArrayInputStream(out.toByteArray());
    }
}
