/*
 * Lists the user's tasks filtered by one of four tabs. status null means all tasks, and 1, 2 and 3
 * pick the other tabs. Tab clicks and onResume both go through changeView, which highlights the
 * chosen tab and calls refreshListData. refreshListData requests GetMineTaskListClient on a worker
 * thread with the current status. It then posts 1001 with the tasks, 1002 for an empty result or
 * 1003 for a failed one. mHandler, on the main thread, shows either the list or the empty image and
 * ends the refresh animation.
 */
package com.example.threework.activity.min;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.adapter.TaskListAdapter;
import com.example.threework.net.httpclient.GetMineTaskListClient;
import com.example.threework.net.response.TaskForceListResponse;
import com.example.threework.until.Utility;
import com.example.threework.vo.TaskF;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务列表
 */
public class MinTaskActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ImageView empty_img;
    private ListView task_list_view;

    private RelativeLayout zrw_layout;
    private RelativeLayout wks_layout;
    private RelativeLayout jxz_layout;
    private RelativeLayout yjs_layout;

    private TextView zrw_text;
    private View zrw_xt;
    private TextView wks_text;
    private View wks_xt;
    private TextView jxz_text;
    private View jxz_xt;
    private TextView yjs_text;
    private View yjs_xt;

    /**
     * The selected tab. Click handlers always set it before calling changeView, so the field and
     * the argument match; each fetch takes its value when it starts.
     */
    Integer status = null;

    /**
     * The three lists are filled in initView in tab order (all, 1, 2, 3). changeView uses the
     * first two to reset every tab before highlighting one.
     */
    List<TextView> textViews = new ArrayList<>();
    List<View> views = new ArrayList<>();
    List<RelativeLayout> layouts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.min_task);

        initTitleView();
        initView();
        initLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate does the initial load, and every later resume
        // refetches the tab that was last selected.
        changeView(status);
    }

    private void initView() {
        header_title.setText("任务列表");
        refreshLayout = findViewById(R.id.refreshLayout);
        empty_img = findViewById(R.id.empty_img);

        task_list_view = findViewById(R.id.task_list_view);
        task_list_view.setEnabled(false);

        zrw_layout = findViewById(R.id.zrw_layout);
        wks_layout = findViewById(R.id.wks_layout);
        jxz_layout = findViewById(R.id.jxz_layout);
        yjs_layout = findViewById(R.id.yjs_layout);

        zrw_text = findViewById(R.id.zrw_text);
        zrw_xt = findViewById(R.id.zrw_xt);

        wks_text = findViewById(R.id.wks_text);
        wks_xt = findViewById(R.id.wks_xt);

        jxz_text = findViewById(R.id.jxz_text);
        jxz_xt = findViewById(R.id.jxz_xt);

        yjs_text = findViewById(R.id.yjs_text);
        yjs_xt = findViewById(R.id.yjs_xt);

        textViews.add(zrw_text);
        textViews.add(wks_text);
        textViews.add(jxz_text);
        textViews.add(yjs_text);

        views.add(zrw_xt);
        views.add(wks_xt);
        views.add(jxz_xt);
        views.add(yjs_xt);

        layouts.add(zrw_layout);
        layouts.add(wks_layout);
        layouts.add(jxz_layout);
        layouts.add(yjs_layout);

        // 默认全部
        status = getIntent().getIntExtra("status", 0);
        if (status == 0) {
            status = null;
        }

    }

    /**
     * @param status 切换页面
     */
    public void changeView(Integer status) {

        // Every tab is reset to black with its underline hidden, so exactly one highlight remains.
        // For status 2, only jxz_text turns green and only jxz_xt shows. A value outside
        // null/1/2/3 leaves no tab highlighted but still fetches.
        for (TextView v : textViews) {
            v.setTextColor(Color.parseColor("#000000"));
        }
        for (View v : views) {
            v.setVisibility(View.GONE);
        }

        if (status == null) {
            zrw_text.setTextColor(Color.parseColor("#12C287"));
            zrw_xt.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            wks_text.setTextColor(Color.parseColor("#12C287"));
            wks_xt.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            jxz_text.setTextColor(Color.parseColor("#12C287"));
            jxz_xt.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            yjs_text.setTextColor(Color.parseColor("#12C287"));
            yjs_xt.setVisibility(View.VISIBLE);
        }

        // Every tab switch therefore sends a new request for that tab's status.
        refreshListData();
    }

    private void initData(List<TaskF> taskFList) {
        TaskListAdapter adapter = new TaskListAdapter(MinTaskActivity.this, taskFList);
        task_list_view.setAdapter(adapter);
        // The list height is recalculated only after the new adapter has been set.
        Utility.setListViewHeightBasedOnChildren(task_list_view);
    }


    private void initLister() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only pull-to-refresh shows the progress dialog; tab switches and resumes fetch
                // without it. The worker thread dismisses it on every completed path either way.
                showProgressDialog("加载数据中...");
                refreshListData();
            }
        });

        zrw_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = null;
                changeView(status);
            }
        });
        wks_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 1;
                changeView(status);
            }
        });
        jxz_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 2;
                changeView(status);
            }
        });

        yjs_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 3;
                changeView(status);
            }
        });

    }

    private void refreshListData() {
        // The tab is taken now, so a quick second tab click cannot change what this fetch asks for.
        final Integer tab = status;
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetMineTaskListClient client = new GetMineTaskListClient(MinTaskActivity.this, tab);
                TaskForceListResponse response = null;
                try {
                    response = client.request(TaskForceListResponse.class);
                    if (null != response) {
                        if (isSuccessNet(response)) {
                            dismissProgressDialog();
                            // A non-empty list goes to the handler as 1001. arg1 carries the
                            // count, which the handler does not read.
                            if (response.getData().size() > 0) {
                                Message msg = new Message();
                                msg.what = 1001;
                                msg.obj = response.getData();
                                msg.arg1 = response.getData().size();
                                msg.arg2 = tab == null ? 0 : tab;
                                mHandler.sendMessageDelayed(msg, 0);
                            } else {
                                // An empty result sends 1002 with no payload, so the empty image
                                // replaces the list.
                                Message msg = new Message();
                                msg.what = 1002;
                                msg.arg2 = tab == null ? 0 : tab;
                                mHandler.sendMessageDelayed(msg, 0);
                            }
                        } else {
                            dismissProgressDialog();
                            showMsg(response.getMsg());
                            mHandler.sendEmptyMessage(1003);
                        }
                    } else {
                        dismissProgressDialog();
                        mHandler.sendEmptyMessage(1003);
                    }
                } catch (IOException e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * The handler is created during construction on the main thread, so every case may safely
     * change views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A list fetched for a tab that is no longer selected is dropped; the selected tab's
            // own fetch is still under way.
            if (msg.what != 1003 && msg.arg2 != (status == null ? 0 : status)) {
                return false;
            }
            switch (msg.what) {
                case 1001:
                    task_list_view.setVisibility(View.VISIBLE);
                    empty_img.setVisibility(View.GONE);
                    List<TaskF> findTaskList = (List) msg.obj;
                    // The refresh animation is ended before the adapter is rebuilt. The list is
                    // made visible first so its height is computed while it is shown.
                    refreshLayout.finishRefresh(true);
                    initData(findTaskList);
                    break;
                case 1002:
                    // The list is hidden and the empty image shown instead. The old adapter stays
                    // attached until a later non-empty result replaces it.
                    task_list_view.setVisibility(View.GONE);
                    empty_img.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh(true);
                    break;
                case 1003:
                    // The fetch failed; the user has been told, and the list stays as it was.
                    refreshLayout.finishRefresh(false);
                    break;

            }
            return false;
        }
    });

}
