/*
 * Shows the workers of one task station under three tabs: in service (status 1), pending (status
 * 3) and left (status 2). Each tab click, each return to the foreground and some results from the
 * person-detail screen call updateView. updateView highlights the selected tab and starts
 * initData. initData fetches that tab's list on a worker thread and posts it to handlerN tagged
 * with the requested status. handlerN drops stale replies, then refreshes the three count labels
 * and the list. Tapping a row opens the person's detail screen for a result.
 */
package com.example.threework.activity.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.adapter.WorkTypePersonManageListAdapter;
import com.example.threework.net.httpclient.WorkTypePersonListClient;
import com.example.threework.net.response.WorkTypePersonListResponse;
import com.example.threework.vo.WorkTypePerson;
import com.example.threework.vo.WorkTypePersonN;

import java.io.IOException;
import java.util.List;

public class WorkTypePersonManageActivity extends BaseActivity {
    /**
     * 在职的状态
     */
    private static Integer ZZ_STATUS = 1;
    /**
     * 待处理的状态
     */
    private static Integer DCL_STATUS = 3;
    /**
     * 已离职的状态
     */
    private static Integer LZ_STATUS = 2;

    private RelativeLayout zz_layout;
    private RelativeLayout dcl_layout;
    private RelativeLayout lz_layout;
    private TextView zz_num_text;
    /**
     * Underline indicator for the in-service tab; each tab has one, and updateView shows only the
     * selected tab's.
     */
    private View zz_num_xt;
    private TextView dcl_num_text;
    private View dcl_num_xt;
    private TextView lz_num_text;
    private View lz_num_xt;

    /**
     * Empty-state view, hidden by every updateView call and shown again only when an accepted
     * reply has an empty list.
     */
    private LinearLayout null_list_img;


    /**
     * 上级界面传过来的在职的人数
     */
    private int zz_person_num = 0;
    /**
     * 上级界面传过来的待处理的人数
     */
    private int dcl_person_num = 0;
    /**
     * 上级界面传过来的已离职的人数
     */
    private int ylz_person_num = 0;

    /**
     * Selected tab, holding one of ZZ_STATUS, DCL_STATUS or LZ_STATUS; it is read both when a
     * request starts and when its reply arrives.
     */
    private Integer seletStatus = ZZ_STATUS;

    private ListView work_type_person_list_view;
    /**
     * Last accepted reply; workTypePeople is its list, and row clicks index into that list.
     */
    private WorkTypePersonN workTypePersonN;
    private List<WorkTypePerson> workTypePeople;
    private List<WorkTypePerson> zzList;
    private List<WorkTypePerson> dclList;
    private List<WorkTypePerson> lzList;
    /**
     * A missing intent extra gives 0, and initData then sends no request, so the tabs still switch
     * but the list and counts never load.
     */
    private Long taskStationId;

    /**
     * Request code for the detail screen, checked in onActivityResult.
     */
    private int WORK_TYPE_PERSON_MANAGE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_type_person_manage);
        initTitleView();
        initView();
        // The default ZZ_STATUS selects the in-service tab when the caller passes no status.
        seletStatus = getIntent().getIntExtra("seletStatus", ZZ_STATUS);
        taskStationId = getIntent().getLongExtra("taskStationId", 0);

        // Must follow initView, because the listeners are attached to the views it looks up.
        initLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first fetch happens here rather than in onCreate, and it repeats each time the
        // screen returns to the front.
        updateView();
    }

    private void initLister() {

        zz_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seletStatus = ZZ_STATUS;
                updateView();

            }
        });

        dcl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seletStatus = DCL_STATUS;
                updateView();
            }
        });

        lz_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seletStatus = LZ_STATUS;
                updateView();

            }
        });

        /**
         * 每条点击的item事件
         */
        work_type_person_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list from the last accepted reply. The selected status,
                // the person's task-person id and evaluation flag are passed to the detail screen.
                startActivityForResult(PersonDetailActivity.buildIntent(getApplicationContext(), seletStatus,
                        workTypePeople.get(position).getTaskPersonId(), workTypePeople.get(position).getIsEvaluate()), WORK_TYPE_PERSON_MANAGE);
            }
        });

    }

    //    ***************************************
    //                    获取网络数据部分
    //    ***************************************
    private void initData() {
        // The request runs on a worker thread because network I/O is not allowed on the main
        // thread. The result comes back to the UI only through handlerN.
        // The tab is read once here, so a reply is shown only under the tab it was asked for.
        final Integer status = seletStatus;
        // A station id of 0 means no station was given, so nothing is fetched.
        if (taskStationId != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WorkTypePersonListClient workTypePersonListClient =
                            new WorkTypePersonListClient(WorkTypePersonManageActivity.this, taskStationId, status);
                    try {
                        final WorkTypePersonListResponse response =
                                workTypePersonListClient.request(WorkTypePersonListResponse.class);
                        // A null response sends no message, so the screen keeps its current list
                        // and counts.
                        if (response != null) {
                            if (isSuccessNet(response)) {
                                Message m = new Message();
                                m.obj = response.getData();
                                m.what = 1003;
                                // Tags the reply with the status it was requested for, so handlerN
                                // can compare it with the tab selected when the reply arrives.
                                m.arg1 = status;
                                handlerN.sendMessage(m);
                            } else {
                                showMsg(response.getMsg());
                            }
                        }
                    } catch (IOException e) {
                        // On an I/O failure no message is posted, so the list and counts stay as
                        // they were.
                        dismissProgressDialog();
                    }
                }
            }).start();
        }
    }

    /**
     * 每条点击返回data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only leave, refuse, accept and evaluate results reload the current tab. Any other result
        // code, such as a plain back press, leaves the screen unchanged apart from the onResume
        // refresh.
        if (requestCode == WORK_TYPE_PERSON_MANAGE) {
            if (resultCode == PERSON_LEAVE) {
                updateView();
            }
            if (resultCode == PERSON_REFUSE) {
                updateView();

            }
            if (resultCode == PERSON_ACCEPT) {
                updateView();

            }
            if (resultCode == EVALUATE_ADD) {
                updateView();
            }
        }
    }

    private Handler handlerN = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: on the in-service tab (1), the user taps pending (3) before the first reply
            // arrives. The late reply carries arg1 = 1 while seletStatus is 3, so it is ignored,
            // and only the pending reply fills the list.
            if (msg.what == 1003 && msg.arg1 == seletStatus) {
                workTypePersonN = (WorkTypePersonN) msg.obj;
                workTypePeople = workTypePersonN.getList();
                // A reply with no totals keeps the earlier counts, which come from the intent or
                // from a previous reply.
                if (workTypePersonN.getTotal() != null) {
                    zz_person_num = workTypePersonN.getTotal().getPeopleIn();
                    dcl_person_num = workTypePersonN.getTotal().getPeopleExamine();
                    ylz_person_num = workTypePersonN.getTotal().getPeopleLeave();

                }
                // The labels are only ever written here, so the counts appear once a reply is
                // accepted.
                zz_num_text.setText("在职(" + zz_person_num + ")");
                dcl_num_text.setText("待处理(" + dcl_person_num + ")");
                lz_num_text.setText("离职(" + ylz_person_num + ")");
                // An empty list shows the empty-state view and clears the previous tab's rows.
                if (workTypePeople.size() > 0) {
                    WorkTypePersonManageListAdapter adapter = new WorkTypePersonManageListAdapter(
                            WorkTypePersonManageActivity.this, workTypePeople, seletStatus, mScreenW);
                    work_type_person_list_view.setAdapter(adapter);
                } else {
                    null_list_img.setVisibility(View.VISIBLE);
                    work_type_person_list_view.setAdapter(null);
                }
            }
        }
    };

    /**
     * header_title comes from BaseActivity.
     */
    private void initView() {
        header_title.setText("员工管理");
        zz_layout = (RelativeLayout) findViewById(R.id.zz_layout);
        dcl_layout = (RelativeLayout) findViewById(R.id.dcl_layout);
        lz_layout = (RelativeLayout) findViewById(R.id.lz_layout);
        zz_num_text = (TextView) findViewById(R.id.zz_num_text);
        zz_num_xt = findViewById(R.id.zz_num_xt);
        dcl_num_text = (TextView) findViewById(R.id.dcl_num_text);
        dcl_num_xt = findViewById(R.id.dcl_num_xt);
        lz_num_text = (TextView) findViewById(R.id.lz_num_text);
        lz_num_xt = findViewById(R.id.lz_num_xt);
        null_list_img = (LinearLayout) findViewById(R.id.null_list_img);

        work_type_person_list_view = (ListView) findViewById(R.id.work_type_person_list_view);

        // These intent counts reach the labels only through handlerN, so they are shown only when
        // a reply has no totals.
        zz_person_num = getIntent().getIntExtra("zz_person_num", 0);
        dcl_person_num = getIntent().getIntExtra("dcl_person_num", 0);
        ylz_person_num = getIntent().getIntExtra("ylz_person_num", 0);
    }

    /**
     * Resets every tab to the unselected colour and hides all indicators and the empty view. It
     * then highlights only the selected tab and fetches its data, so switching tabs never leaves
     * two tabs highlighted.
     */
    private void updateView() {
        zz_num_text.setTextColor(Color.parseColor("#141414"));
        dcl_num_text.setTextColor(Color.parseColor("#141414"));
        lz_num_text.setTextColor(Color.parseColor("#141414"));

        zz_num_xt.setVisibility(View.GONE);
        dcl_num_xt.setVisibility(View.GONE);
        lz_num_xt.setVisibility(View.GONE);
        null_list_img.setVisibility(View.GONE);

        // If seletStatus matches none of the three statuses, no tab is highlighted and no request
        // is made.
        if (seletStatus == ZZ_STATUS) {
            //在职的状态
            zz_num_text.setTextColor(Color.parseColor("#12C287"));
            zz_num_xt.setVisibility(View.VISIBLE);
            initData();

        } else if (seletStatus == DCL_STATUS) {
            //待处理状态
            dcl_num_text.setTextColor(Color.parseColor("#12C287"));

            dcl_num_xt.setVisibility(View.VISIBLE);
            initData();

        } else if (seletStatus == LZ_STATUS) {
            //离职状态
            lz_num_text.setTextColor(Color.parseColor("#12C287"));

            lz_num_xt.setVisibility(View.VISIBLE);

            initData();

        }

    }

}
