/*
 * Shows the people attached to one task in a pull-to-refresh list and lets the user change a row's
 * status. Each resume starts `autoRefresh`, whose listener fetches the list on a worker thread
 * through `PersonManageClient` and posts the result to `mHandler` on the main thread. The handler
 * ends the refresh and rebuilds the adapter. A status change runs `UpdateStatusClient` on another
 * thread and, on success, posts a message that starts a new refresh, so the list reloads after
 * each change. `taskId` comes from the launching intent and is handed on to the add-work-type
 * screen.
 */
package com.example.threework.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.activity.task.AddWorkTypeActivity;
import com.example.threework.adapter.PersonManageListAdapter;
import com.example.threework.adapter.onClickMyTextView;
import com.example.threework.net.BaseResponse;
import com.example.threework.net.httpclient.PersonManageClient;
import com.example.threework.net.httpclient.UpdateStatusClient;
import com.example.threework.net.request.UpdateStatusRequest;
import com.example.threework.net.response.PersonManageResponse;
import com.example.threework.until.Utility;
import com.example.threework.vo.PersonManage;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.List;

/**
 * 人员管理
 */
public class PersonManageActivity extends BaseActivity {


    private ListView person_list_view;
    /**
     * Zero means the intent carried no task id; the refresh listener then returns without sending
     * a request.
     */
    private Long taskId;
    private RefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_manage);
        initTitleView();
        // The default of 0 is what the refresh listener checks for.
        taskId = getIntent().getLongExtra("taskId", 0);
        initView();
        initLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume means returning from `AddWorkTypeActivity` reloads the list
        // without any extra result handling.
        refreshLayout.autoRefresh();
    }

    private void initView(){
        header_title.setText("人员管理");
        release_btn.setVisibility(View.VISIBLE);
        person_list_view = findViewById(R.id.person_list_view);
        person_list_view.setEnabled(false);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used; the whole list arrives in one response.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Builds a new adapter for each list that arrives. The callbacks capture `mList`, so a row
     * position always indexes the same list the adapter is showing.
     */
    private void initData(List<PersonManage> mList) {
        PersonManageListAdapter adapter = new PersonManageListAdapter(this, mList);
        adapter.setOnClickMyTextView(new onClickMyTextView() {
            @Override
            public void ztXqBtnClick(int position) {
                showProgressDialog("更改状态中...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateStatusRequest request = new UpdateStatusRequest();
                        // `position` comes from the adapter built on this same `mList`, so it
                        // picks the tapped row's id.
                        request.setTaskStationId(mList.get(position).getId());
                        UpdateStatusClient client = new UpdateStatusClient(PersonManageActivity.this);
                        client.setRequestBody(request);
                        try {
                            BaseResponse response = client.request(BaseResponse.class);
                            if(response != null){
                                if (isSuccessNet(response)) {
                                    dismissProgressDialog();
                                    Message message = new Message();
                                    message.what = 1005;
                                    // The handler was created on the main thread, so the refresh
                                    // it triggers runs there rather than on this worker thread; a
                                    // delay of 0 just queues it.
                                    mHandler.sendMessageDelayed(message,0);
                                } else {
                                    dismissProgressDialog();
                                    showMsg(response.getMsg());
                                }
                            } else {
                                dismissProgressDialog();
                            }
                        } catch (IOException e) {
                            dismissProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }).start();

            }

            @Override
            public void xqZdBtnClick(int position) {
                showToast("需求置顶");
            }

            @Override
            public void fbBtnClick(int position) {
                showToast("分享");
            }
        });
        person_list_view.setAdapter(adapter);
        Utility.setListViewHeightBasedOnChilder(person_list_view,100);

    }

    private void initLister() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without a task id there is nothing to load, so no worker thread is started.
                if (taskId == 0){
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PersonManageClient client = new PersonManageClient(PersonManageActivity.this,taskId);
                        try {
                            PersonManageResponse response = client.request(PersonManageResponse.class);
                            if(response != null){
                                if (isSuccessNet(response)) {
                                    dismissProgressDialog();
                                    if(response.getData().size() >= 0){
                                        Message message = new Message();
                                        message.what = 1001;
                                        // The list travels to the main thread as `msg.obj`, where
                                        // case 1001 casts it back.
                                        message.obj = response.getData();
                                        mHandler.sendMessageDelayed(message,0);
                                    }else{
                                        Message message = new Message();
                                        message.what = 1002;
                                        mHandler.sendMessageDelayed(message,0);
                                    }
                                } else {
                                    dismissProgressDialog();
                                    showMsg(response.getMsg());
                                    // A server-side failure is reported with the response message
                                    // and then ends the refresh as failed through case 1002.
                                    mHandler.sendEmptyMessage(1002);
                                }
                            } else {
                                // A null response also ends the refresh as failed.
                                mHandler.sendEmptyMessage(1002);
                            }
                        } catch (IOException e) {
                            dismissProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        release_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),AddWorkTypeActivity.class);
                // The same task id is passed on, so the added work type belongs to the task shown
                // here.
                intent.putExtra("taskId",taskId);
                startActivity(intent);
            }
        });
    }



    /**
     * Receives the worker threads' results on the main thread and is the only place the list view
     * and refresh layout are touched after a request. Returning false leaves the message free for
     * any default handling.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //人员列表
                case 1001:
                    // The cast relies on 1001 only being sent by the refresh worker with the
                    // response's `PersonManage` list.
                    List<PersonManage> mList = (List<PersonManage>)msg.obj;
                    // The refresh is marked successful before the adapter is replaced.
                    refreshLayout.finishRefresh(true);
                    initData(mList);
                    break;
                case 1002:
                    refreshLayout.finishRefresh(false);
                    break;
                case 1005:
                    // 1005 follows a successful status update and reloads the list so the new
                    // status shows.
                    refreshLayout.autoRefresh();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Builds the intent this screen expects, with the task id under the same `"taskId"` key that
     * `onCreate` reads.
     */
    public static Intent buildIntet(Context context, Long taskId) {
        Intent intent = new Intent(context, PersonManageActivity.class);
        intent.putExtra("taskId", taskId);
        return intent;
    }

}
