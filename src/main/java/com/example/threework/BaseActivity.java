/*
 * Gives every screen shared setup and helpers. onCreate fetches the cache, records the screen
 * width and tints the status bar before any subclass code runs. Subclasses call initTitleView
 * after setContentView to bind the shared title bar, whose left view finishes the screen. showMsg
 * and dismissProgressDialog post to the UI thread, so background callbacks can call them;
 * showProgressDialog runs on the calling thread and reuses one dialog per screen. logout removes
 * the stored tokens and user, clears the application's cookie map and restarts at the login screen
 * in a fresh task.
 */
package com.example.threework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.threework.activity.user.LoginActivity;
import com.example.threework.assembly.ProgressiveDialog;
import com.example.threework.net.BaseResponse;
import com.example.threework.until.ACache;

/**
 * Base of every screen: the cache, the screen width, the title bar, toasts, the progress dialog
 * and the result codes the screens hand back to each other.
 */
public class BaseActivity extends Activity {

    /**
     * Request and result codes passed between screens; each value from 101 to 108 is distinct, so
     * a receiving onActivityResult can tell them apart.
     */
    public static final int ADD_WORKS_CATEGORY = 101;
    public static final int ADD_WORK_TYPE_SELECT_POST_CODE = 102;
    public static final int EVALUATE_ADD = 103;
    public static final int NEW_TASK_MAP_CODE = 104;
    public static final int NEW_TASK_WORK_TYPE_CODE = 105;
    public static final int PERSON_ACCEPT = 106;
    public static final int PERSON_LEAVE = 107;
    public static final int PERSON_REFUSE = 108;

    protected ACache mCache;
    protected int mScreenW;
    protected ProgressiveDialog mProgressiveDialog;

    protected TextView header_title;
    protected ImageView left_view;
    protected TextView right_view;
    protected ImageView header_img;
    protected TextView header_date;
    protected View jgsz_btn;
    protected View release_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before subclass code runs, so subclasses must call super.onCreate first or mCache is
        // still null when logout or their own code reads it.
        mCache = ACache.get(this);
        mScreenW = getResources().getDisplayMetrics().widthPixels;
        setStatusBar();
    }

    public void setStatusBar() {
        getWindow().setStatusBarColor(Color.parseColor("#12C287"));
    }

    /**
     * Must run after setContentView with a layout holding these ids. findViewById returns null for
     * a missing id, and setting the listener on a null left_view would throw.
     */
    protected void initTitleView() {
        header_title = (TextView) findViewById(R.id.header_title);
        left_view = (ImageView) findViewById(R.id.left_view);
        right_view = (TextView) findViewById(R.id.right_view);
        header_img = (ImageView) findViewById(R.id.header_img);
        header_date = (TextView) findViewById(R.id.header_date);
        jgsz_btn = findViewById(R.id.jgsz_btn);
        release_btn = findViewById(R.id.release_btn);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Safe to call from any thread: the toast is always shown on the UI thread.
     */
    public void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. A null title leaves the dialog's
     * current title, which is either the text from an earlier call or its default.
     */
    public void showProgressDialog(String title) {
        if (mProgressiveDialog == null) {
            mProgressiveDialog = new ProgressiveDialog(this);
        }
        if (title != null) {
            mProgressiveDialog.setTitleText(title);
        }
        mProgressiveDialog.show();
    }

    /**
     * Posted to the UI thread so network callbacks can close the dialog; it does nothing if the
     * dialog was never created or is already hidden.
     */
    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressiveDialog != null && mProgressiveDialog.isShowing()) {
                    mProgressiveDialog.dismiss();
                }
            }
        });
    }

    public boolean isSuccessNet(BaseResponse response) {
        // A response counts as a success only when the response is non-null and its code is
        // exactly 0. The null check on the code comes first, so unboxing a missing code cannot
        // throw.
        return response != null && response.getCode() != null && response.getCode() == 0;
    }

    public void logout(Context context) {
        mCache.remove("token0");
        mCache.remove("token1");
        mCache.remove("user");
        ThreeWork.getInst().cookieStore.clear();
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the login screen
        // cannot return to a logged-in screen; NEW_TASK also lets a non-activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public int px2dip(int pxValue) {
        // Adding 0.5 before truncation rounds to the nearest dip: 47 px at density 3.0 gives 15.67
        // + 0.5 = 16.17, which becomes 16.
        return (int) (pxValue / getResources().getDisplayMetrics().density + 0.5f);
    }
}
