package com.example.threework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.threework.BaseActivity;
import com.example.threework.R;

/**
 * The home screen after log-in: a bottom bar over the task list, the message groups and "mine".
 */
public class MainActivity extends BaseActivity {

    public static Intent buildIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
