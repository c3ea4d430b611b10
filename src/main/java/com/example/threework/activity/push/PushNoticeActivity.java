/*
 * Loads the notices published for one task and shows them in a pull-to-refresh list, and
 * separately loads the task's stations so a new notice can be written. Each request runs on its
 * own background thread and reports back by sending a numbered message to mHandler, which changes
 * the views on the UI thread. Every onResume starts both requests again, so the list is reloaded
 * whenever the page returns to the front. Tapping a notice image shows it full size in photo_view,
 * and tapping that view hides it again.
 */
package com.example.threework.activity.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.adapter.NoticeListAdapter;
import com.example.threework.adapter.onClickNoticeImageView;
import com.example.threework.assembly.photoview.PhotoView;
import com.example.threework.image.ZAsyncImageLoader;
import com.example.threework.net.httpclient.GetNoticeListClient;
import com.example.threework.net.httpclient.GetNoticeStationClient;
import com.example.threework.net.response.NoticeListResponse;
import com.example.threework.net.response.NoticeStationResponse;
import com.example.threework.until.Constants;
import com.example.threework.until.Utility;
import com.example.threework.vo.Notice;
import com.example.threework.vo.NoticeStation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.List;

/**
 * 任务推送-发布公告页面
 *
 */
public class PushNoticeActivity extends BaseActivity {
    /**
     * Stays null until a 1003 message arrives; the add button will not open the next page until
     * this list holds at least one entry.
     */
    private List<NoticeStation> noticeStationList;
    private SmartRefreshLayout refreshLayout;//刷新View
    private ImageView emty_img;
    private Button add_notice_btn;
    private Long taskId;//任务ID
    //列表
    private ListView notice_list;
    private NoticeListAdapter noticeListAdapter;
    /**
     * The stations as a JSON string, set only when the list is not empty, and handed to
     * AddNewNoticeActivity as an intent extra.
     */
    private String noticeStationListStr;
    private PhotoView photo_view;
    private ZAsyncImageLoader mAsyncImageLoader;
    /**
     * The handler is created with the activity, so its callback runs on the UI thread. Message
     * codes: 1001 means notices were found, 1002 means the list is empty, 1004 means the request
     * failed, 1003 means stations were loaded.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    //有数据
                    emty_img.setVisibility(View.GONE);
                    notice_list.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    // msg.obj holds the list that the refresh thread took from response.getData().
                    List<Notice> noticeList = (List<Notice>) msg.obj;
                    initData(noticeList);
                    // Passing true ends the pull-down animation as a successful refresh; case 1004
                    // passes false instead.
                    refreshLayout.finishRefresh(true);
                    break;
                case 1002:
                    //没有数据
                    emty_img.setVisibility(View.VISIBLE);
                    notice_list.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    refreshLayout.finishRefresh(true);
                    break;
                case 1004:
                    //请求失败
                    refreshLayout.finishRefresh(false);
                    break;
                case 1003:
                    noticeStationList = (List<NoticeStation>) msg.obj;
                    // An empty station list leaves the JSON string unchanged.
                    if (noticeStationList.size() > 0) {
                        noticeStationListStr = JSON.toJSONString(noticeStationList);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_notice);
        mAsyncImageLoader = new ZAsyncImageLoader();
        mAsyncImageLoader.setIsUseDiskCache(true);
        mAsyncImageLoader.setCacheDir(Constants.CACHE_PATH);
        initTitleView();
        initView();
        initLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires the OnRefreshListener set in initLister, so this is what starts the
        // notice request.
        refreshLayout.autoRefresh();
        getTaskStationIds();
    }

    private void initView() {
        header_title.setText("发布公告");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        emty_img = (ImageView) findViewById(R.id.emty_img);
        add_notice_btn = (Button) findViewById(R.id.add_notice_btn);
        notice_list = (ListView) findViewById(R.id.notice_list);
        photo_view = (PhotoView) findViewById(R.id.photo_view);
        // Falls back to 0 if the starting intent has no taskId.
        taskId = getIntent().getLongExtra("taskId", 0L);
        notice_list.setEnabled(false);
        // Only pull-down refresh is used; the list has no load-more paging.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * NoticeListAdapter公告列表
     */
    private void initData(List<Notice> noticeList) {
        // Each successful refresh builds a new adapter over the fresh list and replaces the
        // previous one.
        noticeListAdapter = new NoticeListAdapter(getApplicationContext(), notice_list, mAsyncImageLoader, noticeList);
        noticeListAdapter.setClickNoticeImageView(new onClickNoticeImageView() {
            @Override
            public void noticeImagViwClick(Bitmap bitmap) {
                // The adapter hands over the bitmap of the tapped image, and it is shown in the
                // overlay.
                photo_view.setImageBitmap(bitmap);
                photo_view.setVisibility(View.VISIBLE);
            }
        });
        notice_list.setAdapter(noticeListAdapter);
        Utility.setListViewHeightBasedOnChilder(notice_list, 150);
        // setOnScrollListener replaces any listener bound on an earlier refresh, so only one
        // listener is active at a time.
        bindListViewEvents();
    }

    public void bindListViewEvents() {
        notice_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // The adapter's scrolling flag is set during touch scrolls and flings and cleared
                // when the list goes idle. Images for the rows now on screen are loaded only at
                // idle.
                switch (scrollState) {
                    //当屏幕停止滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        int start = notice_list.getFirstVisiblePosition();
                        int end = notice_list.getLastVisiblePosition();
                        int length = notice_list.getChildCount();
                        //设置停止动作
                        noticeListAdapter.setIsSCrolling(false);
                        //设置列表显示行数
                        noticeListAdapter.setPositionRange(start, end);
                        for (int index = 0; index < length; index++) {
                            // getChildAt counts only the rows on screen, so the adapter position
                            // is the first visible position plus the child index. For example,
                            // with start 5 and 4 children, indexes 0 to 3 map to positions 5 to 8.
                            int position = start + index;
                            //如果不是原列表中范围内位置
                            if (!noticeListAdapter.isInPrevPositionRange(position)) {
                                View itemView = notice_list.getChildAt(index);
                                ImageView pusImg1 = (ImageView) itemView.findViewById(R.id.push_img1);
                                ImageView pusImg2 = (ImageView) itemView.findViewById(R.id.push_img2);
                                ImageView pusImg3 = (ImageView) itemView.findViewById(R.id.push_img3);
                                ImageView pusImg4 = (ImageView) itemView.findViewById(R.id.push_img4);
                                LinearLayout image_layout = (LinearLayout) itemView.findViewById(R.id.image_layout);
                                noticeListAdapter.loadImage(image_layout, pusImg1, pusImg2, pusImg3, pusImg4, (Notice) noticeListAdapter.getItem(position));
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        noticeListAdapter.setIsSCrolling(true);
                        break;
                    // A fling also counts as scrolling.
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        noticeListAdapter.setIsSCrolling(true);
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    private void initLister() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The network call runs on its own thread, and every change to the views goes
                // through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //请求网络获取数据
                        GetNoticeListClient client = new GetNoticeListClient(PushNoticeActivity.this, taskId);
                        try {
                            NoticeListResponse response = client.request(NoticeListResponse.class);
                            if (response != null) {
                                // A reply that is null or not successful sends 1004, which ends
                                // the refresh as failed. A successful reply sends either 1001 or
                                // 1002.
                                if (isSuccessNet(response)) {
                                    dismissProgressDialog();
                                    List<Notice> noticeList = response.getData();
                                    //有数据
                                    if (noticeList.size() > 0) {
                                        Message preMsg = new Message();
                                        preMsg.what = 1001;
                                        preMsg.obj = response.getData();
                                        // A delay of 0 queues the message straight away, behind
                                        // anything already waiting on the handler.
                                        mHandler.sendMessageDelayed(preMsg, 0);
                                    } else {
                                        //没有数据
                                        Message preMsg = new Message();
                                        preMsg.what = 1002;
                                        mHandler.sendMessageDelayed(preMsg, 0);
                                    }
                                } else {
                                    dismissProgressDialog();
                                    showMsg(response.getMsg());
                                    mHandler.sendEmptyMessage(1004);
                                }
                            } else {
                                mHandler.sendEmptyMessage(1004);
                            }
                        } catch (IOException e) {
                            dismissProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        add_notice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the next page requires the stations from getTaskStationIds to have
                // loaded and to hold at least one entry.
                if (noticeStationList != null && noticeStationList.size() > 0) {
                    Intent intent = new Intent(PushNoticeActivity.this, AddNewNoticeActivity.class);
                    intent.putExtra("taskId", taskId);
                    // The stations go as a JSON string; VisWorkTypeActivity reads an extra of the
                    // same name and parses it back into NoticeStation objects.
                    intent.putExtra("noticeStationListStr", noticeStationListStr);
                    startActivity(intent);
                } else {
                    showMsg("任务在职人员为空");
                }
            }
        });
        photo_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is cleared along with hiding the view, so the overlay no longer holds
                // the image.
                photo_view.setImageBitmap(null);
                photo_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Other screens open this page through this method; initView reads the taskId it stores.
     */
    public static Intent buildIntent(Context context, Long taskId) {
        Intent intent = new Intent(context, PushNoticeActivity.class);
        intent.putExtra("taskId", taskId);
        return intent;
    }

    /**
     * 任务在岗岗位
     */
    private void getTaskStationIds() {
        // The reply only sets the station list by way of message 1003. A failed reply shows its
        // message and does not change any list view or refresh state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //请求网络获取数据
                GetNoticeStationClient client = new GetNoticeStationClient(PushNoticeActivity.this, taskId);
                try {
                    NoticeStationResponse response = client.request(NoticeStationResponse.class);
                    if (response != null) {
                        if (isSuccessNet(response)) {
                            dismissProgressDialog();
                            Message preMsg = new Message();
                            preMsg.what = 1003;
                            preMsg.obj = response.getData();
                            mHandler.sendMessageDelayed(preMsg, 0);
                        } else {
                            dismissProgressDialog();
                            showMsg(response.getMsg());
                        }
                    }
                } catch (IOException e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
