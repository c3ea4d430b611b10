/*
 * Dialog showing the agreement layout. Its close button forwards to the listener's doClose, and
 * its window is sized to three quarters of the screen width. setClicklistener must be called
 * before the button can be tapped, because the click calls the listener directly.
 */
package com.example.threework.assembly;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.threework.R;

/**
 * The agreement notice shown on the first open of the login page; its one button calls doClose.
 */
public class SanGongXyDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doClose();
    }

    public SanGongXyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_san_gong_xy);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListenerInterface.doClose();
            }
        });
        Window dialogWindow = getWindow();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Example: a 1080 px wide screen gives a dialog 810 px wide; the height stays as the
        // window's attributes already have it.
        p.width = (int) (d.widthPixels * 0.75);
        dialogWindow.setAttributes(p);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
