package com.example.threework.until;

import android.content.Context;
import android.widget.Toast;

/** One Toast for the whole app: each call reuses it with the new text and duration. */
public class ToastAlone {

    private static Toast sToast;
    private static Context sContext;

    /** Returns the shared Toast set to the text; the caller shows it. */
    public static Toast showToast(Context context, String text, int duration) {
        Context app = context.getApplicationContext();
        if (sToast == null || sContext != app) {
            sContext = app;
            sToast = Toast.makeText(app, text, duration);
        } else {
            sToast.setText(text);
            sToast.setDuration(duration);
        }
        return sToast;
    }
}
