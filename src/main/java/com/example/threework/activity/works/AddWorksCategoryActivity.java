/*
 * Lets the user choose a specification/category from a server list or type a new one, then returns
 * its name and id to the caller with result code ADD_WORKS_CATEGORY. onResume loads the list on a
 * worker thread, and handlerN installs it. List taps and the custom-name dialog both set
 * categorName and categorId, where id 0 marks a typed name that is not yet on the server. The
 * confirm button returns an existing category at once, or first creates the typed one through
 * AddCategoryClient and returns the id the server sends back.
 */
package com.example.threework.activity.works;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.adapter.AddWorksCategoryAdapter;
import com.example.threework.assembly.AddCategoryDiolog;
import com.example.threework.net.httpclient.AddCategoryClient;
import com.example.threework.net.httpclient.GetCategoryListClient;
import com.example.threework.net.request.AddCategoryRequest;
import com.example.threework.net.response.AddWorksCategoryResponse;
import com.example.threework.net.response.CategoryResponse;
import com.example.threework.until.StringUtil;
import com.example.threework.vo.Category;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddWorksCategoryActivity extends BaseActivity {
    private TextView new_wz;
    private LinearLayout new_xz_layout;
    private ListView gg_class_list;
    private AddWorksCategoryAdapter addWorksCategoryAdapter;
    private ImageView zdy_img;
    /**
     * Replaced by the server list in handlerN; each Category's xz flag marks the selected row for
     * the adapter.
     */
    private List<Category> categories = new ArrayList<Category>();

    /**
     * Together with categorId this holds the current choice; categorId 0 means the name was typed
     * and must be created before it can be returned.
     */
    private String categorName = "";
    private Long categorId = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_works_class);
        initTitleView();
        initView();
        initLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on each resume, so changes on the server appear when the user
        // comes back to this screen.
        initData();
    }

    private void initView() {
        header_title.setText("选择规格/类别");
        right_view.setText("确定");
        right_view.setVisibility(View.VISIBLE);

        new_wz = (TextView) findViewById(R.id.new_wz);
        new_xz_layout = (LinearLayout) findViewById(R.id.new_xz_layout);
        gg_class_list = (ListView) findViewById(R.id.gg_class_list);
        zdy_img = (ImageView) findViewById(R.id.zdy_img);
        // The custom-name row stays disabled until a name has been entered through the dialog.
        new_xz_layout.setEnabled(false);
    }

    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetCategoryListClient getCategoryListClient = new GetCategoryListClient(AddWorksCategoryActivity.this);
                try {
                    CategoryResponse categoryResponse = getCategoryListClient.request(CategoryResponse.class);
                    // A null response sends no message, and a failed one only shows the server's
                    // message, so the list keeps whatever it showed before.
                    if (categoryResponse != null){
                        if (isSuccessNet(categoryResponse)){
                            Message message = new Message();
                            message.what = 1001;
                            message.obj = categoryResponse.getData();
                            handlerN.sendMessage(message);
                        }else {
                            showMsg(categoryResponse.getMsg());
                        }
                    }
                } catch (IOException e) {
                    dismissProgressDialog();
                }
            }
        }).start();
    }

    private void initLister() {
        new_wz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AddCategoryDiolog addCategoryDiolog = new AddCategoryDiolog(AddWorksCategoryActivity.this, R.style.MyDialog_add_work_type);
                addCategoryDiolog.setClicklistener(new AddCategoryDiolog.ClickListenerInterface() {
                    @Override
                    public void doJxAdd(String value) {
                        new_wz.setText(value);
                        // A typed name replaces any list choice: the id goes back to 0 and every
                        // xz flag is cleared.
                        categorName = value;
                        categorId = 0L;
                        zdy_img.setVisibility(View.VISIBLE);
                        for (Category c : categories) {
                            c.setXz(false);
                        }
                        // A new adapter is set so that the cleared flags are redrawn.
                        addWorksCategoryAdapter = new AddWorksCategoryAdapter(getApplicationContext(), categories);
                        gg_class_list.setAdapter(addWorksCategoryAdapter);
                        addCategoryDiolog.dismiss();
                        backgroundAlpha(1f);
                        new_xz_layout.setEnabled(true);
                    }

                    @Override
                    public void doBack() {
                        addCategoryDiolog.dismiss();
                        backgroundAlpha(1f);
                    }
                });
                // The dialog closes only through its add or back callbacks, and both restore full
                // opacity.
                addCategoryDiolog.setCanceledOnTouchOutside(false);
                addCategoryDiolog.show();
                backgroundAlpha(0.5f);
            }
        });

        gg_class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps a single selection by clearing every flag before marking row i.
                for (Category c : categories) {
                    c.setXz(false);
                }
                categories.get(i).setXz(true);
                // Hides the custom-name mark, since a server category is now chosen.
                zdy_img.setVisibility(View.GONE);
                addWorksCategoryAdapter = new AddWorksCategoryAdapter(getApplicationContext(), categories);
                gg_class_list.setAdapter(addWorksCategoryAdapter);

                categorId = categories.get(i).getId();
                categorName = categories.get(i).getName();
            }
        });

        right_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases. A listed category with a nonzero id returns at once. A typed name
                // with id 0 is created on the server first. An empty name only shows a toast.
                if (StringUtil.isNotBlank(categorName) && categorId != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("categorName", categorName);
                    intent.putExtra("categorId", categorId);
                    setResult(ADD_WORKS_CATEGORY, intent);
                    finish();
                } else if (StringUtil.isNotBlank(categorName) && categorId == 0) {
                    final AddCategoryRequest  addCategoryRequest = new AddCategoryRequest();
                    addCategoryRequest.setName(categorName);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AddCategoryClient addCategoryClient = new AddCategoryClient(AddWorksCategoryActivity.this);
                            addCategoryClient.setRequestBody(addCategoryRequest);
                            try {
                                AddWorksCategoryResponse addWorksCategoryResponse = addCategoryClient.request(AddWorksCategoryResponse.class);
                                if (addWorksCategoryResponse != null){
                                    if (isSuccessNet(addWorksCategoryResponse)){
                                        // The new id from the server replaces 0, so categorId now
                                        // names the created category.
                                        categorId = addWorksCategoryResponse.getData();

                                        Message message = new Message();
                                        // The id travels to handlerN in arg1 as an int and is
                                        // turned back into a Long there.
                                        message.arg1 = categorId.intValue();
                                        message.what = 1002;
                                        handlerN.sendMessage(message);


                                    }else {
                                        showMsg(addWorksCategoryResponse.getMsg());
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    showToast("必须选择一个规格");
                }
            }
        });

        new_xz_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zdy_img.setVisibility(View.VISIBLE);
                categorId = 0L;
                // Chooses the typed name again from new_wz's text, which makes it the custom
                // choice once more after a list tap.
                categorName = new_wz.getText().toString();
            }
        });
    }

    /**
     * Dims the window to 0.5 while the add dialog is open; both dialog callbacks set it back to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private Handler handlerN = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // The server list replaces categories, which later list taps index into. An
                    // empty list leaves gg_class_list at its layout visibility.
                    categories = (List<Category>) msg.obj;
                    if (categories.size() > 0) {
                        gg_class_list.setVisibility(View.VISIBLE);
                        addWorksCategoryAdapter = new AddWorksCategoryAdapter(getApplicationContext(), categories);
                        gg_class_list.setAdapter(addWorksCategoryAdapter);
                    }
                    dismissProgressDialog();
                    break;
                case 1002:
                    // Returns the created category with the same extras and result code as the
                    // direct path.
                    Intent intent = new Intent();
                    intent.putExtra("categorName", categorName);
                    intent.putExtra("categorId", Long.parseLong(msg.arg1+""));
                    setResult(ADD_WORKS_CATEGORY, intent);
                    finish();

                    break;
            }
        }
    };
}
