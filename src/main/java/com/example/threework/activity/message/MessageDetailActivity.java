/*
 * Shows the message list for the group whose id arrives in the launching intent. Each onResume
 * calls autoRefresh, which fires the refresh listener set in initLister. That listener fetches the
 * list on a worker thread through GetMessageListClient. On success it posts the data as message
 * 1001 to mHandler, which binds a new adapter on the main thread and ends the refresh animation;
 * on failure it posts 1002, which only ends the refresh animation.
 */
package com.example.threework.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.adapter.MessageListAdapter;
import com.example.threework.net.httpclient.GetMessageListClient;
import com.example.threework.net.response.MessageListResponse;
import com.example.threework.until.Utility;
import com.example.threework.vo.MessageN;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.List;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseActivity {
    private ListView msg_list;
    private SmartRefreshLayout refreshLayout;

    /**
     * Read once in initView and then read by every refresh thread; it is 0 when the intent carries
     * no "groupId" extra.
     */
    private Long groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail);

        initTitleView();
        initView();
        initLister();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the list is refetched each time. It relies
        // on the listener from initLister, which onCreate has already registered.
        refreshLayout.autoRefresh();
    }

    private void initView() {
        header_title.setText("消息列表");
        refreshLayout = findViewById(R.id.refreshLayout);
        msg_list = findViewById(R.id.msg_list);
        // Only pull-to-refresh is used; the whole list comes back in one response, so there is no
        // paging.
        refreshLayout.setEnableLoadMore(false);
        groupId = getIntent().getLongExtra("groupId", 0);

    }

    private void initData(List<MessageN> msgList) {
        MessageListAdapter adapter = new MessageListAdapter(getApplicationContext(), msgList);
        msg_list.setAdapter(adapter);
        Utility.setListViewHeightBasedOnChilder(msg_list, 50);
    }

    private void initLister() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The network request must stay off the main thread. Its result reaches the views
                // only through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GetMessageListClient client = new GetMessageListClient(MessageDetailActivity.this, groupId);
                        MessageListResponse response = null;
                        try {
                            response = client.request(MessageListResponse.class);
                            if (null != response) {
                                if (isSuccessNet(response)) {
                                    dismissProgressDialog();
                                    Message msg = new Message();
                                    msg.what = 1001;
                                    msg.obj = response.getData();
                                    // A delay of 0 just queues the message on the main looper.
                                    mHandler.sendMessageDelayed(msg, 0);
                                } else {
                                    dismissProgressDialog();
                                    showMsg(response.getMsg());
                                    mHandler.sendEmptyMessage(1002);
                                }
                            } else {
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

    }

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch views. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // This is an unchecked cast of the response data, which the worker thread put
                    // in msg.obj.
                    List<MessageN> messageN = (List) msg.obj;
                    initData(messageN);
                    refreshLayout.finishRefresh(true);
                    break;
                case 1002:
                    refreshLayout.finishRefresh(false);
                    break;

            }
            return false;
        }
    });

}
