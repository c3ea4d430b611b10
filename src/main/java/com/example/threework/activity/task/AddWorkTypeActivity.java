/*
 * Lets the user fill in one work post (trade, content, time slot, headcount range, requirements,
 * settlement mode, expected price) and either adds it to an existing task or builds up a list of
 * posts to hand back to the calling screen. Intent extras seed the form and the running lists in
 * onCreate. onResume starts background fetches of the headcount and settlement option lists and
 * attaches the listeners. Worker threads make every network call and report back through handlerN
 * by message code, which stores option lists, shows the continue-or-return dialog, finishes the
 * screen, or re-enables the add button. The accumulated resultList and taskStationIds are
 * serialized to JSON and returned whenever the screen is left through the back key, the title's
 * left view or the dialog's return choice.
 */
package com.example.threework.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.assembly.WorkTypeAddDialog;
import com.example.threework.net.BaseResponse;
import com.example.threework.net.httpclient.AddWorkTypeClient;
import com.example.threework.net.httpclient.GetPerNumClient;
import com.example.threework.net.httpclient.GetSettlementModesClient;
import com.example.threework.net.httpclient.TaskStationAddClient;
import com.example.threework.net.request.AddWorkTypeRequest;
import com.example.threework.net.request.TaskStationAddRequest;
import com.example.threework.net.response.AddWorkResponse;
import com.example.threework.net.response.EnumDataResponse;
import com.example.threework.until.StringUtil;
import com.example.threework.until.TimeManager;
import com.example.threework.vo.AddWorkTypeRequestVo;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AddWorkTypeActivity extends BaseActivity {
    private RelativeLayout xz_work_layout; //选择工种
    private EditText work_content; //工作内容
    private EditText work_time; //工作时段
    private RelativeLayout xz_work_num_layout;  //人员范围
    private EditText work_require; //岗位要求
    private RelativeLayout xz_js_layout; //结算方式
    private EditText work_price; //预期工价
    private Button add_work_type_btn; //添加按钮

    private TextView xz_work_btn; //选择工种
    private TextView work_num_text; //人员范围的text
    private TextView xz_js_text; //结算方式
    private LinearLayout main_layout; //主界面

    private Context mContext;
    private TimeManager peopleNumManager; //人员范围弹出框
    private TimeManager settlementModesManager; //结算方式
    private List<String> peopleNumN; //人员范围list
    private List<String> settlementModesN; //结算方式List
    private Integer industryId; //行业编号
    private Integer stationId; //岗位编号
    /**
     * Checked by isRequire and sent by AddWorkTypeClient. Industry, station, headcount and
     * settlement values come from the pickers and onActivityResult; the text fields are copied in
     * only when the add button is pressed.
     */
    private AddWorkTypeRequest workTypeRequest; //请求参数
    /**
     * Set only when the intent carries a non-blank requestVo JSON string, and then used to prefill
     * the form.
     */
    private AddWorkTypeRequestVo requestVo; //有参进入时需要修改的参数
    /**
     * Filled in parallel with workTypeRequest but sent only when taskId is nonzero; isRequire
     * never reads it.
     */
    private TaskStationAddRequest taskStationAddRequest; //任务岗位类型添加

    /**
     * Request code for the post picker; onActivityResult accepts data only when this code arrives
     * together with ADD_WORK_TYPE_SELECT_POST_CODE.
     */
    private static int WORK_POST_CODE = 1; //默认请求值
    /**
     * Shown on the trade button and copied into each saved AddWorkTypeRequestVo, because
     * workTypeRequest itself carries no name.
     */
    private String name; //岗位名称
    /**
     * Zero, the getLongExtra default, selects list mode; any other value makes the add button post
     * directly to that task.
     */
    private Long taskId; //任务id
    /**
     * Kept index-aligned with taskStationIds: entry i here is the post whose server-returned id is
     * at index i there.
     */
    private List<AddWorkTypeRequestVo> resultList; //岗位list集合
    private List<Integer> taskStationIds; //岗位id集合
    /**
     * -1 means the next successful add appends. Any other value names the index replaced in both
     * lists, e.g. editing the entry at index 2 overwrites resultList[2] and taskStationIds[2].
     */
    private Integer position = -1; //需要修改集合中的岗位下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_work_type);
        initTitleView();
        // initView must run before getData, which writes into the views and into workTypeRequest,
        // all created in initView.
        initView();
        getData();
        // mContext is first read by the popup click listeners, which are attached later in
        // onResume, so setting it last is enough.
        mContext = getApplicationContext();
    }

    //获取数据，存储到EditText中
    private void getData() {
        //从跳转传递过来的数据
        Intent intent = getIntent();
        taskId = intent.getLongExtra("taskId",0);  //任务id
        // Edit mode: a serialized AddWorkTypeRequestVo and its list index arrive under requestVo
        // and position. buildIntent sets neither, so the screen it opens starts with an empty
        // form.
        String str = intent.getStringExtra("requestVo");
        if (StringUtil.isNotBlank(str)) {
            requestVo = JSON.parseObject(str, AddWorkTypeRequestVo.class);
            position = intent.getIntExtra("position", -1); //集合中的下标值
            name = requestVo.getName();
            xz_work_btn.setText(requestVo.getName());
            work_content.setText(requestVo.getDescription());
            work_time.setText(requestVo.getTimeQuantum());
            work_num_text.setText(requestVo.getPeopleNumberRange());
            work_require.setText(requestVo.getStationDescription());
            xz_js_text.setText(requestVo.getSettlementModes());
            work_price.setText(requestVo.getUnitPrice().toString());

            //赋值
            workTypeRequest.setPeopleNumberRange(requestVo.getPeopleNumberRange());
            workTypeRequest.setSettlementModes(requestVo.getSettlementModes());
            workTypeRequest.setStationId(requestVo.getStationId());
            workTypeRequest.setIndustryId(requestVo.getIndustryId());
        }

        String resultListStr = getIntent().getStringExtra("resultListStr");
        String taskStationIdsStr = getIntent().getStringExtra("taskStationIds");
        // Both strings must be non-blank for either list to be replaced; otherwise the empty lists
        // from initView remain, and the first add becomes index 0.
        if(StringUtil.isNotBlank(resultListStr)&&StringUtil.isNotBlank(taskStationIdsStr)){
            resultList = JSON.parseArray(resultListStr, AddWorkTypeRequestVo.class);
            taskStationIds = JSON.parseArray(taskStationIdsStr, Integer.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the option fetches repeat and the listeners are reassigned each
        // time the screen returns to the front, including after the post picker closes.
        initData();
        initLister();
    }

    //隐藏软键盘
    public void dissManager(View view) {
        // Called before a popup opens so that the keyboard raised by a text field does not cover
        // it.
        InputMethodManager manager = (InputMethodManager) AddWorkTypeActivity.this.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //刷新UI界面
    private void refreshUI() {
        // Resetting position makes the next add append instead of overwriting the entry just
        // edited. The requests start empty with the form, so the next post carries only what the
        // form shows and isRequire checks it anew.
        position = -1;
        workTypeRequest = new AddWorkTypeRequest();
        taskStationAddRequest = new TaskStationAddRequest();
        xz_work_btn.setText(null);
        work_content.setText(null);
        work_time.setText(null);
        work_num_text.setText(null);
        work_require.setText(null);
        xz_js_text.setText(null);
        work_price.setText(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        peopleNumManager.releasePopWindow();
        settlementModesManager.releasePopWindow();
    }

    /**
     * Handles messages on the thread that created the activity, so worker threads reach the views
     * only through these codes: 1001 and 1002 store option lists, 1003 follows a successful list
     * add, 1004 a successful task add, and 1005 a server rejection or no response.
     */
    private Handler handlerN = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: {
                    // The fetched list replaces the field outright; until it arrives the headcount
                    // popup receives whatever the field holds, null on first open.
                    peopleNumN = (List<String>) msg.obj;
                    break;
                }
                case 1002: {
                    settlementModesN = (List<String>) msg.obj;
                    break;
                }
                case 1003: {
                    // Offers two choices after a post was stored: continue adding on a cleared
                    // form, or return the lists to the caller.
                    final WorkTypeAddDialog dialog = new WorkTypeAddDialog(AddWorkTypeActivity.this,
                            R.style.MyDialog_add_work_type);
                    dialog.setClicklistener(new WorkTypeAddDialog.ClickListenerInterface() {
                        @Override
                        public void doJxAdd() {
                            dialog.dismiss();
                            // Restores the full-brightness background that was dimmed when the
                            // dialog was shown.
                            backgroundAlpha(1f);
                            refreshUI();
                        }

                        @Override
                        public void doBack() {
                            Intent intent = new Intent();
                            intent.putExtra("resultList", JSON.toJSONString(resultList));
                            intent.putExtra("taskStationIds", JSON.toJSONString(taskStationIds));
                            // Produces the same result as onBackPressed and the title's left view,
                            // so the caller gets every post added so far whichever way the screen
                            // closes.
                            setResult(NEW_TASK_WORK_TYPE_CODE, intent);
                            finish();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    backgroundAlpha(0.5f);
                    break;
                }
                case 1004: { //任务岗位添加成功
                    // Task mode returns no result data; the post is already stored on the server
                    // under taskId.
                    finish();
                    break;
                }
                case 1005:{
                    // Undoes the disable at the start of the add click so the user can correct the
                    // form and send again.
                    add_work_type_btn.setEnabled(true);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void initData() {
        //获取数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The two fetches run on separate threads and may finish in either order; each
                // posts its own code, so neither overwrites the other's list.
                GetPerNumClient client = new GetPerNumClient(AddWorkTypeActivity.this);
                try {
                    EnumDataResponse response = client.request(EnumDataResponse.class);
                    if (response != null) {
                        if (isSuccessNet(response)) {
                            Message msg = new Message();
                            msg.what = 1001;
                            msg.obj = response.getData();
                            handlerN.sendMessage(msg);
                        } else {
                            // No message is posted on a rejected fetch, so the matching option
                            // list stays unset.
                            showMsg(response.getMsg());
                        }
                    }
                } catch (IOException e) {
                    // On an I/O failure the list is left unset and only a progress dialog is
                    // dismissed.
                    dismissProgressDialog();

                }
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetSettlementModesClient client = new GetSettlementModesClient(AddWorkTypeActivity.this);
                try {
                    EnumDataResponse response = client.request(EnumDataResponse.class);
                    if (response != null) {
                        if (isSuccessNet(response)) {
                            Message msg = new Message();
                            msg.what = 1002;
                            msg.obj = response.getData();
                            handlerN.sendMessage(msg);
                        } else {
                            showMsg(response.getMsg());
                        }
                    }
                } catch (IOException e) {
                    dismissProgressDialog();

                }
            }
        }).start();
        // left_view comes from BaseActivity; the title's back control returns the same result as
        // the system back key.
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("resultList", JSON.toJSONString(resultList));
                intent.putExtra("taskStationIds", JSON.toJSONString(taskStationIds));
                setResult(NEW_TASK_WORK_TYPE_CODE, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("resultList", JSON.toJSONString(resultList));
        intent.putExtra("taskStationIds", JSON.toJSONString(taskStationIds));
        setResult(NEW_TASK_WORK_TYPE_CODE, intent);
        finish();
    }

    //弹出背景层
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole window together with FLAG_DIM_BEHIND. Callers pass 0.5
        // while a dialog or popup is up and 1 when it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private void initView() {
        header_title.setText("添加工作岗位");
        xz_work_layout = findViewById(R.id.xz_work_layout);
        work_content = findViewById(R.id.work_content);
        work_time = findViewById(R.id.work_time);
        xz_work_num_layout = findViewById(R.id.xz_work_num_layout);
        work_require = findViewById(R.id.work_require);
        xz_js_layout = findViewById(R.id.xz_js_layout);
        work_price = findViewById(R.id.work_price);
        add_work_type_btn = findViewById(R.id.add_work_type_btn);

        xz_work_btn = findViewById(R.id.xz_work_btn);
        work_num_text = findViewById((R.id.work_num_text));
        xz_js_text = findViewById(R.id.xz_js_text);
        main_layout = findViewById(R.id.main_layout);
        // The request objects and lists are created here, not in getData, so they exist even when
        // the intent brings no extras.
        workTypeRequest=new AddWorkTypeRequest();
        taskStationAddRequest=new TaskStationAddRequest();
        resultList = new ArrayList<>();
        taskStationIds = new ArrayList<>();

    }

    private void initLister() {
        //点击添加按钮，添加该岗位到主界面上
        add_work_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first to block a double submission; the validation failure below and
                // the server-rejection and no-response paths (code 1005) turn it back on.
                add_work_type_btn.setEnabled(false);
                //赋值
                workTypeRequest.setDescription(work_content.getText().toString());
                workTypeRequest.setTimeQuantum(work_time.getText().toString());
                workTypeRequest.setStationDescription(work_require.getText().toString());
                // A blank price becomes null so isRequire rejects it; otherwise the text is parsed
                // as a BigDecimal, e.g. "150.5" gives 150.5.
                workTypeRequest.setUnitPrice(StringUtil.isNotBlank(work_price.getText().toString())?new BigDecimal(work_price.getText().toString()):null);

                taskStationAddRequest.setDescription(work_content.getText().toString());
                taskStationAddRequest.setTimeQuantum(work_time.getText().toString());
                taskStationAddRequest.setStationDescription(work_require.getText().toString());
                taskStationAddRequest.setUnitPrice(StringUtil.isNotBlank(work_price.getText().toString())?new BigDecimal(work_price.getText().toString()):null);

                // Validation reads only workTypeRequest. Both requests receive the same text and
                // picker values, so this check covers the task path as well.
                if (isRequire()) {
                    // Nonzero taskId: the post is added to that task on the server, and on success
                    // the screen finishes through 1004 without touching the lists.
                    if(taskId!=0){
                        taskStationAddRequest.setTaskId(taskId);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                TaskStationAddClient client=new TaskStationAddClient(AddWorkTypeActivity.this);
                                client.setRequestBody(taskStationAddRequest);
                                try{
                                    BaseResponse response=client.request(BaseResponse.class);
                                    if(null!=response){
                                        if(isSuccessNet(response)){
                                            Message msg=new Message();
                                            msg.what=1004;
                                            handlerN.sendMessage(msg);
                                        }else{
                                            Message msg=new Message();
                                            msg.what=1005;
                                            handlerN.sendMessage(msg);
                                            showMsg(response.getMsg());
                                        }
                                    }else{
                                        handlerN.sendEmptyMessage(1005);
                                    }
                                }catch (IOException e){
                                    dismissProgressDialog();
                                }
                            }
                        }).start();
                    }else{
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AddWorkTypeClient client = new AddWorkTypeClient(AddWorkTypeActivity.this);
                                // The body is set before request runs; on success the response
                                // data is the new post's id, kept in taskStationIds.
                                client.setRequestBody(workTypeRequest);
                                try {
                                    AddWorkResponse response = client.request(AddWorkResponse.class);
                                    if (response != null) {
                                        if (isSuccessNet(response)) {
                                            // Built from workTypeRequest only after the server
                                            // accepts it; the name comes from the post picker or
                                            // the edited entry.
                                            AddWorkTypeRequestVo requestVo=new AddWorkTypeRequestVo(workTypeRequest);
                                            requestVo.setName(name);
                                            // With position 2 and five entries, entry 2 is
                                            // replaced in both lists; with -1 both lists grow by
                                            // one, so they stay index-aligned. The lists change on
                                            // the UI thread, which also serializes them on leaving.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (position != null && position != -1) {
                                                        resultList.set(position, requestVo);
                                                        taskStationIds.set(position,response.getData());
                                                    } else {
                                                        resultList.add(requestVo);
                                                        taskStationIds.add(response.getData());
                                                    }
                                                }
                                            });
                                            Message msg = new Message();
                                            msg.what = 1003;
                                            handlerN.sendMessage(msg);
                                        } else {
                                            Message msg=new Message();
                                            msg.what=1005;
                                            handlerN.sendMessage(msg);
                                            showMsg(response.getMsg());
                                        }
                                    } else {
                                        handlerN.sendEmptyMessage(1005);
                                    }
                                } catch (IOException e) {
                                    dismissProgressDialog();
                                }
                            }
                        }).start();
                    }
                } else {
                    // isRequire has already shown a toast naming the first empty field.
                    add_work_type_btn.setEnabled(true);
                }
            }
        });

        //点击选择工种，跳转到下一界面
        xz_work_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddWorkTypeActivity.this, SelectPostActivity.class);
                // The picked trade comes back through onActivityResult, which fills the station
                // and industry ids.
                startActivityForResult(intent, WORK_POST_CODE);
            }
        });

        //人员范围弹出框
        xz_work_num_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissManager(v);
                // The fetched option list is passed in at click time, so a list that arrives later
                // is used on the next open; main_layout anchors the popup.
                peopleNumManager.init(mContext, TimeManager.TIMEMANAGER_MODE_3, peopleNumN, main_layout);
                peopleNumManager.showPopWindow();
            }
        });

        //结算方式弹出框
        xz_js_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissManager(v);
                settlementModesManager.init(mContext, TimeManager.TIMEMANAGER_MODE_3, settlementModesN, main_layout);
                settlementModesManager.showPopWindow();
            }
        });

        //设置弹出框弹出时的背景
        peopleNumManager = TimeManager.getInstance();
        peopleNumManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            @Override
            public void onPopShow() {
                backgroundAlpha(0.5f);
            }

            @Override
            public void onPopDismiss() {
                backgroundAlpha(1f);
            }
        });

        //弹出框数据选择后的回调方法
        peopleNumManager.setOnSelectN(new TimeManager.OnSelectTimeListenerN() {
            @Override
            public void OnSelect(String value, int index) {
                work_num_text.setText(value);
                workTypeRequest.setPeopleNumberRange(value);
                taskStationAddRequest.setPeopleNumberRange(value);
            }
        });


        settlementModesManager = TimeManager.getInstance();
        settlementModesManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            @Override
            public void onPopShow() {
                backgroundAlpha(0.5f);
            }

            @Override
            public void onPopDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Same as the headcount callback: the label and both requests receive the chosen
        // settlement mode.
        settlementModesManager.setOnSelectN(new TimeManager.OnSelectTimeListenerN() {
            @Override
            public void OnSelect(String value, int index) {
                xz_js_text.setText(value);
                workTypeRequest.setSettlementModes(value);
                taskStationAddRequest.setSettlementModes(value);
            }
        });

    }

    //判断是否都有填写
    private boolean isRequire() {
        // Checks run in a fixed order and stop at the first failure, so only one toast appears; a
        // form missing both content and price reports only the content.
        if (workTypeRequest.getIndustryId() == null) {
            showToast("行业编号不能为空");
            return false;
        } else if (workTypeRequest.getStationId() == null) {
            showToast("岗位编号不能为空");
            return false;
        } else if (StringUtil.isBlank(workTypeRequest.getDescription())) {
            showToast("工作内容不能为空");
            return false;
        } else if (StringUtil.isBlank(workTypeRequest.getTimeQuantum())) {
            showToast("工作时段不能为空");
            return false;
        } else if (StringUtil.isBlank(workTypeRequest.getPeopleNumberRange())) {
            showToast("人员范围不能为空");
            return false;
        } else if (StringUtil.isBlank(workTypeRequest.getSettlementModes())) {
            showToast("结算方式不能为空");
            return false;
        } else if (StringUtil.isBlank(workTypeRequest.getStationDescription())) {
            showToast("岗位要求不能为空");
            return false;
        } else if (workTypeRequest.getUnitPrice() == null) {
            showToast("预期工资不能为空");
            return false;
        }
        return true;
    }

    //界面跳转回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the picker's result code must match; any other result code
        // leaves the form unchanged.
        if (resultCode == ADD_WORK_TYPE_SELECT_POST_CODE && requestCode == WORK_POST_CODE) {
            // 0 is the default for a missing extra and counts as an invalid id; the name is shown
            // on the trade button even then.
            industryId = data.getIntExtra("industryid", 0);
            name = data.getStringExtra("name");
            stationId = data.getIntExtra("stationid", 0);
            xz_work_btn.setText(name);
            // The ids reach the requests only when both are nonzero, so a failed pick keeps any
            // earlier valid station and industry.
            if (industryId != 0 && stationId != 0) {
                workTypeRequest.setStationId(stationId);
                workTypeRequest.setIndustryId(industryId);
                taskStationAddRequest.setStationId(stationId);
                taskStationAddRequest.setIndustryId(industryId);
            } else {
                showToast("发生内部错误");
            }
        }
    }


    /**
     * 添加工作岗位
     */
    public static Intent buildIntent(Context context, String resultList, String taskStationIds) {
        // The keys must match what getData reads, resultListStr and taskStationIds, both JSON
        // arrays. No taskId is added, so the screen opens in list mode.
        Intent intent = new Intent(context, AddWorkTypeActivity.class);
        intent.putExtra("resultListStr", resultList);
        intent.putExtra("taskStationIds", taskStationIds);
        return intent;
    }

}
