/*
 * Shows one worker's details for a task and lets the user act on that worker: leave the group,
 * accept or reject an application, call them, or submit an evaluation. onCreate reads the status,
 * the person id and the evaluation flag from the intent, binds views and hides or shows sections
 * by status, then wires the click listeners. Each onResume fetches the detail on a worker thread.
 * The fetched detail and each action's result come back as Handler messages and are applied on the
 * main thread. The static taskStationId and taskPersonId and the fields personName and lastMonth
 * are set along this path and read later by the click handlers.
 */
package com.example.threework.activity.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.activity.works.TotalWorksActivity;
import com.example.threework.assembly.MyCirle;
import com.example.threework.assembly.RatingBar;
import com.example.threework.assembly.SlideHolderScrollView;
import com.example.threework.net.BaseResponse;
import com.example.threework.net.httpclient.EvaluateAddClient;
import com.example.threework.net.httpclient.GetPersonDetailClient;
import com.example.threework.net.httpclient.PersonExamineClient;
import com.example.threework.net.httpclient.PersonLeaveClient;
import com.example.threework.net.request.EvaluteAddRequest;
import com.example.threework.net.request.PersonExamineRequest;
import com.example.threework.net.request.PersonLeaveRequest;
import com.example.threework.net.response.PersonDetailResponse;
import com.example.threework.until.StringUtil;
import com.example.threework.vo.EvaluateRecord;
import com.example.threework.vo.PersonDetail;
import com.example.threework.vo.TotalRecord;
import com.example.threework.vo.TotalWorkType;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Uses members inherited from BaseActivity: header_title, mScreenW, px2dip, isSuccessNet, showMsg,
 * dismissProgressDialog, initTitleView and the result codes PERSON_ACCEPT, PERSON_LEAVE,
 * PERSON_REFUSE and EVALUATE_ADD.
 */
public class PersonDetailActivity extends BaseActivity {

    /**
     * These status values are matched against seletStatus in handleMessage; initView tests the
     * same numbers as int literals.
     */
    private static Integer ZZ_STATUS = 1;//在组
    private static Integer DCL_STATUS = 3;//待处理
    private static Integer LZ_STATUS = 2;//离组

    /**
     * Stays null until the first detail message with a non-null payload arrives, so a tap before
     * then passes null to TotalWorksActivity and to the evaluation request.
     */
    private static Long taskStationId;

    private TextView join_time;
    private TextView ljdk_text;
    private LinearLayout ljjg_text;
    private Button lz_btn;

    TextView bq_1;
    TextView bq_2;
    TextView bq_3;
    TextView bq_4;
    /**
     * 标签
     */
    List<TextView> bqViewList = new ArrayList<>();

    private TextView person_name;
    private TextView person_age;
    private RatingBar person_xj;
    private RatingBar person_pj_xj;
    private SlideHolderScrollView scroll_view;
    private ImageView sex_img;

    /**
     * 底部按钮布局
     */
    private LinearLayout dcl_btn_layout;
    private Button jjbk;
    private View btn_xt;
    private Button jssg;

    //离组布局
    private LinearLayout lz_layout;

    //已加入天数
    private TextView jrts;
    //工作记录
    private LinearLayout gz_msg_layout;
    private LinearLayout gzjl_layout;
    private LinearLayout pj_layout;
    //总计已接单
    private TextView jd_count;
    //累计工作天数
    private TextView ljgz_count;
    //工种
    private LinearLayout work_type_item1;
    private LinearLayout work_type_item2;
    private LinearLayout work_type_item3;
    private LinearLayout work_type_item4;
    private LinearLayout work_type_item5;
    private TextView work_type_text1;
    private TextView work_type_text2;
    private TextView work_type_text3;
    private TextView work_type_text4;
    private TextView work_type_text5;

    /**
     * Indexes 0 to 3 hold one work type each. Index 4 is the shared row that sums every work type
     * past the fourth.
     */
    private List<LinearLayout> workTypeLayoutList = new ArrayList<>();
    /**
     * Runs parallel to workTypeLayoutList: entry i is the text inside layout i.
     */
    private List<TextView> workTypeList = new ArrayList<>();
    /**
     * 标签
     * */
    private LinearLayout bq_layout;
    private TextView elli_view;
    /**
     * 饼状图
     * */
    private MyCirle myCirle;

    private RelativeLayout ljdk_layout;
    private RelativeLayout ljjg_layout;
    private TextView pj_title;
    private TextView nm_label;
    private TextView pj_label;
    private Button submit;

    private LinearLayout lxt;

    /**
     * Starts as the eight candidate tags offered for a new evaluation. When an earlier evaluation
     * exists, it is replaced by that evaluation's own tags.
     */
    private ArrayList<String> label;
    private LabelsView labelsView;

    /**
     * 是否评价
     */
    private Integer isEvaluate;

    /**
     * Static, so every instance shares the id set by the latest onCreate. The value 0 (extra
     * missing) makes initData skip the fetch.
     */
    private static Long taskPersonId;
    /**
     * Takes 0, 1, 2 or 3 from the intent, and becomes ZZ_STATUS after a successful accept (message
     * 1005). It decides which sections initView shows and which branch the detail handler runs.
     */
    private Integer seletStatus;
    private String personName;
    /**
     * Copied from the detail in the in-group and left-group branches; passed only to
     * TotalWorksActivity.
     */
    private String lastMonth;
    /**
     * 评价分值
     *
     */
    private int evaluateValue = 2;


    /**
     * Width of bq_layout from its latest layout pass, compared with half of mScreenW.
     */
    private int bqWidth=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_detail);
        initTitleView();
        Intent intent = getIntent();
        seletStatus = intent.getIntExtra("seletStatus", 0);
        taskPersonId = intent.getLongExtra("taskPersonId",0L);
        isEvaluate = intent.getIntExtra("isEvaluate",0);

        initView();
        initLister();
    }

    /**
     * Writes the same three extra keys that onCreate reads. Callers pass seletStatus 1, 2 or 3 and
     * isEvaluate 1 or 2 to reach the status and evaluation branches.
     */
    public static Intent buildIntent(Context context, Integer seletStatus,Long taskPersonId,Integer isEvaluate) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra("seletStatus", seletStatus);
        intent.putExtra("taskPersonId", taskPersonId);
        intent.putExtra("isEvaluate", isEvaluate);
        return intent;
    }

    /**
     * On API 24 and above the flag-taking overload is used with legacy mode. Older releases only
     * have the single-argument form.
     */
    private Spanned getHtmlStr(String htmlStr) {
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(htmlStr,Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(htmlStr);
    }

    /**
     * Binds every view into its field, resets scroll and the candidate tags, then sets section
     * visibility for seletStatus. It runs again on message 1005, which re-binds the same views and
     * re-applies the in-group layout.
     */
    private void initView() {
        /**
         * 标题
         */
        header_title.setText("员工详情");
        jrts = (TextView) findViewById(R.id.jrts);
        person_age = (TextView) findViewById(R.id.person_age);
        person_name = (TextView) findViewById(R.id.person_name);
        sex_img = (ImageView) findViewById(R.id.sex_img);
        person_xj = (RatingBar) findViewById(R.id.person_xj);
        person_pj_xj = (RatingBar) findViewById(R.id.person_pj_xj);
        dcl_btn_layout = (LinearLayout) findViewById(R.id.dcl_btn_layout);
        dcl_btn_layout = (LinearLayout) findViewById(R.id.dcl_btn_layout);
        jjbk = (Button) findViewById(R.id.jjbk);
        jssg = (Button) findViewById(R.id.jssg);
        btn_xt = findViewById(R.id.btn_xt);
        lz_layout = (LinearLayout) findViewById(R.id.lz_layout);
        gz_msg_layout = (LinearLayout) findViewById(R.id.gz_msg_layout);
        gzjl_layout = (LinearLayout) findViewById(R.id.gzjl_layout);
        pj_layout = (LinearLayout) findViewById(R.id.pj_layout);

        labelsView = findViewById(R.id.labels);
        ljdk_layout = (RelativeLayout) findViewById(R.id.ljdk_layout);
        ljjg_layout = (RelativeLayout) findViewById(R.id.ljjg_layout);

        pj_title = (TextView) findViewById(R.id.pj_title);
        nm_label = (TextView) findViewById(R.id.nm_label);
        pj_label = (TextView) findViewById(R.id.pj_label);
        //提交
        submit = (Button) findViewById(R.id.submit);
        bq_1 = (TextView) findViewById(R.id.bq_1);
        bq_2 = (TextView) findViewById(R.id.bq_2);
        bq_3 = (TextView) findViewById(R.id.bq_3);
        bq_4 = (TextView) findViewById(R.id.bq_4);
        bqViewList.add(bq_1);
        bqViewList.add(bq_2);
        bqViewList.add(bq_3);
        bqViewList.add(bq_4);

        lxt = (LinearLayout) findViewById(R.id.lxt);
        join_time = (TextView) findViewById(R.id.join_time);
        ljdk_text = (TextView) findViewById(R.id.ljdk_text);
        ljjg_text = (LinearLayout) findViewById(R.id.ljjg_text);
        lz_btn = (Button) findViewById(R.id.lz_btn);
        //汇总记录
        jd_count = (TextView) findViewById(R.id.jd_count);//总计已接单次数
        //累计工作天数
        ljgz_count = (TextView) findViewById(R.id.ljgz_count);
        work_type_item1 = (LinearLayout) findViewById(R.id.work_type_item1);
        work_type_item2 = (LinearLayout) findViewById(R.id.work_type_item2);
        work_type_item3 = (LinearLayout) findViewById(R.id.work_type_item3);
        work_type_item4 = (LinearLayout) findViewById(R.id.work_type_item4);
        work_type_item5 = (LinearLayout) findViewById(R.id.work_type_item5);
        workTypeLayoutList.add(work_type_item1);
        workTypeLayoutList.add(work_type_item2);
        workTypeLayoutList.add(work_type_item3);
        workTypeLayoutList.add(work_type_item4);
        workTypeLayoutList.add(work_type_item5);

        work_type_text1 = (TextView) findViewById(R.id.work_type_text1);
        work_type_text2 = (TextView) findViewById(R.id.work_type_text2);
        work_type_text3 = (TextView) findViewById(R.id.work_type_text3);
        work_type_text4 = (TextView) findViewById(R.id.work_type_text4);
        work_type_text5 = (TextView) findViewById(R.id.work_type_text5);
        workTypeList.add(work_type_text1);
        workTypeList.add(work_type_text2);
        workTypeList.add(work_type_text3);
        workTypeList.add(work_type_text4);
        workTypeList.add(work_type_text5);
        scroll_view = (SlideHolderScrollView) findViewById(R.id.scroll_view);
        //标签
        bq_layout = (LinearLayout) findViewById(R.id.bq_layout);
        elli_view = (TextView) findViewById(R.id.elli_view);
        // Starts the page at the top each time initView runs, including the rerun after an accept.
        scroll_view.scrollTo(0, 0);
        // The alpha range is 0 to 255, so 16 leaves the age badge background almost transparent.
        person_age.getBackground().setAlpha(16);
        label = new ArrayList<>();
        label.add("认真");
        label.add("仔细");
        label.add("热情");
        label.add("效率极高");
        label.add("爱岗敬业");
        label.add("专业度高");
        label.add("缺乏经验");
        label.add("效率低下");
        // 初始化数据
        labelsView.setLabels(label);
          /**
         * 0,默认
         * 1,在组
         * 2,离组
         * 3，待处理
         * */
        if (seletStatus != 0) {
            //在组
            if (seletStatus == 1) {
                gz_msg_layout.setVisibility(View.VISIBLE);
                btn_xt.setVisibility(View.VISIBLE);
                lz_layout.setVisibility(View.VISIBLE);
                gzjl_layout.setVisibility(View.GONE);
                pj_layout.setVisibility(View.GONE);
                jjbk.setVisibility(View.GONE);
                jssg.setVisibility(View.GONE);
            } else if (seletStatus == 2) {
                //离组
                gz_msg_layout.setVisibility(View.VISIBLE);
                pj_layout.setVisibility(View.VISIBLE);
                jrts.setText("已离岗");
            } else if (seletStatus == 3) {
                //待处理
                gzjl_layout.setVisibility(View.VISIBLE);
                pj_layout.setVisibility(View.VISIBLE);
                // A pending worker's evaluation is read-only here: no submit button, and the
                // rating bar ignores taps.
                submit.setVisibility(View.GONE);
                person_pj_xj.setClickable(false);
                pj_title.setText("综合评价");
                nm_label.setVisibility(View.GONE);
                // Placeholder count only. The pending branch of the handler replaces it with the
                // real number of evaluation records.
                pj_label.setText("共12人对他进行了评价");
                dcl_btn_layout.setVisibility(View.VISIBLE);

            }

        }

    }

    /**
     * Created at field initialisation on the main thread, so it is bound to the main looper.
     * Worker threads post results here because views may only be touched on the main thread.
     * Message codes: 1003 detail loaded, 1004 left the group, 1005 accepted, 1006 rejected, 1007
     * evaluation added.
     */
    private Handler handlerN = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //工作人员详情
                case 1003:
                    PersonDetail person = (PersonDetail) msg.obj;
                    // The station id is static and shared with the click handlers that open
                    // TotalWorksActivity and submit an evaluation; a null payload keeps the last one.
                    if (person != null) taskStationId = person.getTaskStationId();
                    // With seletStatus 0, only taskStationId is updated and nothing is drawn.
                    if (seletStatus != 0) {
                        if (person != null) {
                            person_name.setText(person.getName());
                            personName =person.getName();
                            person_age.setText(person.getAge() + "岁");
                            // The server value is a ten-point string and the bar shows five stars:
                            // "7" gives 3.5 stars. A non-numeric string makes parseFloat throw.
                            person_xj.setStar(Float.parseFloat(person.getEvaluateValue()) / 2);
                            // An empty sex, or a value other than the two compared strings, leaves
                            // the image from the layout unchanged.
                            if (StringUtil.isNotBlank(person.getSex()) && person.getSex().equals("男")) {
                                sex_img.setImageResource(R.drawable.sg_9_nan);
                            } else if (StringUtil.isNotBlank(person.getSex()) && person.getSex().equals("女")) {
                                sex_img.setImageResource(R.drawable.sg_9_nv);
                            }
                            if (person.getLabel() != null && person.getLabel().size() > 0) {
                                //显示文案
                                for (int i = 0; i < Math.min(person.getLabel().size(), bqViewList.size()); i++) {
                                    bqViewList.get(i).setVisibility(View.VISIBLE);
                                    bqViewList.get(i).setText(person.getLabel().get(i));
                                }
                            }
                            //超过屏幕一半宽度时隐藏最后一个标签并显示省略
                            bq_layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
                                @Override
                                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                    bqWidth = right-left;
                                    if(bqWidth>(0.5)*mScreenW){
                                        // Hides the last filled slot: with three tags, min(3, 4) -
                                        // 1 = 2, so the third tag is hidden and the ellipsis view
                                        // replaces it.
                                        bqViewList.get(Math.min(person.getLabel().size(), bqViewList.size())-1).setVisibility(View.GONE);
                                        elli_view.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                            /*
                             **  联系他
                             */
                            lxt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // ACTION_DIAL only opens the dialer with the number filled in,
                                    // so no call permission is needed.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + person.getMobile()));
                                    startActivity(intent);
                                }
                            });
                            //在组
                            if (seletStatus == ZZ_STATUS) {
                                // A null join-day count prints an empty string between the two
                                // literals instead of "null".
                                jrts.setText("已加入" + (person.getJoinDays() != null ? person.getJoinDays() : "") + "天");
                                ljdk_text.setText((person.getTotalInDays() != null ? person.getTotalInDays() : "") + "天");
                                // Keeps only the first ten characters of the join time and throws
                                // if the string is shorter or null. The left-group branch guards
                                // against blank values before doing the same.
                                join_time.setText(person.getJoinTime().substring(0, 10));
                                lastMonth =person.getLastMonth();
                                List<TotalRecord> totalRecords = person.getTotalRecord();
                                // Each record adds one line to ljjg_text. A final line then shows
                                // the sum. The views are cleared first so a reload does not stack
                                // duplicate lines.
                                if (totalRecords.size() > 0) {
                                    BigDecimal totalPirce = new BigDecimal("0");
                                    ljjg_text.removeAllViews();
                                    for (TotalRecord record : totalRecords) {
                                        TextView tv = new TextView(getApplicationContext());
                                        LinearLayout.LayoutParams laParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        laParam.setMargins(0, 0, px2dip(15), 0);
                                        tv.setTextSize(17);
                                        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                        // One line per record: category, quantity with optional
                                        // unit, then the amount in orange. With category A, number
                                        // 2.5, unit 天 and price "40", it reads A/2.5天/100.0元.
                                        String htmlText = "<font color=\"#141414\">" +
                                                record.getCategoryName() +"/"+
                                                record.getNumber().floatValue()+
                                                (record.getUnit()!=null?record.getUnit():"")+
                                                "/" +
                                                "</font>" +
                                                "<font color=\"#F88424\">" +
                                                record.getNumber().
                                                        multiply(new BigDecimal(record.getPrice())).
                                                        floatValue() +
                                                "元" +
                                                "</font>";
                                        tv.setText(getHtmlStr(htmlText));
                                        // The sum is kept in BigDecimal and converted to float
                                        // only for display, so adding records does not build up
                                        // float rounding. A price string that is not numeric makes
                                        // new BigDecimal throw.
                                        totalPirce = totalPirce.add(record.getNumber()
                                                .multiply(new BigDecimal(record.getPrice())));
                                        ljjg_text.addView(tv);
                                    }
                                    // This layout-params object is built the same way as the
                                    // per-record ones and, like them, is never passed to addView.
                                    TextView tv = new TextView(getApplicationContext());
                                    LinearLayout.LayoutParams laParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    laParam.setMargins(0, px2dip(15), px2dip(15), 0);
                                    tv.setTextSize(17);
                                    tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                    String htmlText =
                                            "<font color=\"#141414\">" +
                                                    "总计：" +
                                                    "</font>" +
                                                    "<font color=\"#F88424\">" +
                                                    totalPirce.floatValue() +
                                                    "元" +
                                                    "</font>";
                                    tv.setText(getHtmlStr(htmlText));
                                    ljjg_text.addView(tv);

                                }
                                lz_layout.setVisibility(View.VISIBLE);

                            } else if (seletStatus == DCL_STATUS) {
                                //饼状图占比
                                ArrayList<Double> percents = new ArrayList<>();
                                //饼状图颜色
                                int[] colors = new int[5];
                                // myCirle is looked up only in this branch, so only the pending
                                // status fills the pie chart.
                                myCirle = (MyCirle) findViewById(R.id.myCirle);
                                jrts.setText("报名时间: "+person.getApplyTime().substring(0,10));
                                jd_count.setText(person.getTotalReceiveNumber() + "");
                                ljgz_count.setText(person.getTotalWorkInDays() + "");
                                // Replaces the placeholder from initView with the actual number of
                                // evaluation records. The list must be non-null here and in the
                                // tag block below.
                                pj_label.setText("共" + person.getEvaluateRecord().size() + "人对他进行评价");
                                person_pj_xj.setStar(Float.parseFloat(person.getEvaluateValue()) / 2);
                                if (person.getTotalWorkType() != null && person.getTotalWorkType().size() > 0) {
                                    Integer totalCount = 0;
                                    Integer otherCount = 0;
                                    int[] colorNums = new int[]{
                                            Color.parseColor("#12C287"),
                                            Color.parseColor("#069DF1"),
                                            Color.parseColor("#F88424"),
                                            Color.parseColor("#B33EF2"),
                                            Color.parseColor("#F05178")};
                                    // Collections.sort uses TotalWorkType's own ordering. The
                                    // legend rows and the percentages both read from this sorted
                                    // list.
                                    List<TotalWorkType> workTypes = person.getTotalWorkType();
                                    //排序
                                    Collections.sort(workTypes);
                                    for (int i = 0; i < person.getTotalWorkType().size(); i++) {
                                        // The first four sorted types each get their own row and
                                        // colour. Every later type is summed into row 4 with the
                                        // fifth colour. With six types, rows 0 to 3 show types 0
                                        // to 3, and row 4 shows the count of types 4 and 5
                                        // together.
                                        if (i < 4) {
                                            workTypeLayoutList.get(i).setVisibility(View.VISIBLE);
                                            workTypeList.get(i).setText(workTypes.get(i).getCategoryName() + " " + workTypes.get(i).getNumber());
                                            colors[i] = colorNums[i];
                                        } else {
                                            workTypeLayoutList.get(4).setVisibility(View.VISIBLE);
                                            otherCount += workTypes.get(i).getNumber().intValue();
                                            colors[4] = colorNums[4];
                                        }
                                        // Rewritten on every pass, so it ends up showing the final
                                        // otherCount, or "其他 0" when there are four types or
                                        // fewer.
                                        workTypeList.get(4).setText("其他 " + otherCount);
                                        // totalCount is the sum of all types and is the divisor
                                        // for every slice below.
                                        totalCount += workTypes.get(i).getNumber().intValue();
                                    }
                                    //计算比例
                                    float sum = 0;
                                    for (int i = 0; i < workTypes.size(); i++) {
                                        BigDecimal singleCount;
                                        // Each share keeps two significant digits, with HALF_DOWN
                                        // rounding.
                                        MathContext mc = new MathContext(2, RoundingMode.HALF_DOWN);
                                        // For counts 6, 3, 2, 1, 1 (total 13), the first four
                                        // shares are 0.46, 0.23, 0.15 and 0.077, so sum is 0.917.
                                        if (i < 4) {
                                            singleCount = new BigDecimal("" + workTypes.get(i).getNumber()).divide(
                                                    new BigDecimal("" + totalCount), mc);
                                            percents.add(singleCount.doubleValue());
                                            sum += Float.parseFloat("" + singleCount.doubleValue());
                                        } else {
                                            // The fifth slice is whatever the first four leave: 1
                                            // - 0.917 ≈ 0.083 in that example. sum is a float, so
                                            // this value carries float rounding.
                                            double num = Double.parseDouble("" + (1f - sum));
                                            percents.add(num);
                                        }
                                        // Stops after index 4, so the chart never has more than
                                        // five slices. With four types or fewer there is no
                                        // remainder slice, and the rounded shares may not add to
                                        // exactly 1.
                                        if (i == 4) {
                                            break;
                                        }
                                    }
                                    myCirle.setIsHaveAnim(false);
                                    // colors has five entries. Entries with no work type stay 0,
                                    // but only as many slices as percents holds are drawn.
                                    myCirle.setColors(colors);
                                    myCirle.setPercents(percents);
                                    myCirle.setVisibility(View.VISIBLE);
                                } else {
                                    // With no work types at all, the chart becomes one full blue
                                    // slice, and row 2 shows a zero count.
                                    ArrayList<Double> percentsAgin = new ArrayList<>();
                                    percentsAgin.add(Double.parseDouble("1"));
                                    myCirle.setIsHaveAnim(false);
                                    myCirle.setColors(new int[]{Color.parseColor("#069DF1")});
                                    myCirle.setPercents(percentsAgin);
                                    myCirle.setVisibility(View.VISIBLE);
                                    work_type_item2.setVisibility(View.VISIBLE);
                                    work_type_text2.setText("工种 " + 0 + "单");
                                }

                                //待处理评价标签
                                if (person.getEvaluateRecord().size() > 0) {
                                    labelsView.setVisibility(View.VISIBLE);
                                    // Collects the distinct tags from every evaluation record.
                                    // "认真,仔细" and "仔细" give the two tags 认真 and 仔细, listed in
                                    // HashSet iteration order.
                                    Set<String> labelSet = new HashSet<>();
                                    for (EvaluateRecord evateRecord : person.getEvaluateRecord()) {
                                        if (StringUtil.isNotBlank(evateRecord.getLabel())
                                                && evateRecord.getLabel().split(",").length > 0) {
                                            for (int i = 0; i < evateRecord.getLabel().split(",").length; i++) {
                                                labelSet.add(evateRecord.getLabel().split(",")[i]);
                                            }
                                        }
                                    }
                                    Object[] objArray = labelSet.toArray();
                                    List<String> stringsList = new ArrayList<>();
                                    for (Object anObjArray : objArray) {
                                        stringsList.add(anObjArray.toString());
                                    }
                                    labelsView.setLabels(stringsList);
                                    // stringsList was built from objArray in the same order and
                                    // the set holds no duplicates, so each index matches once. ids
                                    // ends up as every index from 0 to size-1, and all tags are
                                    // shown selected.
                                    final List<Integer> ids = new ArrayList<>();
                                    for (int i = 0; i < stringsList.size(); i++) {
                                        for (int j = 0; j < objArray.length; j++) {
                                            if (stringsList.get(i).equals(objArray[j].toString())) {
                                                ids.add(i);
                                            }
                                        }

                                    }
                                    if (ids.size() > 0) {
                                        labelsView.setSelects(ids);
                                        // 某个标签被点击时回调
                                        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                                            @Override
                                            public void onLabelClick(TextView label, Object data, int position) {
                                                labelsView.clearAllSelect();
                                                labelsView.setSelects(ids);
                                            }
                                        });
                                    }

                                }
                            } else if (seletStatus == LZ_STATUS) {
                                lastMonth =person.getLastMonth();
                                ljdk_text.setText((person.getTotalInDays() != null ? person.getTotalInDays() : "") + "天");
                                // Unlike the in-group branch, a blank join time shows an empty
                                // string instead of throwing.
                                join_time.setText(StringUtil.isNotBlank(person.getJoinTime()) ?
                                        person.getJoinTime().substring(0, 10) : "");
                                List<TotalRecord> totalRecords = person.getTotalRecord();
                                if (totalRecords.size() > 0) {
                                    BigDecimal totalPirce = new BigDecimal("0");
                                    ljjg_text.removeAllViews();
                                    for (TotalRecord record : totalRecords) {
                                        TextView tv = new TextView(getApplicationContext());
                                        LinearLayout.LayoutParams laParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        laParam.setMargins(0, 0, px2dip(15), 0);
                                        tv.setTextSize(17);
                                        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                        String htmlText = "<font color=\"#141414\">" +
                                                record.getCategoryName() +
                                                "/" +
                                                record.getNumber().floatValue() +
                                                (record.getUnit() != null ? record.getUnit() : "") +
                                                "/" +
                                                "</font>" +
                                                "<font color=\"#F88424\">" +
                                                record.getNumber().
                                                        multiply(new BigDecimal(record.getPrice())).
                                                        floatValue() +
                                                "元" +
                                                "</font>";
                                        tv.setText(getHtmlStr(htmlText));
                                        totalPirce = totalPirce.add(record.getNumber()
                                                .multiply(new BigDecimal(record.getPrice())));
                                        ljjg_text.addView(tv);
                                    }
                                    TextView tv = new TextView(getApplicationContext());
                                    LinearLayout.LayoutParams laParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    laParam.setMargins(0, px2dip(15), px2dip(15), 0);
                                    tv.setTextSize(17);
                                    tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                    String htmlText =
                                            "<font color=\"#141414\">" +
                                                    "总计：" +
                                                    "</font>" +
                                                    "<font color=\"#F88424\">" +
                                                    totalPirce.floatValue() +
                                                    "元" +
                                                    "</font>";
                                    tv.setText(getHtmlStr(htmlText));
                                    ljjg_text.addView(tv);

                                }
                                labelsView.setVisibility(View.VISIBLE);
                                // isEvaluate 1 means an evaluation already exists: show its stars
                                // and tags read-only. isEvaluate 2 means the user may submit a new
                                // one.
                                if (isEvaluate == 1) {
                                    // Halves the stored ten-point value onto the five-star bar,
                                    // the same mapping used for the overall rating.
                                    person_pj_xj.setStar(person.getEvaluate().getEvaluateValue() / 2);
                                    person_pj_xj.setClickable(false);
                                    submit.setVisibility(View.GONE);
                                    if (StringUtil.isNotBlank(person.getEvaluate().getLabel())) {
                                        // Replaces the candidate tag list with this evaluation's
                                        // own tags, split on commas.
                                        label = new ArrayList<>();
                                        String[] labelStr = person.getEvaluate().getLabel().split(",");
                                        for (String aLabelStr : labelStr) {
                                            label.add(aLabelStr.toString());
                                        }
                                        labelsView.setLabels(label);
                                        // Each tag is matched against every split string, so all
                                        // tags end up selected. A repeated string such as "a,a"
                                        // adds each matching index twice.
                                        final List<Integer> ids = new ArrayList<>();
                                        for (int i = 0; i < label.size(); i++) {
                                            for (int j = 0; j < labelStr.length; j++) {
                                                if (label.get(i).equals(labelStr[j].toString())) {
                                                    ids.add(i);
                                                }
                                            }

                                        }
                                        if (ids.size() > 0) {
                                            labelsView.setSelects(ids);
                                            // 某个标签被点击时回调
                                            labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                                                @Override
                                                public void onLabelClick(TextView label, Object data, int position) {
                                                    labelsView.clearAllSelect();
                                                    labelsView.setSelects(ids);
                                                }
                                            });
                                        }

                                    }


                                } else if (isEvaluate == 2) {
                                    // The candidate tags set in initView stay selectable, and the
                                    // submit listener sends whichever of them are selected.
                                    submit.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    }
                    break;
                // After an accept, the screen switches to the in-group layout instead of closing.
                // The views and listeners are set up again and the detail is reloaded. The result
                // code tells the caller that the worker was accepted.
                case 1005:
                    Intent intentTemp = new Intent();
                    seletStatus = ZZ_STATUS;
                    initView();
                    initData();
                    initLister();
                    setResult(PERSON_ACCEPT, intentTemp);
                    break;
                // Leave, reject and evaluate each set their own result code and close the screen,
                // so the caller can tell which action happened.
                case 1004:
                    setResult(PERSON_LEAVE, new Intent());
                    finish();
                    break;
                case 1006:
                    setResult(PERSON_REFUSE, new Intent());
                    finish();
                    break;
                case 1007:
                    setResult(EVALUATE_ADD, new Intent());
                    finish();
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    protected void onResume() {
        initData();
        super.onResume();
    }

    /**
     * Must run after initView, because every listener is set on a field that initView binds. It
     * runs again after an accept.
     */
    private void initLister() {
        /*
         * 评价标签选中变更
         * */
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
            }
        });
        /*
         *累计打卡
         * */
        ljdk_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TotalWorksActivity.buildIntent(getApplicationContext(),
                        taskStationId,taskPersonId,personName,lastMonth));
            }
        });
        /*
         *累计结工
         * */
        ljjg_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TotalWorksActivity.buildIntent(getApplicationContext(),
                        taskStationId,taskPersonId,personName,lastMonth));
            }
        });
        //离组
        lz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network calls run off the main thread. Only the success path goes back through
                // handlerN. A non-success response shows its message, and a null response does
                // nothing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PersonLeaveRequest request = new PersonLeaveRequest(taskPersonId);
                        PersonLeaveClient personLeaveClient = new PersonLeaveClient(PersonDetailActivity.this);
                        personLeaveClient.setRequestBody(request);
                        try {
                            BaseResponse response = personLeaveClient.request(BaseResponse.class);
                            if (response != null) {
                                if (isSuccessNet(response)) {
                                    Message m = new Message();
                                    m.what = 1004;
                                    handlerN.sendMessage(m);
                                } else {
                                    showMsg(response.getMsg());
                                }
                            }
                        } catch (IOException e) {
                            // An IOException only dismisses the progress dialog, and no message is
                            // sent, so the screen stays as it was.
                            dismissProgressDialog();
                        }
                    }
                }).start();
            }
        });
        /*
         * 接收申工
         * */
        jssg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same examine endpoint as the reject button below; only the code differs:
                        // 1 here, 4 there. Success produces message 1005 here and 1006 there.
                        PersonExamineRequest request = new PersonExamineRequest(taskPersonId, 1);
                        PersonExamineClient personExamineClient = new PersonExamineClient(PersonDetailActivity.this);
                        personExamineClient.setRequestBody(request);
                        try {
                            BaseResponse response = personExamineClient.request(BaseResponse.class);
                            if (response != null) {
                                if (isSuccessNet(response)) {
                                    Message m = new Message();
                                    m.what = 1005;
                                    handlerN.sendMessage(m);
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
        /*
         * 驳回申工
         * */
        jjbk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PersonExamineRequest request = new PersonExamineRequest(taskPersonId, 4);
                        PersonExamineClient personExamineClient = new PersonExamineClient(PersonDetailActivity.this);
                        personExamineClient.setRequestBody(request);
                        try {
                            BaseResponse response = personExamineClient.request(BaseResponse.class);
                            if (response != null) {
                                if (isSuccessNet(response)) {
                                    Message m = new Message();
                                    m.what = 1006;
                                    handlerN.sendMessage(m);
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
        /*
         * 拖动
         * */
        person_pj_xj.setOnRatingChangeListener(new com.example.threework.assembly.RatingBar.OnRatingChangeListener() {
            // Called each time the rating bar changes, so evaluateValue always holds the last
            // value dragged to.
            @Override
            public void onRatingChange(float ratingCount) {
                // Maps the five-star bar back to the ten-point scale used when reading: 3.5 stars
                // gives 7.
                evaluateValue = (int) (ratingCount * 2);
            }
        });
        /*
         * 提交评价
         * */
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Built on the worker thread from the shared fields when the tap happens:
                        // the static station and person ids, the last rating, and the current tag
                        // selection.
                        EvaluteAddRequest request = new EvaluteAddRequest();
                        request.setTaskStationId(taskStationId);
                        request.setTaskPersonId(taskPersonId);
                        request.setEvaluateValue(evaluateValue);
                        String lableStr = "";
                        if (labelsView.getSelectLabelDatas().size() != 0) {
                            for (Object o : labelsView.getSelectLabelDatas()) {
                                // Joins the selected tags with a trailing comma: 认真 and 热情 give
                                // "认真,热情,".
                                lableStr += (o + ",");

                            }
                        }
                        // Drops that trailing comma, giving "认真,热情". With nothing selected, the
                        // label is the empty string.
                        request.setLabel(lableStr.isEmpty() ? "" : lableStr.substring(0, lableStr.length() - 1));
                        request.setVersion(1);
                        EvaluateAddClient evaluateAddClient = new EvaluateAddClient(PersonDetailActivity.this);
                        evaluateAddClient.setRequestBody(request);
                        try {
                            // A null response (network error, already shown by the client) does nothing.
                            BaseResponse response = evaluateAddClient.request(BaseResponse.class);
                            // isSuccessNet is called even when the response is null. The else
                            // branch only shows a message when there is a response to read.
                            if (isSuccessNet(response)) {
                                Message m = new Message();
                                m.what = 1007;
                                handlerN.sendMessage(m);
                            } else if (response != null) {
                                showMsg(response.getMsg());
                            }
                        } catch (IOException e) {
                            dismissProgressDialog();
                        }
                    }
                }).start();
            }
        });
    }

    private void initData() {
        // The person id defaults to 0 when the intent lacks the extra, and in that case no request
        // is made.
        if (taskPersonId != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final GetPersonDetailClient getPersonDetailClient = new GetPersonDetailClient(
                            PersonDetailActivity.this, taskPersonId);
                    try {
                        PersonDetailResponse response = getPersonDetailClient.request(PersonDetailResponse.class);
                        if (isSuccessNet(response)) {
                            Message m = new Message();
                            // The detail object travels in msg.obj and is cast back to
                            // PersonDetail in handleMessage. It may be null, and the handler
                            // checks for that.
                            m.obj = response.getData();
                            m.what = 1003;
                            handlerN.sendMessage(m);
                        } else if (response != null) {
                            showMsg(response.getMsg());
                        }
                    } catch (IOException e) {
                        dismissProgressDialog();
                    }
                }
            }).start();
        }

    }


}
