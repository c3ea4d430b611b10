package com.example.threework.until;

import android.os.Environment;

public class Constants {

    /** Folder (relative, a type for getExternalStoragePublicDirectory) for picked and cut images. */
    public static String DOWNLOAD_CACHE_PATH = "ThreeWork";

    /** Absolute folder, ending in "/", for the image loader's disk cache. */
    public static String CACHE_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/ThreeWork/imageCache/";
}
