/*
 * Collects the fields of a new task into one NewTaskRequest and submits it on a background thread.
 * The two text fields are copied into the request only when the create button is pressed. The
 * address and the work types come back from activities started for result and are merged in
 * onActivityResult. Dates and the check-in range come from TimeManager pop-ups whose listeners are
 * wired in initLister. isRequire gates the network call, and the worker thread reports back
 * through handlerN with codes 1003 and 1004, which re-enable the button and, on success, open
 * MainActivity.
 */
package com.example.threework.activity.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.activity.MainActivity;
import com.example.threework.adapter.NewTaskWorkTypeListAdapter;
import com.example.threework.assembly.MyListView;
import com.example.threework.net.BaseResponse;
import com.example.threework.net.httpclient.NewTaskHttpClient;
import com.example.threework.net.request.NewTaskRequest;
import com.example.threework.until.StringUtil;
import com.example.threework.until.TimeManager;
import com.example.threework.until.TimeUtil;
import com.example.threework.vo.AddWorkTypeRequestVo;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTaskActivity extends BaseActivity {
    // 新建任务名称
    private EditText task_name;
    // 任务具体地址
    private TextView task_address;
    // 任务开始时间
    private TextView task_begin_time;
    // 任务结束时间
    private TextView task_end_time;
    // 任务简介
    private EditText task_detail;
    // 打卡记录范围
    private TextView task_dk_jl;
    // 添加工种
    private LinearLayout add_work_type;
    // 点击创建任务
    private Button create_new_task;
    // 输入的请求实体
    private NewTaskRequest newTaskRequest = new NewTaskRequest();
    // 时间转换器
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // 任务地址的layout
    private LinearLayout task_layout;
    // 工种列表
    private MyListView work_type_list;
    // 工种list背景
    private View xt_list_up;
    // 选择的地址名称对象
    private String name;
    // 地址返回
    private final static int ADDRESSCODE = 1;
    // 工种增加成功
    private static final int WORKTYPECODE = 2;
    // 添加工种返回的列表
    private List<AddWorkTypeRequestVo> requestList = new ArrayList<AddWorkTypeRequestVo>();
    // 添加的岗位id的list
    private List<Integer> taskStationIds = new ArrayList<Integer>();
    // 开始时间选择控件
    private TimeManager startTimeManager;
    // 结束时间选择控件
    private TimeManager endTimeManager;
    // 打卡记录范围选择管理
    private TimeManager dkJLTimeManager;
    // 新建任务的最底层layout
    private LinearLayout task_new_layout;
    // 保存起始创建时间
    private int startYear = TimeUtil.currentYear;
    /**
     * startYear, startMonth and startDay default to today and are overwritten when a start date is
     * picked; they are handed to the end-date picker so it receives the current start date.
     */
    private int startMonth = TimeUtil.currentMonth;
    private int startDay = TimeUtil.currentDay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_new);
        // 加载布局
        initTitleView();
        // initView must run first: it builds the default request and finds the views that
        // initLister attaches listeners to. initLister assigns the three TimeManager fields that
        // onDestroy later calls releasePopWindow on.
        initView();
        initLister();
    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Called with 0.5 when a picker pop-up shows and 1 when it is dismissed, so the window
        // behind the picker is dimmed only while it is open; FLAG_DIM_BEHIND is added on every
        // call and never cleared here.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放时间管理器
        startTimeManager.releasePopWindow();
        endTimeManager.releasePopWindow();
        dkJLTimeManager.releasePopWindow();
    }
    private void initView() {
        header_title.setText("创建新任务");
        task_name = (EditText) findViewById(R.id.task_name);
        task_address = (TextView) findViewById(R.id.task_address);
        task_begin_time = (TextView) findViewById(R.id.task_begin_time);
        task_end_time = (TextView) findViewById(R.id.task_end_time);
        task_detail = (EditText) findViewById(R.id.task_detail);
        add_work_type = (LinearLayout) findViewById(R.id.add_work_type);
        create_new_task = (Button) findViewById(R.id.create_new_task);
        task_layout = (LinearLayout) findViewById(R.id.task_layout);
        work_type_list = (MyListView) findViewById(R.id.work_type_list);
        xt_list_up = findViewById(R.id.xt_list_up);
        task_new_layout = (LinearLayout) findViewById(R.id.task_new_layout);
        task_dk_jl = (TextView) findViewById(R.id.task_dk_jl);
        // 新建任务默认设置一些值
        newTaskRequest = new NewTaskRequest();
        newTaskRequest.setTimeStart(new Date().getTime());
        newTaskRequest.setInRange(100);
        // 默认设置起始时间
        String d = TimeUtil.currentYear + "-" +(TimeUtil.currentMonth>=10?TimeUtil.currentMonth:"0"+TimeUtil.currentMonth) + "-"
                +(TimeUtil.currentDay>=10?TimeUtil.currentDay:"0"+TimeUtil.currentDay);
        // The label is today's date with month and day zero-padded by the ternaries, e.g. month 3
        // and day 7 become "03" and "07".
        task_begin_time.setText(d);
        // The back arrow just finishes the activity; nothing typed or picked is kept.
        left_view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
    // 判断是否必须字段是否完整
    private boolean isRequire() {
        // Fields are checked in form order and only the first missing one is toasted. Start time
        // and range are pre-filled in initView, so they normally pass. The station ids are the
        // comma string built in onActivityResult.
        if (StringUtil.isBlank(newTaskRequest.getName())) {
            showToast("任务名称不能为空");
            return false;
        }
        if (StringUtil.isBlank(newTaskRequest.getAddress())) {
            showToast("工作地址不能为空");
            return false;
        }
        if (newTaskRequest.getTimeStart() == null) {
            showToast("任务开始时间不能为空");
            return false;
        }
        if (newTaskRequest.getTimeEnd() == null) {
            showToast("任务结束时间不能为空");
            return false;
        }
        if (StringUtil.isBlank(newTaskRequest.getProfile())) {
            showToast("任务简介不能为空");
            return false;
        }
        if (StringUtil.isBlank(newTaskRequest.getTaskStationIds())) {
            showToast("工作岗位不能为空");
            return false;
        }
        if (newTaskRequest.getInRange() == null) {
            showToast("打卡范围不能为空");
            return false;
        }
        return true;
    }
    private void initLister() {
        create_new_task.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled before validation to block double submits; it is
                        // re-enabled at once if validation fails, otherwise by handlerN after a
                        // response.
                        create_new_task.setEnabled(false);
                        // Name and profile are read here because the EditTexts have no change
                        // listeners; every other field is already in the request by now.
                        newTaskRequest.setName(task_name.getText().toString());
                        newTaskRequest.setProfile(task_detail.getText().toString());
                        if (isRequire()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The client serializes the current request and performs a
                                    // blocking call, which is why this runs on its own thread
                                    // rather than the UI thread.
                                    NewTaskHttpClient client = new NewTaskHttpClient(NewTaskActivity.this);
                                    client.setRequestBody(newTaskRequest);
                                    try {
                                        BaseResponse response = client.request(BaseResponse.class);
                                        if (response != null) {
                                            // The worker thread cannot touch views, so the outcome
                                            // is posted to handlerN as 1003 (success) or 1004
                                            // (server rejected) and the button state is changed
                                            // there.
                                            if (isSuccessNet(response)) {
                                                Message msg = new Message();
                                                msg.what = 1003;
                                                handlerN.sendMessage(msg);
                                            } else {
                                                Message msg = new Message();
                                                msg.what = 1004;
                                                handlerN.sendMessage(msg);
                                                showMsg(response.getMsg());
                                            }
                                        } else {
                                            // No response (HttpClient has shown 网络错误): the
                                            // button is re-enabled as after a rejection.
                                            handlerN.sendEmptyMessage(1004);
                                        }
                                    } catch (IOException e) {
                                        // On an IOException only the progress dialog is dismissed;
                                        // no message is sent to handlerN.
                                        dismissProgressDialog();
                                    }
                                }
                            }).start();
                        } else {
                            create_new_task.setEnabled(true);
                        }
                    }
                });
        // 选择地址
        task_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         // The stored address is cut before its first "(" so the map screen gets
                         // only the part before the bracket, e.g. "Park Road (North Gate)" becomes
                         // "Park Road ". The current coordinates are passed as well.
                         String address = newTaskRequest.getAddress();
                        if (StringUtil.isNotBlank(newTaskRequest.getAddress()) && newTaskRequest.getAddress().indexOf("(") != -1) {
                            address = newTaskRequest.getAddress().substring(0, newTaskRequest.getAddress().indexOf("("));
                        }
                       startActivityForResult(TaskAddressMapActivity.buildIntent(getApplicationContext(), newTaskRequest.getLatitude(), newTaskRequest.getLongitude(), address), ADDRESSCODE);
                    }
                });
        // 点击添加工种
        add_work_type.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current work-type list and station ids are sent as JSON so
                        // AddWorkTypeActivity starts from what was already chosen; its result
                        // comes back under WORKTYPECODE.
                        String json_add_work_type = JSON.toJSONString(requestList);
                        String json_work_type = JSON.toJSONString(taskStationIds);
                        startActivityForResult(AddWorkTypeActivity.buildIntent(getApplicationContext(), json_add_work_type, json_work_type), WORKTYPECODE);
                    }
                });
        // 任务开始时间
        task_begin_time.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The soft keyboard is hidden first so it does not cover the pop-up.
                        dissManager(v);
                        // Mode 4 is the start-date picker, given no extra data and anchored to the
                        // root layout.
                        startTimeManager.init(getApplicationContext(), TimeManager.TIMEMANAGER_MODE_4, null, task_new_layout);
                        startTimeManager.showPopWindow();
                    }
                });
        // 任务结束时间
        task_end_time.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dissManager(v);
                        // The end picker is given the saved start date along with mode 5.
                        endTimeManager.init(getApplicationContext(), TimeManager.TIMEMANAGER_MODE_5, startYear, startMonth, startDay,task_new_layout);
                        endTimeManager.showPopWindow();
                    }
                });
        task_dk_jl.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dissManager(view);
                        // These labels must match the keys of the map in the OnSelect callback,
                        // which turns them into metres.
                        List<String> lists = Arrays.asList("100米", "500米", "1000米", "2000米");
                        dkJLTimeManager.init(getApplicationContext(), TimeManager.TIMEMANAGER_MODE_3, lists, task_new_layout);
                        dkJLTimeManager.showPopWindow();
                    }
                }
        );
        // Each of the three managers gets the same show/dismiss listener that dims and restores
        // the window.
        dkJLTimeManager = TimeManager.getInstance();
        dkJLTimeManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            @Override
            public void onPopShow() {
                backgroundAlpha(0.5f);
            }
            @Override
            public void onPopDismiss() {
                backgroundAlpha(1f);
            }
        });
        dkJLTimeManager.setOnSelectN(new TimeManager.OnSelectTimeListenerN() {
            @Override
            public void OnSelect(String value, int index) {
                Map<String, Integer> map = new HashMap<String, Integer>();
                map.put("100米", 100);
                map.put("500米", 500);
                map.put("1000米", 1000);
                map.put("2000米", 2000);
                // A selected label is mapped to its metre value, e.g. "500米" stores 500; a label
                // absent from the map would store null.
                newTaskRequest.setInRange(map.get(value));
                task_dk_jl.setText(value);
            }
        });
        startTimeManager = TimeManager.getInstance();
        startTimeManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            @Override
            public void onPopShow() {
                backgroundAlpha(0.5f);
            }
            @Override
            public void onPopDismiss() {
                backgroundAlpha(1f);
            }
        });
        startTimeManager.setOnSelectTimeListener(new TimeManager.OnSelectTimeListener() {
            @Override
            public void OnSelect(int year, int month, int day) {
                try {
                    // The start is the chosen day at 00:00:00, e.g. month 3 and day 7 give
                    // "…-03-07 00:00:00", parsed in the device's default time zone by dateFormat.
                    String d = year + "-" + (month >= 10 ? month : "0" + month) + "-" + (day >= 10 ? day : "0" + day) + " 00:00:00";
                    newTaskRequest.setTimeStart(dateFormat.parse(d).getTime());
                    task_begin_time.setText(year + "-" + (month >= 10 ? month : "0" + month) + "-" + (day >= 10 ? day : "0" + day));
                    // Saved so the next end-date picker is initialised from this start date.
                    startYear = year;
                    startMonth = month;
                    startDay = day;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        endTimeManager = TimeManager.getInstance();
        endTimeManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            @Override
            public void onPopShow() {
                backgroundAlpha(0.5f);
            }
            @Override
            public void onPopDismiss() {
                backgroundAlpha(1f);
            }
        });
        endTimeManager.setOnSelectTimeListener(new TimeManager.OnSelectTimeListener() {
            @Override
            public void OnSelect(int year, int month, int day) {
                try {
                    // The end is the chosen day at 23:59:59, so the whole last day falls inside
                    // the task period.
                    String d = year + "-" + (month >= 10 ? month : "0" + month) + "-" + (day >= 10 ? day : "0" + day) + " 23:59:59";
                    newTaskRequest.setTimeEnd(dateFormat.parse(d).getTime());
                    task_end_time.setText(year + "-" + (month >= 10 ? month : "0" + month) + "-" + (day >= 10 ? day : "0" + day));
                 } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        work_type_list.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping a row reopens AddWorkTypeActivity with the full lists plus that
                        // row's JSON and its position, so that screen can edit the row; the result
                        // returns under the same WORKTYPECODE and replaces both lists.
                        String json_add_work_type = JSON.toJSONString(requestList);
                        String json_work_type = JSON.toJSONString(taskStationIds);
                        Intent intent = AddWorkTypeActivity.buildIntent(getApplicationContext(), json_add_work_type, json_work_type);
                        intent.putExtra("requestVo", JSON.toJSONString(requestList.get(position)));
                        intent.putExtra("position", position);
                        // 传递请求对象到编辑框去
                        startActivityForResult(intent, WORKTYPECODE);
                    }
                });
    }
    public void dissManager(View view) {
        // Hides the keyboard for the window of the tapped view; a missing input service is simply
        // skipped.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Builds the intent callers use to open this screen.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, NewTaskActivity.class);
    }
    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread and can change views.
     */
    private Handler handlerN = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1003:
                    create_new_task.setEnabled(true);
                    // Success opens MainActivity; this activity itself is not finished here.
                    startActivity(MainActivity.buildIntent(getApplicationContext()));
                    break;
                case 1004:
                    create_new_task.setEnabled(true);
                    break;
            }
        }
    };
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: the request code identifies which screen was started and the
        // result code is the one that screen set.
        if (resultCode == NEW_TASK_MAP_CODE && requestCode == ADDRESSCODE) {
            name = data.getStringExtra("name");
            // 将返回对象赋值到任务中去
            if (StringUtil.isNotBlank(data.getStringExtra("newTaskRequest"))) {
                // Only location fields are copied from the returned request; the district code and
                // coordinates are turned into strings with + "" to fit the setters.
                NewTaskRequest fromMap = JSONObject.parseObject(data.getStringExtra("newTaskRequest"), NewTaskRequest.class);
                newTaskRequest.setCountry(fromMap.getCountry());
                newTaskRequest.setCountryCode(fromMap.getCountryCode());
                newTaskRequest.setProvince(fromMap.getProvince());
                newTaskRequest.setCity(fromMap.getCity());
                newTaskRequest.setDistrictCode(fromMap.getDistrictCode() + "");
                newTaskRequest.setDistrict(fromMap.getDistrict());
                newTaskRequest.setLatitude(fromMap.getLatitude() + "");
                newTaskRequest.setLongitude(fromMap.getLongitude() + "");
            }
            // The display name becomes the address whether or not location data came back.
            newTaskRequest.setAddress(name);
            task_address.setText(name);
        }
        if (resultCode == NEW_TASK_WORK_TYPE_CODE && requestCode == WORKTYPECODE) {
            String requests = data.getStringExtra("resultList");
            String ids = data.getStringExtra("taskStationIds");
            if (StringUtil.isNotBlank(requests)) {
                // The whole work-type list is replaced. The adapter and the list background are
                // updated only when it is non-empty, so an empty result leaves the rows already
                // shown.
                requestList = JSONArray.parseArray(requests, AddWorkTypeRequestVo.class);
                if (requestList.size() != 0) {
                    NewTaskWorkTypeListAdapter adapter = new NewTaskWorkTypeListAdapter(getApplicationContext(), requestList);
                    work_type_list.setAdapter(adapter);
                    xt_list_up.setVisibility(View.VISIBLE);
                }
            }
            if (StringUtil.isNotBlank(ids)) {
                taskStationIds = JSON.parseArray(ids, Integer.class);
                if (taskStationIds.size() != 0) {
                    // Ids are joined with commas and the trailing comma is cut, e.g. [3, 8, 12]
                    // gives "3,8,12,", then "3,8,12". An empty id list leaves the request's ids
                    // unchanged.
                    String resultId = "";
                    for (Integer s : taskStationIds) {
                        resultId += s + ",";
                    }
                    newTaskRequest.setTaskStationIds(resultId.substring(0, resultId.length() - 1));
                }
            }
        }
    }
}
