/*
 * Shows the cached user's name and mobile number and handles two taps. Logout starts a
 * LogoutHttpClient request on a worker thread, which then calls logout(). The underlined agreement
 * link opens SanGongXyActivity.
 */
package com.example.threework.activity.min;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.activity.user.SanGongXyActivity;
import com.example.threework.net.httpclient.LogoutHttpClient;
import com.example.threework.until.ACache;
import com.example.threework.vo.User;

import java.io.IOException;

public class AccountSettingActivity extends BaseActivity {
    private TextView name;
    private TextView mobile;
    private TextView logout_btn;
    private TextView userXy2;
    /**
     * This is the same cache store from which initView reads the "user" object.
     */
    private ACache aCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setting);

        initTitleView();
        initView();
        initLister();

    }

    private void initView() {
        header_title.setText("账号设置");
        aCache = ACache.get(AccountSettingActivity.this);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        logout_btn = findViewById(R.id.logout_btn);
        userXy2 = findViewById(R.id.user_xy2);
        // setFlags replaces every paint flag, which drops anti-aliasing, so the next line turns it
        // back on.
        userXy2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userXy2.getPaint().setAntiAlias(true);

        // If nothing is stored under "user", the cast yields null. Both text views then keep
        // whatever the layout gives them.
        User userInfo = (User) aCache.getAsObject("user");
        if (userInfo != null) {
            name.setText(userInfo.getName());
            mobile.setText(userInfo.getMobile());
        }
    }

    private void initLister() {
        logout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // logout
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The request's result is not read, and an IOException only dismisses the
                        // dialog and prints the trace.
                        LogoutHttpClient client = new LogoutHttpClient(AccountSettingActivity.this);
                        try {
                            client.request();
                        } catch (IOException e) {
                            dismissProgressDialog();
                            e.printStackTrace();
                        }
                        // Only after the request, which still carries the session cookies that
                        // logout clears.
                        logout(AccountSettingActivity.this);

                    }
                }).start();


            }
        });

        userXy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement screen is opened with no extras.
                Intent intent = new Intent(AccountSettingActivity.this, SanGongXyActivity.class);
                startActivity(intent);
            }
        });

    }
}
