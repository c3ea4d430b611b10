/*
 * Edits one task station. It loads the station's details plus two option lists, people-number
 * ranges and settlement modes, on three separate worker threads, fills the form from them, and
 * sends a `TaskStationEditRequest` when `right_view` is clicked. All three loads post to
 * `handlerN` on the main thread, which stores the option lists and copies the detail values into
 * both the request and the form. Two `TimeManager` pickers show the option lists and write each
 * choice into the form and the request. A post picked in `SelectPostActivity` replaces the station
 * and industry ids at save time, and a successful save closes the screen.
 */
package com.example.threework.activity.person;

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

import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.activity.task.SelectPostActivity;
import com.example.threework.net.BaseResponse;
import com.example.threework.net.httpclient.EditStationClient;
import com.example.threework.net.httpclient.GetPerNumClient;
import com.example.threework.net.httpclient.GetSettlementModesClient;
import com.example.threework.net.httpclient.StationDetailClient;
import com.example.threework.net.request.TaskStationEditRequest;
import com.example.threework.net.response.EnumDataResponse;
import com.example.threework.net.response.StationDetailResponse;
import com.example.threework.until.StringUtil;
import com.example.threework.until.TimeManager;
import com.example.threework.vo.StationDetail;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 岗位管理
 */
public class WorkTypeManageActivity extends BaseActivity {

    /**
     * These text views are not typed into; they are filled from the loaded details or from a
     * picker or selection screen.
     */
    private TextView work_type_name,work_type_num,jsfs_text;
    private EditText work_type_content,work_time,work_type_require,gj_text;
    /**
     * Stay null until their requests return through `handlerN` cases 1001 and 1002; the pickers
     * are then given whatever list is stored at click time.
     */
    private List<String> peopleNumN,settlementModesN;
    private TimeManager peopleNumManager,settlementModesManager;
    private LinearLayout main_layout;
    /**
     * `industryIdN` and `stationIdN` hold the post returned by `SelectPostActivity`; 0 means
     * nothing was picked.
     */
    private Integer industryId = 0,stationId = 0, industryIdN = 0, stationIdN = 0;
    private String stationName;
    /**
     * Holds the state that is finally sent. It starts with the intent's station id, is overwritten
     * by the loaded details, is updated by the pickers, and gets the text fields copied in on
     * save.
     */
    private TaskStationEditRequest taskStationEditRequest;
    /**
     * 0 when the intent has no `"taskStationId"` extra; that value is still used for the detail
     * request.
     */
    private Long taskStationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_type_manage);
        initTitleView();
        initView();
        initLister();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TimeManager.getInstance() makes a new manager on each call, so each picker releases its own.
        peopleNumManager.releasePopWindow();
        settlementModesManager.releasePopWindow();
    }

    /**
     * Dims the window while a picker popup is open: the picker listeners pass 0.5 on show and 1 on
     * dismiss to restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // `FLAG_DIM_BEHIND` is added so the alpha change is applied to the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private void initView(){
        right_view.setVisibility(View.VISIBLE);
        work_type_name = findViewById(R.id.work_type_name);
        work_type_content = findViewById(R.id.work_type_content);
        work_time = findViewById(R.id.work_time);
        work_type_num = findViewById(R.id.work_type_num);
        work_type_require = findViewById(R.id.work_type_require);
        jsfs_text = findViewById(R.id.jsfs_text);
        gj_text = findViewById(R.id.gj_text);
        main_layout = findViewById(R.id.main_layout);
        stationName = getIntent().getStringExtra("stationName");
        // The title and name field show the station name from the intent until the details or a
        // new selection replace it.
        header_title.setText("岗位管理-"+stationName);
        work_type_name.setText(stationName);
        taskStationId = getIntent().getLongExtra("taskStationId",0);
        taskStationEditRequest = new TaskStationEditRequest();
        // Set here so the request has an id even before the detail response arrives.
        taskStationEditRequest.setTaskStationId(taskStationId);
    }

    /**
     * Starts three independent requests. Their replies can reach `handlerN` in any order, and each
     * handler case touches only its own fields. A failure shows the server message, and nothing is
     * posted.
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetPerNumClient client = new GetPerNumClient(WorkTypeManageActivity.this);
                try {
                    EnumDataResponse response = client.request(EnumDataResponse.class);
                    if(response != null){
                        if (isSuccessNet(response)) {
                            Message msg = new Message();
                            msg.what = 1001;
                            msg.obj = response.getData();
                            // Posting to `handlerN` moves the list to the main thread, where the
                            // picker fields are read.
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetSettlementModesClient client = new GetSettlementModesClient(WorkTypeManageActivity.this);
                try {
                    EnumDataResponse response = client.request(EnumDataResponse.class);
                    if(response != null){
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                StationDetailClient client = new StationDetailClient(WorkTypeManageActivity.this,taskStationId);
                try {
                    StationDetailResponse response = client.request(StationDetailResponse.class);
                    if(response != null){
                        if (isSuccessNet(response)) {
                            Message msg = new Message();
                            msg.what = 1003;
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
    }

    /**
     * Created during field initialisation on the main thread, so the no-argument `Handler`
     * constructor binds it to the main looper and every case runs on the UI thread.
     */
    private Handler handlerN = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    peopleNumN = new ArrayList<>();
                    // The field ends up holding the response's list for the people-number picker.
                    peopleNumN = (List<String>) msg.obj;
                    break;
                case 1002:
                    settlementModesN = new ArrayList<>();
                    settlementModesN = (List<String>) msg.obj;
                    break;
                case 1003:
                    // Copies each detail value into the request as well as the form, so saving
                    // without edits resends the loaded values.
                    StationDetail stationDetail = (StationDetail) msg.obj;
                    taskStationEditRequest.setStationId(stationDetail.getDictionaryStationId());
                    taskStationEditRequest.setIndustryId(stationDetail.getDictionaryIndustryId());
                    // The id from the response replaces the one taken from the intent.
                    taskStationEditRequest.setTaskStationId(stationDetail.getId());
                    taskStationEditRequest.setDescription(stationDetail.getDescription());
                    taskStationEditRequest.setTimeQuantum(stationDetail.getTimeQuantum());
                    taskStationEditRequest.setPeopleNumberRange(stationDetail.getPeopleNumberRange());
                    taskStationEditRequest.setStationDescription(stationDetail.getStationDescription());
                    taskStationEditRequest.setSettlementModes(stationDetail.getSettlementModes());
                    taskStationEditRequest.setUnitPrice(stationDetail.getUnitPrice());
                    work_type_content.setText(stationDetail.getDescription());
                    work_time.setText(stationDetail.getTimeQuantum());
                    work_type_num.setText(stationDetail.getPeopleNumberRange());
                    work_type_require.setText(stationDetail.getStationDescription());
                    jsfs_text.setText(stationDetail.getSettlementModes());
                    // The unit price is shown through `floatValue`, for example a `BigDecimal` of
                    // 12.50 appears as "12.5". A null price leaves the field blank.
                    gj_text.setText(stationDetail.getUnitPrice()!= null ? stationDetail.getUnitPrice().floatValue()+"" : "");
                    break;
                case 1004:
                    // Reached only after a successful save, so the screen closes once the edit is
                    // accepted.
                    finish();
                default:
                    break;
            }
        };

    };

    /**
     * Checks the fields in a fixed order and stops at the first empty one, showing its toast. Unit
     * price and settlement mode are not checked. It reads the request, so it must run after the
     * save click copies the text fields in.
     */
    private boolean isRequire(){
        if(taskStationEditRequest.getIndustryId() == null){
            showToast("行业编号不能为空");
            return false;
        }
        if(taskStationEditRequest.getStationId() == null){
            showToast("岗位编号不能为空");
            return false;
        }
        if(StringUtil.isBlank(taskStationEditRequest.getDescription())){
            showToast("工作内容不能为空");
            return false;
        }
        if(StringUtil.isBlank(taskStationEditRequest.getTimeQuantum())){
            showToast("工作时段不能为空");
            return false;
        }
        if(StringUtil.isBlank(taskStationEditRequest.getPeopleNumberRange())){
            showToast("人员范围不能为空");
            return false;
        }
        if(StringUtil.isBlank(taskStationEditRequest.getStationDescription())){
            showToast("岗位要求不能为空");
            return false;
        }
        return true;
    }
    private void initLister(){
        /**
         * 人员要求人数
         */
        work_type_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is re-initialised on each click with the current list, so a list that
                // arrives later is picked up on the next click.
                peopleNumManager.init(getApplicationContext(), TimeManager.TIMEMANAGER_MODE_3,peopleNumN,main_layout);
                peopleNumManager.showPopWindow();
            }
        });

        /**
         * 结算方式
         */
        jsfs_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settlementModesManager.init(getApplicationContext(), TimeManager.TIMEMANAGER_MODE_3,settlementModesN,main_layout);
                settlementModesManager.showPopWindow();
            }
        });

        work_type_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkTypeManageActivity.this, SelectPostActivity.class);
                startActivityForResult(intent,WORK_POST_CODE);
            }
        });

        // getInstance() returns a new manager on each call, so each field keeps its own listeners.
        peopleNumManager = TimeManager.getInstance();
        // Dims the screen while the people-number popup is open and restores it on dismiss.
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
        peopleNumManager.setOnSelectN(new TimeManager.OnSelectTimeListenerN() {
            @Override
            public void OnSelect(String timeData, int position) {
                // The choice is written to the request at once, because the save click does not
                // re-read `work_type_num`.
                work_type_num.setText(timeData);
                taskStationEditRequest.setPeopleNumberRange(timeData);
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
        settlementModesManager.setOnSelectN(new TimeManager.OnSelectTimeListenerN() {
            @Override
            public void OnSelect(String timeData, int position) {
                jsfs_text.setText(timeData);
                // Like the people-number picker, the settlement choice goes straight into the
                // request.
                taskStationEditRequest.setSettlementModes(timeData);
            }
        });

        right_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the three edit texts and the price are read from the form on save; the
                // other values are already in the request.
                taskStationEditRequest.setDescription(work_type_content.getText().toString());
                taskStationEditRequest.setTimeQuantum(work_time.getText().toString());
                taskStationEditRequest.setStationDescription(work_type_require.getText().toString());
                // The unit price is sent as gj_text shows it, as on the add-post screen.
                taskStationEditRequest.setUnitPrice(StringUtil.isNotBlank(gj_text.getText().toString())?new BigDecimal(gj_text.getText().toString()):null);
                // Both ids must be non-zero to replace the loaded ones; a single non-zero id
                // changes nothing.
                if (industryId != 0 && stationId != 0){
                    taskStationEditRequest.setStationId(stationId);
                    taskStationEditRequest.setIndustryId(industryId);
                }
                // Applied after the block above, so a post picked in `SelectPostActivity` wins
                // whenever both of its ids are non-zero.
                if (industryIdN != 0 && stationIdN != 0){
                    taskStationEditRequest.setStationId(stationIdN);
                    taskStationEditRequest.setIndustryId(industryIdN);
                }

                // If a required field is empty, nothing is sent and the screen stays open.
                if(isRequire()){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            EditStationClient client = new EditStationClient(WorkTypeManageActivity.this);
                            client.setRequestBody(taskStationEditRequest);
                            try {
                                BaseResponse response = client.request(BaseResponse.class);
                                if(response != null){
                                    if (isSuccessNet(response)) {
                                        Message msg = new Message();
                                        msg.what = 1004;
                                        // 1004 makes the handler call `finish` on the main thread.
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
                }

            }
        });

    }

    /**
     * Request code that ties the `SelectPostActivity` result back to this screen.
     */
    private  static int  WORK_POST_CODE  = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match; other results leave the chosen ids
        // unchanged.
        if (resultCode == ADD_WORK_TYPE_SELECT_POST_CODE && requestCode == WORK_POST_CODE){
            // Missing id extras default to 0, which the save click treats as no post chosen.
            industryIdN = data.getIntExtra("industryid",0);
            final String workType = data.getStringExtra("name");
            stationIdN = data.getIntExtra("stationid",0);
            // Only the label changes here; the new ids go into the request when saving.
            work_type_name.setText(workType);
        }
    }
}
