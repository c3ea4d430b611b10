/*
 * Wires the "mine" page's rows. Four task rows each open MinTaskActivity with a status index taken
 * from their order in an array. The account-setting row opens AccountSettingActivity.
 */
package com.example.threework.fargment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.threework.R;
import com.example.threework.activity.min.AccountSettingActivity;
import com.example.threework.activity.min.MinTaskActivity;

/**
 * The home screen's "mine" part: my tasks by status and the account settings.
 */
public class MineFargment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The array index is the status sent: mine_all 0, mine_wks 1, mine_jxz 2, mine_yjs 3, so
        // reordering the array changes what each row requests.
        int[] rows = {R.id.mine_all, R.id.mine_wks, R.id.mine_jxz, R.id.mine_yjs};
        for (int i = 0; i < rows.length; i++) {
            // A final copy gives each anonymous listener this iteration's value.
            final int status = i;
            view.findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MinTaskActivity.class).putExtra("status", status));
                }
            });
        }
        view.findViewById(R.id.account_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AccountSettingActivity.class));
            }
        });
        return view;
    }
}
