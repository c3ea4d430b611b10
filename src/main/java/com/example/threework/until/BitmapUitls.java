package com.example.threework.until;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUitls {

    /** Callers construct this before the static helpers and drop it; it keeps the app context. */
    private static Context sContext;

    public BitmapUitls(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Decodes an image file; w and h above 0 sample it down to no less than that size, 0 and 0
     * keep its own size. Returns null when the file is missing or can't be decoded.
     */
    public static Bitmap getBitmapFromSD(String path, int w, int h) {
        if (w <= 0 || h <= 0) {
            return BitmapFactory.decodeFile(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, w, h);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes image bytes, sampled down to no less than reqW x reqH. */
    public static Bitmap decodeSampledBitmapFrombyte(byte[] data, int reqW, int reqH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, reqW, reqH);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** The largest power of two that keeps both sides at or above the requested size. */
    private static int sampleSize(BitmapFactory.Options options, int reqW, int reqH) {
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqW && options.outHeight / (sample * 2) >= reqH) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Writes the bitmap as JPEG, lowering the quality in steps of 10 (down to 10) until it is at
     * most maxSize KB, and creates the missing folders of the path.
     */
    public static void wrightBitmapToFile(Bitmap bitmap, String path, int maxSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxSize && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(out.toByteArray());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
