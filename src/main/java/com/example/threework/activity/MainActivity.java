/*
 * Home screen that holds its three parts in one container and switches among them with a bottom
 * bar. onCreate adds every part hidden in a single transaction, wires each tab to select its
 * index, then shows the task list. select shows only the chosen part and marks only its tab as
 * selected. onNewIntent reuses the running screen and returns to the task list when the "sx" extra
 * is true.
 */
package com.example.threework.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.fargment.MessageCenterFargment;
import com.example.threework.fargment.MineFargment;
import com.example.threework.fargment.TaskForceFargment;

/**
 * The home screen after log-in: a bottom bar over its parts, the task list, the message groups
 * and "mine".
 * The extra "sx" (after a task is saved) selects the task list.
 */
public class MainActivity extends BaseActivity {

    /**
     * Parallel arrays: index i pairs a part with its tab, so both arrays must keep the same length
     * and order.
     */
    private final Fragment[] parts = {new TaskForceFargment(), new MessageCenterFargment(), new MineFargment()};
    private final int[] tabs = {R.id.tab_task, R.id.tab_message, R.id.tab_mine};

    public static Intent buildIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < parts.length; i++) {
            // Every part is added once and kept alive while hidden, so switching tabs only toggles
            // visibility and each part keeps its state.
            transaction.add(R.id.main_container, parts[i]).hide(parts[i]);
            final int part = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(part);
                }
            });
        }
        transaction.commit();
        select(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the new extras rather than the first intent.
        setIntent(intent);
        if (intent.getBooleanExtra("sx", false)) {
            select(0);
        }
    }

    private void select(int part) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < parts.length; i++) {
            findViewById(tabs[i]).setSelected(i == part);
            if (i == part) {
                transaction.show(parts[i]);
            } else {
                transaction.hide(parts[i]);
            }
        }
        transaction.commit();
    }
}
