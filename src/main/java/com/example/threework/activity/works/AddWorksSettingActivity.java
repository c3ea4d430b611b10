/*
 * Screen for adding a work-recording setting (unit and unit price) to a task station whose id
 * arrives in the launching intent from buildIntent. The user picks a category on a separate screen
 * whose result fills the category id and label. The user then types a unit and a price and taps
 * the title bar's right view. That tap validates the input, fills the one shared request object
 * and sends it on a background thread. On success, handlerN closes the screen from the main
 * thread.
 */
package com.example.threework.activity.works;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.net.BaseResponse;
import com.example.threework.net.httpclient.AddWorkSettingClient;
import com.example.threework.net.request.AddWorkSettingRequest;
import com.example.threework.until.StringUtil;

import java.io.IOException;
import java.math.BigDecimal;

public class AddWorksSettingActivity extends BaseActivity {
    /**
     * Request code for the category picker; onActivityResult accepts a result only when this code
     * comes back.
     */
    private static int ADD_WORK_SETTING_CODE = 1001;
    private TextView gglb;
    private EditText ggdw;
    private EditText ggdj;

    private String categorName;
    private AddWorkSettingRequest addWorkSettingRequest;
    /**
     * Zero means "not provided"; the save click refuses to proceed while either id is still zero.
     */
    private Long taskStationId = 0L;
    private Long categoryId = 0L;
    private Long categorId = 0L;

    // Closes the screen once the setting has been saved successfully
    private Handler handlerN = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                finish();
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_setting);

        initTitleView();

        initView();

        // initView must run before initLister, because the listeners are attached to the views it
        // looks up.
        initData();

        initLister();
    }

    private void initLister() {
        right_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing with the primitive 0L unboxes the Long, so this is a numeric check; an
                // absent intent extra leaves the id at 0 and lands here.
                if (taskStationId==0L) {
                    showToast("岗位id不能为空");
                    return;
                }
                if (categorId==0L) {
                    showToast("规格id不能为空");
                    return;
                }
                if (StringUtil.isBlank(ggdw.getText().toString())) {
                    showToast("记工单位不能为空");
                    return;
                }
                if (StringUtil.isBlank(ggdj.getText().toString())) {
                    showToast("记工单价不能为空");
                    return;
                }
                // The same request object is reused for every tap, so each field is overwritten
                // with the current input before sending.
                addWorkSettingRequest.setTaskStationId(taskStationId);
                addWorkSettingRequest.setCategoryId(categorId);
                try {
                    // BigDecimal parses the text exactly, e.g. "12.50" is accepted, while "12,5"
                    // throws and stops the save before any request is built.
                    addWorkSettingRequest.setPrice(new BigDecimal(ggdj.getText().toString()));
                } catch (NumberFormatException e) {
                    showToast("记工单价格式不正确");
                    return;
                }
                addWorkSettingRequest.setUnit(ggdw.getText().toString());
                // The network call is moved off the main thread, where Android forbids blocking
                // network I/O.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AddWorkSettingClient addWorkSettingClient = new AddWorkSettingClient(AddWorksSettingActivity.this);
                        addWorkSettingClient.setRequestBody(addWorkSettingRequest);
                        BaseResponse baseResponse;
                        try {
                            baseResponse = addWorkSettingClient.request(BaseResponse.class);
                            // A null response or an IOException leaves the screen open with no
                            // message to the user; only a success response reaches the handler.
                            if (baseResponse != null) {
                                if (isSuccessNet(baseResponse)) {
                                    Message message = new Message();
                                    message.what = 1001;
                                    handlerN.sendMessage(message);
                                } else {
                                    showMsg(baseResponse.getMsg());
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        gglb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddWorksCategoryActivity.class);
                startActivityForResult(intent, ADD_WORK_SETTING_CODE);
            }
        });
    }

    private void initView() {
        header_title.setText("增加记工方式");
        right_view.setVisibility(View.VISIBLE);
        // Created here so that initLister's click handler can fill it later.
        addWorkSettingRequest = new AddWorkSettingRequest();
        gglb = (TextView) findViewById(R.id.gglb);
        ggdw = (EditText) findViewById(R.id.ggdw);
        ggdj = (EditText) findViewById(R.id.ggdj);
        taskStationId = getIntent().getLongExtra("taskStationId", 0L);
        addWorkSettingRequest.setTaskStationId(taskStationId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and ADD_WORKS_CATEGORY must match; other results, such as a
        // cancelled picker, leave the current choice unchanged.
        if (requestCode == ADD_WORK_SETTING_CODE && resultCode == ADD_WORKS_CATEGORY) {
            gglb.setText(data.getStringExtra("categorName"));
            categorName = data.getStringExtra("categorName");
            // A result without this extra yields 0, which keeps saving blocked.
            categorId = data.getLongExtra("categorId", 0L);
        }
    }

    private void initData() {
    }

    /**
     * Builds the launch intent for this screen; the id it stores is the extra that initView reads
     * back with a default of 0.
     */
    public static Intent buildIntent(Context context,Long taskStationId) {
        Intent intent = new Intent(context, AddWorksSettingActivity.class);
        intent.putExtra("taskStationId", taskStationId);
        return intent;
    }
}
