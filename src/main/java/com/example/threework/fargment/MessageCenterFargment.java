/*
 * Shows the user's message groups in a pull-to-refresh list. Each refresh, including the one
 * started on every resume, fetches the groups on a new thread with GetMessageGroupClient and posts
 * the list to mHandler. mHandler replaces the adapter, toggles the empty image and ends the
 * refresh. Tapping a row opens MessageDetailActivity with that group's id.
 */
package com.example.threework.fargment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.threework.R;
import com.example.threework.activity.message.MessageDetailActivity;
import com.example.threework.adapter.MessageGroupAdapter;
import com.example.threework.net.httpclient.GetMessageGroupClient;
import com.example.threework.net.response.MessageGroupResponse;
import com.example.threework.vo.MessageGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.List;

/**
 * The home screen's message part: the user's message groups; a tap opens that group's messages.
 */
public class MessageCenterFargment extends BaseFragment {
    /**
     * finishRefresh is called only after a successful load reaches mHandler.
     */
    private SmartRefreshLayout refreshLayout;
    private ListView msgGroupList;
    private View emptyImg;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there and not on the request thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // obj is response.getData() from the request thread; the message's what code is never
            // read.
            List<MessageGroup> groups = (List<MessageGroup>) msg.obj;
            // A fresh adapter on each refresh replaces whatever the list showed before.
            msgGroupList.setAdapter(new MessageGroupAdapter(getActivity(), groups));
            // With zero groups the empty image shows; otherwise it is removed from layout.
            emptyImg.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
            refreshLayout.finishRefresh(true);
            // Returning false also lets Handler's own handleMessage run, which by default does
            // nothing.
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center, container, false);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        msgGroupList = (ListView) view.findViewById(R.id.msg_group_list);
        emptyImg = view.findViewById(R.id.empty_img);
        // Only pull-down refresh is used, because the whole group list comes back in one request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // client.request returns the parsed response directly, so it runs on its own
                // thread instead of the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GetMessageGroupClient client = new GetMessageGroupClient(getActivity());
                        try {
                            MessageGroupResponse response = client.request(MessageGroupResponse.class);
                            if (response != null) {
                                // isSuccessNet comes from BaseFragment, which delegates to the
                                // hosting BaseActivity.
                                if (isSuccessNet(response)) {
                                    mHandler.obtainMessage(1001, response.getData()).sendToTarget();
                                } else {
                                    showMsg(response.getMsg());
                                }
                            }
                        } catch (IOException e) {
                            // On an I/O failure the list keeps its previous contents.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        msgGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter's items being the MessageGroup objects passed to
                // it in handleMessage.
                MessageGroup group = (MessageGroup) parent.getItemAtPosition(position);
                // The extra key "groupId" must match the key the detail screen reads.
                startActivity(new Intent(getActivity(), MessageDetailActivity.class).putExtra("groupId", group.getId()));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires the listener above, so the groups reload each time the fragment
        // resumes.
        refreshLayout.autoRefresh();
    }
}
