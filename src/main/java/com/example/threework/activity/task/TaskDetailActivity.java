/*
 * Shows one task fetched from the server and lets the user edit its name, address, start and end
 * dates, check-in distance and profile, then save it. onCreate binds the views, initData loads the
 * task on a worker thread and posts message 1003 to handlerN, which fills the views on the main
 * thread. initLister wires the save button, the address map screen and three TimeManager popups,
 * each of which writes straight into the shared taskDetail object. Saving rebuilds taskDetail from
 * the views on a worker thread, sends it, and posts 1001 to open MainActivity.
 */
package com.example.threework.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.activity.MainActivity;
import com.example.threework.net.BaseResponse;
import com.example.threework.net.httpclient.GetTaskDetailClient;
import com.example.threework.net.httpclient.TaskDetailEditClient;
import com.example.threework.net.request.TaskDetailEditRequest;
import com.example.threework.net.response.TaskDetailResponse;
import com.example.threework.until.StringUtil;
import com.example.threework.until.TimeManager;
import com.example.threework.until.TimeUtil;
import com.example.threework.vo.TaskDetail;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailActivity extends BaseActivity {

    private  Long taskId;
    /**
     * Holds the loaded task; it is null until message 1003 is handled, and every picker, the map
     * result and the save thread edit this same object before it is sent.
     */
    private TaskDetail taskDetail;
    private TaskDetailEditRequest taskEditRequest;
    private EditText task_name;
    private TextView task_address;
    private TextView task_begin_time;
    private TextView task_end_time;
    private EditText task_detail;
    private LinearLayout task_detail_layout;
    private TextView task_dk_jl;
    /**
     * Each of the three managers is taken from TimeManager.getInstance() in initLister; onDestroy
     * releases their popups, so initLister must have run first.
     */
    private TimeManager startTimeManager;
    private TimeManager endTimeManager;
    private TimeManager dkJLTimeManager;
    /**
     * Request code for the map screen, checked again in onActivityResult.
     */
    private static final int ADDRESSCODE = 1;
    /**
     * Address label returned by the map screen, shown in task_address and stored as the task
     * address.
     */
    private String name;
    /**
     * The start date defaults to today and is replaced by the loaded start time and by the start
     * picker; it is passed to the end picker's init.
     */
    private int  startYear =TimeUtil.currentYear;
    private int  startMonth =TimeUtil.currentMonth;
    private  int startDay =TimeUtil.currentDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_detail);
        // A missing "taskId" extra yields 0, which initData treats as "nothing to load";
        // taskDetail then stays null until a fetch succeeds, and the fields that edit it do
        // nothing until then.
        taskId = getIntent().getLongExtra("taskId", 0L);
        // initView must come before initLister, because the listeners are attached to the views it
        // looks up.
        initTitleView();
        initView();
        initData();
        initLister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        startTimeManager.releasePopWindow();
        endTimeManager.releasePopWindow();
        dkJLTimeManager.releasePopWindow();
    }

    private void initData(){
        // A zero id skips the request entirely, so the screen stays empty and the edit controls do
        // nothing.
        if(taskId!=0){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetTaskDetailClient client = new GetTaskDetailClient(TaskDetailActivity.this,taskId);
                    try {
                        // The request runs off the main thread because Android does not allow
                        // network I/O on it.
                        TaskDetailResponse response = client.request(TaskDetailResponse.class);
                        if (response != null) {
                            // On success the data goes to the main thread through handlerN, since
                            // views may only be touched there; a failed response only shows its
                            // message, and a null response is ignored.
                            if (isSuccessNet(response)) {
                                Message message = new Message();
                                message.obj=response.getData();
                                message.what=1003;
                                handlerN.sendMessage(message);
                            } else {
                                showMsg(response.getMsg());
                            }
                        }
                    } catch (IOException e) {
                        // An I/O failure only dismisses the progress dialog and shows no message.
                        dismissProgressDialog();
                    }
                }
            }).start();
        }

    }

    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the main looper;
     * 1001 follows a successful save and 1003 a successful load.
     */
    private Handler handlerN =new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // The "sx" extra set to true goes to MainActivity; this activity is not
                    // finished here.
                    Intent intent = MainActivity.buildIntent(getApplicationContext());
                    intent.putExtra("sx", true);
                    startActivity(intent);
                    break;
                case 1003:
                    //获取明细
                    taskDetail = (TaskDetail) msg.obj;
                    task_name.setText(taskDetail.getName());
                    task_address.setText(taskDetail.getAddress());
                    // Keeps the first ten characters, the yyyy-MM-dd part of a time such as
                    // "yyyy-MM-dd HH:mm:ss", so the time must be at least that long.
                    task_begin_time.setText(taskDetail.getTimeStart().substring(0, 10));
                    task_end_time.setText(taskDetail.getTimeEnd().substring(0, 10));
                    task_detail.setText(taskDetail.getProfile());
                    // The distance is shown with the same unit suffix as the picker labels, so 500
                    // becomes "500米".
                    task_dk_jl.setText(taskDetail.getInRange() + "米");
                    String startTime = taskDetail.getTimeStart();
                    // Reads fixed positions: characters 0–3 are the year, 5–6 the month and 8–9
                    // the day; parseInt turns "03" into 3, so the end picker gets the loaded start
                    // date.
                    startYear = Integer.parseInt(startTime.substring(0, 4));
                    startMonth = Integer.parseInt(startTime.substring(5, 7));
                    startDay = Integer.parseInt(startTime.substring(8, 10));


                    break;


                default:
                    break;
            }
        }

        ;
    };


    /**
     * Dims the whole window while a popup is shown (0.5) and restores it on dismiss (1).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }


    private void initLister() {
        // Save button from BaseActivity; it does nothing until a task has loaded.
        right_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存
                if (taskDetail == null) return;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TaskDetailEditClient client = new TaskDetailEditClient(TaskDetailActivity.this);
                        taskDetail.setName(task_name.getText().toString());
                        taskDetail.setAddress(task_address.getText().toString());
                        // The values are rebuilt from the visible date text, and the fixed
                        // suffixes make the range cover whole days: from midnight on the start
                        // date to 23:59:59 on the end date.
                        taskDetail.setTimeStart(task_begin_time.getText().toString()+" 00:00:00");
                        taskDetail.setTimeEnd(task_end_time.getText().toString()+" 23:59:59");
                        taskDetail.setProfile(task_detail.getText().toString());
                        taskEditRequest = new TaskDetailEditRequest(taskDetail);
                        client.setRequestBody(taskEditRequest);
                        try {
                            // Only a successful response posts 1001; a failure shows the server
                            // message and leaves the screen open.
                            BaseResponse response = client.request(BaseResponse.class);
                            if (response != null) {
                                if (isSuccessNet(response)) {
                                    Message message = new Message();
                                    message.what = 1001;
                                    handlerN.sendMessage(message);
                                } else {
                                    showMsg(response.getMsg());
                                }
                            }
                        } catch (IOException e) {
                            dismissProgressDialog();
                        }
                    }
                }).start();
            }
        });

        //任务地点
        task_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskDetail == null) return;
                String address = taskDetail.getAddress();
                // Drops everything from the first "(" onward, so "Name(extra)" reaches the map
                // screen as "Name".
                if(taskDetail.getAddress().indexOf("(")!=-1){
                    address =taskDetail.getAddress().substring(0, taskDetail.getAddress().indexOf("("));
                }
               Intent intent = TaskAddressMapActivity.buildIntent(getApplicationContext(),taskDetail.getLatitude(),taskDetail.getLongitude(),address);
                // The chosen place comes back through onActivityResult with ADDRESSCODE.
                startActivityForResult(intent, ADDRESSCODE);
            }
        });
        //开始时间
        task_begin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskDetail == null) return;
                // Start picker in mode 4 with no preset data, anchored to the detail layout.
                startTimeManager.init(getApplicationContext(), TimeManager.TIMEMANAGER_MODE_4, null, task_detail_layout);
                startTimeManager.showPopWindow();
            }
        });
        //结束时间
        task_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskDetail == null) return;
                // End picker in mode 5, given the current start date as kept in startYear,
                // startMonth and startDay.
                endTimeManager.init(getApplicationContext(), TimeManager.TIMEMANAGER_MODE_5,startYear,startMonth,startDay, task_detail_layout);
                endTimeManager.showPopWindow();
            }
        });
        //开始时间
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
                // Pads month and day to two digits: month 3 and day 7 give "-03-07", while month
                // 12 stays "12"; the start time gets " 00:00:00".
                String time = year+"-"+(month>=10?month:("0"+month))+"-"+(day>=10?day:("0"+day))+" 00:00:00";
                taskDetail.setTimeStart(time);
                task_begin_time.setText(year+"-"+(month>=10?month:("0"+month))+"-"+(day>=10?day:("0"+day)));
                // Kept so the next end-picker opening receives the new start date.
                startYear=year;
                startMonth=month;
                startDay=day;
            }
        });
        //结束时间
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
                // Same padding, but the end time gets " 23:59:59"; the start fields are left
                // unchanged.
                String time = year+"-"+(month>=10?month:("0"+month))+"-"+(day>=10?day:("0"+day))+" 23:59:59";
                taskDetail.setTimeEnd(time);
                task_end_time.setText(year+"-"+(month>=10?month:("0"+month))+"-"+(day>=10?day:("0"+day)));

            }
        });
        //打卡距离
        task_dk_jl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskDetail == null) return;
                // These labels must match the keys in the map built when a value is selected.
                List<String> ranges = Arrays.asList("100米","500米","1000米","2000米");
                dkJLTimeManager.init(getApplicationContext(), TimeManager.TIMEMANAGER_MODE_3, ranges, task_detail_layout);
                dkJLTimeManager.showPopWindow();
            }
        });
        // Assigned after its click listener is set, which works because the listener only runs
        // after onCreate returns.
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
                // Turns the chosen label back into meters; for example "1000米" becomes 1000.
                Map<String,Integer> map = new HashMap<String,Integer>();
                map.put("100米",100);
                map.put("500米",500);
                map.put("1000米",1000);
                map.put("2000米",2000);
                taskDetail.setInRange(map.get(value));
                task_dk_jl.setText(value);
            }
        });
    }

    /**
     * right_view and header_title come from BaseActivity.
     */
    private void initView(){
        right_view.setVisibility(View.VISIBLE);
        header_title.setText("任务详情");
        task_name = (EditText)findViewById(R.id.task_name);
        task_address = (TextView)findViewById(R.id.task_address);
        task_begin_time = (TextView)findViewById(R.id.task_begin_time);
        task_end_time = (TextView)findViewById(R.id.task_end_time);
        task_detail = (EditText)findViewById(R.id.task_detail);
        task_detail_layout = (LinearLayout)findViewById(R.id.task_detail_layout);
        // The distance view uses the id task_dk_jlN.
        task_dk_jl =(TextView) findViewById(R.id.task_dk_jlN);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when the map screen returns NEW_TASK_MAP_CODE for this request; taskDetail
        // is non-null here because the address click that starts it checks for null.
        if (resultCode == NEW_TASK_MAP_CODE && requestCode == ADDRESSCODE) {
            name = data.getStringExtra("name");
            // Location fields are copied from the returned JSON with fastjson only when that extra
            // is non-blank; otherwise the old coordinates are kept and only the label changes.
            if(StringUtil.isNotBlank( data.getStringExtra("taskDetail"))){
                TaskDetail taskDetailTmp = JSONObject.parseObject(data.getStringExtra("taskDetail"), TaskDetail.class);
                taskDetail.setCountry(taskDetailTmp.getCountry());
                taskDetail.setCountryCode(taskDetailTmp.getCountryCode());
                taskDetail.setProvince(taskDetailTmp.getProvince());
                taskDetail.setCity(taskDetailTmp.getCity());
                taskDetail.setDistrictCode(taskDetailTmp.getDistrictCode());
                taskDetail.setDistrict(taskDetailTmp.getDistrict());
                taskDetail.setLatitude(taskDetailTmp.getLatitude());
                taskDetail.setLongitude(taskDetailTmp.getLongitude());
                taskDetail.setAddress(name);
            }
            // The label is updated even when no task JSON came back.
            task_address.setText(name);
        }
    }

}
