/*
 * Dialog offering two choices after a work post was added. init inflates the layout, routes the
 * continue button to doJxAdd and the back button to doBack, and sizes the window to three quarters
 * of the screen width. setClicklistener must be called before either button is tapped, because the
 * clicks call the listener directly.
 */
package com.example.threework.assembly;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.threework.R;

/**
 * Dialog shown after a work post was added: continue adding another post, or go back with the
 * posts added so far. Both choices go to the listener set through setClicklistener.
 */
public class WorkTypeAddDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;
    /**
     * Kept so that init can inflate the layout and read the screen's display metrics.
     */
    private Context context;

    public interface ClickListenerInterface {
        void doJxAdd();
        void doBack();
    }


    public WorkTypeAddDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }


    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.task_work_type_add_dialog, null);
        setContentView(view);
        view.findViewById(R.id.jx_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the listener set through setClicklistener; the dialog itself stays shown,
                // so closing it is left to the listener.
                clickListenerInterface.doJxAdd();
            }
        });
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListenerInterface.doBack();
            }
        });

        Window dialogWindow = getWindow();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Example: a 1080 px wide screen gives an 810 px wide dialog; the other window attributes
        // are kept as they were.
        p.width = (int) (d.widthPixels * 0.75);
        dialogWindow.setAttributes(p);
    }


    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

}
