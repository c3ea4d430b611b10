/*
 * Builds the work-entry screen for one person on one date from JSON strings in the launching
 * intent. initView parses the settings, clock-in and record JSON once, and turns existing records
 * into editable Input rows. AddWorksAdapter shows those rows, and its callbacks write quantity,
 * remark and the chosen setting back into the same Input objects by position. The shared
 * TimeManager picker reports a choice for row indexN. The right header view converts the rows to
 * InputVo JSON and posts them on a worker thread, and handlerN then closes the screen or
 * re-enables the button. onCreate's initLister must run before onResume's first initData, because
 * the row callbacks use settingManager.
 */
package com.example.threework.activity.works;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.adapter.AddWorksAdapter;
import com.example.threework.adapter.AddWorksDkListAdapter;
import com.example.threework.adapter.onClickAddWorkView;
import com.example.threework.assembly.MyListView;
import com.example.threework.net.BaseResponse;
import com.example.threework.net.httpclient.AddWorksClient;
import com.example.threework.net.request.AddWorksRequest;
import com.example.threework.until.StringUtil;
import com.example.threework.until.TimeManager;
import com.example.threework.vo.In;
import com.example.threework.vo.Input;
import com.example.threework.vo.InputVo;
import com.example.threework.vo.Record;
import com.example.threework.vo.Setting;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加记工的时候使用
 */
public class AddWorksActivity extends BaseActivity {
    private TextView person_name;
    private MyListView dk_list;           //打卡信息记录
    private MyListView jg_list;           //加工（做的事情）信息记录
    private LinearLayout add_jg_btn;
    private TextView dk_label;
    private LinearLayout add_work_layout;
    private View dk_list_header_label;
    /**
     * Obtained from TimeManager.getInstance in initLister, used as a list picker over
     * settingNameList, and released in onDestroy.
     */
    private TimeManager settingManager;

    private Long taskStationId;
    private Long taskPersonId;
    private String inDate;
    private String settingStr;
    private String inStr;
    private String recordStr;
    /**
     * Status 2 shows the leave_status label; any other value leaves it as the layout has it.
     */
    private Integer status;

    /**
     * Turns the yyyy-MM-dd inDate extra into epoch milliseconds at midnight of that day in the
     * device's default time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private TextView leave_status;        //离职

    private List<Setting> settings;
    private List<In> ins;
    private List<Record> records;
    /**
     * The adapter receives this same list, so every callback edits the shown rows directly through
     * inputs.get(pos).
     */
    private List<Input> inputs = new ArrayList<Input>();
    /**
     * Payload buffer that is cleared and refilled from inputs on each save tap.
     */
    private List<InputVo> inputVos = new ArrayList<InputVo>();

    private AddWorksAdapter addWorksAdapter;
    /**
     * Together with the next three lists, this is filled from settings in the same order, so one
     * picker index selects the name, id, unit and price of a single setting.
     */
    private List<String> settingNameList = new ArrayList<String>();
    private List<Long> settingIdList = new ArrayList<Long>();
    private List<String> dwList = new ArrayList<String>();
    private List<BigDecimal> unitPrice = new ArrayList<BigDecimal>();
    /**
     * Row whose specification button opened the picker; the OnSelect listener writes the chosen
     * setting into inputs.get(indexN).
     */
    private int indexN = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_works);
        initTitleView();
        header_date.setVisibility(View.VISIBLE);
        right_view.setVisibility(View.VISIBLE);
        person_name = (TextView) findViewById(R.id.person_name);
        dk_list = (MyListView) findViewById(R.id.dk_list);
        jg_list = (MyListView) findViewById(R.id.jg_list);
        add_jg_btn = (LinearLayout) findViewById(R.id.add_jg_btn);
        dk_label = (TextView) findViewById(R.id.dk_label);
        add_work_layout = (LinearLayout) findViewById(R.id.add_work_layout);
        dk_list_header_label = findViewById(R.id.dk_list_header_label);
        leave_status = (TextView) findViewById(R.id.leave_status);
        // Only listeners are attached here; the views get their content in onResume.
        initLister();
    }

    /**
     * Runs from the first onResume only: the lists it fills are fields and are never cleared
     * here, so a second run would append the same settings and records again.
     */
    private void initView() {
        header_title.setText("记工");
        Intent intent = getIntent();
        person_name.setText(intent.getStringExtra("name"));
        header_date.setText(intent.getStringExtra("inDate"));
        inDate = intent.getStringExtra("inDate");

        // A missing extra gives 0.
        taskStationId = intent.getLongExtra("taskStationId", 0);
        taskPersonId = intent.getLongExtra("taskPersonId", 0);
        settingStr = intent.getStringExtra("settingStr");
        inStr = intent.getStringExtra("inStr");
        recordStr = intent.getStringExtra("recordStr");
        status = intent.getIntExtra("status", 0);


        if (status == 2) {
            leave_status.setVisibility(View.VISIBLE);
        }

        //规格参数
        if (StringUtil.isNotBlank(settingStr)) {
            settings = JSONArray.parseArray(settingStr, Setting.class);
            // Each setting adds exactly one entry to each of the four parallel lists, which keeps
            // their indexes aligned.
            for (Setting s : settings) {
                settingNameList.add(s.getCategoryName());
                settingIdList.add(s.getId());
                dwList.add(s.getUnit());
                unitPrice.add(s.getUnitPrice());
            }
        }

        //打卡信息
        if (StringUtil.isNotBlank(inStr)) {
            ins = JSONArray.parseArray(inStr, In.class);
            // The clock-in list and its header become visible only when the array has at least one
            // entry.
            if (ins.size() > 0) {
                dk_label.setVisibility(View.VISIBLE);
                dk_list_header_label.setVisibility(View.VISIBLE);
                AddWorksDkListAdapter addWorksDkListAdapter = new AddWorksDkListAdapter(getApplicationContext(), ins);
                dk_list.setAdapter(addWorksDkListAdapter);
            }
        }

        //记工记录信息
        if (StringUtil.isNotBlank(recordStr)) {
            records = JSONArray.parseArray(recordStr, Record.class);
            if (records.size() > 0) {
                // Each existing record becomes a row that keeps its record id, and that id later
                // goes into the InputVo payload.
                for (Record record : records) {
                    Input input = new Input();
                    input.setId(record.getId());
                    input.setSettingId(record.getBusTaskSettingsId());
                    input.setRemark(record.getRemark());

                    // Linear search that fills the display name from the matching setting id. If
                    // several settings match, the last one wins; if none matches, ggName stays
                    // unset.
                    for (Setting setting : settings) {
                        if (setting.getId().equals(record.getBusTaskSettingsId())) {
                            input.setGgName(setting.getCategoryName());
                        }
                    }
                    input.setUnit(record.getUnit());
                    input.setUnitPrice(record.getUnitPrice());
                    input.setNumber(record.getInNumber());
                    inputs.add(input);
                }
            } else {
                // An empty record array starts one row from the first setting, with no id and no
                // number.
                Setting setting = settings.get(0);
                Input input = new Input();
                input.setSettingId(setting.getId());
                input.setGgName(setting.getCategoryName());
                input.setUnit(setting.getUnit());
                input.setUnitPrice(setting.getUnitPrice());
                inputs.add(input);
            }
        }
        jg_list.setEnabled(false);
    }

    private void initData() {
        // A blank recordStr leaves inputs empty, so one blank Input is added and the list always
        // shows a row.
        if (inputs.size() == 0) {
            inputs.add(new Input());
        }
        //保证数据最起码需要的列
        addWorksAdapter = new AddWorksAdapter(getApplicationContext(), inputs);
        jg_list.setAdapter(addWorksAdapter);
        addWorksAdapter.setOnClickAddWorkView(new onClickAddWorkView() {
            @Override
            public void jgBtnClick(int pos) {
                // The picker is built again on every tap, anchored on add_work_layout. The
                // selection arrives later through OnSelect, which reads indexN.
                settingManager.init(getApplicationContext(), TimeManager.TIMEMANAGER_MODE_3, settingNameList, add_work_layout);
                settingManager.showPopWindow();
                indexN = pos;
            }

            @Override
            public void glText(int pos, String edit) {
                if (edit == null) {
                    inputs.get(pos).setNumber(null);
                    addWorksAdapter.setInputs(inputs);
                    addWorksAdapter.notifyDataSetChanged();
                } else {
                    try {
                        // For example, "3.5" stores 3.5, and text that does not parse, such as
                        // "-", stores null.
                        inputs.get(pos).setNumber(new BigDecimal(edit));
                    } catch (NumberFormatException e) {
                        inputs.get(pos).setNumber(null);
                    }
                    // Skips the refresh while the text ends in "." (for example "12." or a lone
                    // ".", which counts as no number). Refreshing then would redraw the field from
                    // the parsed value and drop the trailing point the user is still typing.
                    if (!edit.substring(edit.length() - 1).equals(".")) {
                        addWorksAdapter.setInputs(inputs);
                        addWorksAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void bzText(int pos, String edit) {
                // The remark follows the text as typed, and null clears it.
                if (edit == null) {
                    inputs.get(pos).setRemark(null);
                } else {
                    inputs.get(pos).setRemark(edit);
                }
                addWorksAdapter.setInputs(inputs);
                addWorksAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the picker's popup, which settingManager keeps beyond this screen's views.
        settingManager.releasePopWindow();
    }

    /**
     * Dims the window while the picker is open. The picker's show and dismiss listeners call it
     * with 0.5 and then with 1 to restore full opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private void initLister() {
        add_jg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new row defaults to the first setting; the user can change it with the row's
                // picker button.
                Setting setting = settings.get(0);
                Input input = new Input();
                input.setSettingId(setting.getId());
                input.setGgName(setting.getCategoryName());
                input.setUnit(setting.getUnit());
                input.setUnitPrice(setting.getUnitPrice());
                inputs.add(input);
                addWorksAdapter.setInputs(inputs);
                addWorksAdapter.notifyDataSetChanged();
            }
        });

        settingManager = TimeManager.getInstance();
        settingManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            @Override
            public void onPopShow() {
                backgroundAlpha(0.5f);
            }

            @Override
            public void onPopDismiss() {
                backgroundAlpha(1f);
            }
        });

        settingManager.setOnSelectN(new TimeManager.OnSelectTimeListenerN() {
            @Override
            public void OnSelect(String name, int pos) {
                // pos indexes the four parallel lists, so name, unit, id and price all come from
                // the same setting. For example, pos 1 takes the second entry of each list.
                inputs.get(indexN).setGgName(settingNameList.get(pos));
                inputs.get(indexN).setUnit(dwList.get(pos));
                inputs.get(indexN).setSettingId(settingIdList.get(pos));
                inputs.get(indexN).setUnitPrice(unitPrice.get(pos));
                addWorksAdapter.setInputs(inputs);
                addWorksAdapter.notifyDataSetChanged();
            }
        });

        right_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AddWorksRequest addWorksRequest = new AddWorksRequest();
                addWorksRequest.setTaskStationId(taskStationId);
                addWorksRequest.setTaskPersonId(taskPersonId);
                // Disabled before the request so a second tap cannot submit twice. It is enabled
                // again on a 1002 message: a refusal or a null response (network error).
                right_view.setEnabled(false);
                try {
                    // If inDate does not parse, the stack trace is printed and the request goes
                    // out without inDate set.
                    addWorksRequest.setInDate(format.parse(inDate).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (inputs.size() > 0) {
                    inputVos.clear();
                    for (Input input : inputs) {
                        // Only id, setting id, number and remark are sent; the row's name, unit
                        // and price are not part of the payload.
                        inputVos.add(new InputVo(input.getId(), input.getSettingId(), input.getNumber(), input.getRemark()));
                    }
                    addWorksRequest.setInputs(JSON.toJSONString(inputVos));
                }

                /**
                 * 提交记工记录
                 */
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The request runs on a worker thread. Its outcome reaches the main thread
                        // through handlerN, which finishes the screen or re-enables the button.
                        AddWorksClient addWorksClient = new AddWorksClient(AddWorksActivity.this);
                        addWorksClient.setRequestBody(addWorksRequest);

                        try {
                            BaseResponse response = addWorksClient.request(BaseResponse.class);
                            if (response != null) {
                                if (isSuccessNet(response)) {
                                    Message message = new Message();
                                    message.what = 1001;
                                    handlerN.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 1002;
                                    handlerN.sendMessage(message);
                                    showMsg(response.getMsg());
                                }
                            } else {
                                handlerN.sendEmptyMessage(1002);
                            }
                        } catch (IOException e) {
                            // On an IOException the progress dialog is dismissed and no message is
                            // sent to handlerN.
                            dismissProgressDialog();
                        }
                    }
                }).start();

            }
        });

        dk_list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tapped clock-in row opens the detail screen with the whole inStr, not only
                // the tapped entry.
                Intent intent = new Intent(getApplicationContext(), SignDetailActivity.class);
                intent.putExtra("inStr", inStr);
                startActivity(intent);
            }
        });
    }

    /**
     * 1001 means the save succeeded and the screen closes. 1002 means the server rejected it or
     * did not answer, and the save button is re-enabled.
     */
    private Handler handlerN = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    finish();
                    break;
                case 1002:
                    right_view.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // addWorksAdapter stays null until the first initData. Resuming later, for example after
        // returning from SignDetailActivity, keeps the rows already edited.
        if (addWorksAdapter == null) {
            initView();
            initData();
        }
    }

    /**
     * Stores the arguments under the keys initView reads; pageTitle is stored as "name" and shown
     * in person_name.
     */
    public static Intent buildIntent(Context context, Long taskStationId, Long taskPersonId, String pageTitle, String inDate, String settingStr, String inStr, String recordStr, Integer status) {
        Intent intent = new Intent(context, AddWorksActivity.class);
        intent.putExtra("taskStationId", taskStationId);
        intent.putExtra("taskPersonId", taskPersonId);
        intent.putExtra("inDate", inDate);
        intent.putExtra("name", pageTitle);
        intent.putExtra("settingStr", settingStr);
        intent.putExtra("inStr", inStr);
        intent.putExtra("recordStr", recordStr);
        intent.putExtra("status", status);
        return intent;
    }
}
