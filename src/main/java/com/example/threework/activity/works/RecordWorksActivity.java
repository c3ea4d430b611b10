/*
 * Shows one work site's attendance: a month or week calendar marked with daily check-in and
 * work-record counts, plus a list of each worker's entries for the selected day. Every reload goes
 * through getWorkData, which runs on resume, when a calendar day is picked and when a site is
 * picked from the popup. It starts two background requests whose results come back to handlerN as
 * message 1001 (month) and message 1002 (day). handlerN turns the month data into calendar marks
 * through getRecodMap and the day data into a RecordWorksAdapter. The shared fields
 * yearN/monthN/dayN, taskStationId, date and load link these steps, and clicks pass the current
 * site, day and worker on to other activities.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.activity.person.WorkTypePersonManageActivity;
import com.example.threework.adapter.RecordWorksAdapter;
import com.example.threework.adapter.RecordWorksAdapter.onClickRecordView;
import com.example.threework.assembly.MyCalendarLayout;
import com.example.threework.assembly.MyListView;
import com.example.threework.assembly.SlideHolderScrollView;
import com.example.threework.calendar.RecordWorksMonthView;
import com.example.threework.calendar.RecordWorksWeekView;
import com.example.threework.net.httpclient.RecordCalendarClient;
import com.example.threework.net.httpclient.RecordDayClient;
import com.example.threework.net.response.RecordCalendarResponse;
import com.example.threework.net.response.RecordDayResponse;
import com.example.threework.until.StringUtil;
import com.example.threework.until.TimeManager;
import com.example.threework.until.TimeUtil;
import com.example.threework.until.ToastAlone;
import com.example.threework.vo.In;
import com.example.threework.vo.Record;
import com.example.threework.vo.RecordCalemdar;
import com.example.threework.vo.RecordCalemdarVo;
import com.example.threework.vo.RecordDay;
import com.example.threework.vo.RecordUser;
import com.example.threework.vo.TaskB;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordWorksActivity extends BaseActivity {
    private TextView month_text, prev_month, next_month, select_month;
    private CalendarView calendarView;
    private MyCalendarLayout mCalendarLayout;
    private TextView calendar_ss_btn;
    private LinearLayout record_work_layout, list_header, empty_layout;
    private MyListView dk_list;
    private View list_top_xt;//打卡记录上面虚线
    private RecordWorksAdapter recordWorksAdapter;
    /**
     * Last day response accepted by handlerN. The row click handlers read workers, settings and
     * the site id from it by row position, so it has to match the adapter set in the same message.
     */
    private RecordDay recordDay;
    /**
     * Holds the monthDate and dayDate strings of the latest getWorkData call. The click handlers
     * read dayDate from here when they open a worker's record.
     */
    private Map<String, String> date;
    /**
     * Both are obtained from TimeManager.getInstance() in initLister. stationManager shows the
     * site list and monthManager shows the month picker.
     */
    private TimeManager stationManager, monthManager;
    private List<TaskB> taskBList;
    /**
     * Null until the first initData, which is how initData tells a first start from a later
     * resume. After that, only the site popup changes it.
     */
    private Long taskStationId;
    private SlideHolderScrollView scroll_view;
    /**
     * Names and ids are filled in the same loop from taskBList, so index i of one list matches
     * index i of the other. Both stay null when the taskBListStr extra is blank.
     */
    private List<String> stationNameList;
    private List<Long> stationIdList;
    /**
     * These start as today's date in initView and then follow the day selected on the calendar.
     * getWorkData and getRecodMap read them.
     */
    private int yearN, monthN, dayN;//年月日
    private TextView xq_date;
    private Button yggl_btn;
    private String stationName;
    private int load;//getWorkData的次数，丢弃较早一次的返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_works);
        // initTitleView is called before initView and initLister, which use the inherited title
        // views header_img, jgsz_btn and header_title.
        initTitleView();
        initView();
        initLister();
    }

    private void initView() {
        // Shows the title image and the settings button whose listener is set in initLister.
        header_img.setVisibility(View.VISIBLE);
        jgsz_btn.setVisibility(View.VISIBLE);
        month_text = (TextView) findViewById(R.id.month_text);
        prev_month = (TextView) findViewById(R.id.prev_month);
        next_month = (TextView) findViewById(R.id.next_month);
        select_month = (TextView) findViewById(R.id.select_month);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        mCalendarLayout = (MyCalendarLayout) findViewById(R.id.mCalendarLayout);
        calendar_ss_btn = (TextView) findViewById(R.id.calendar_ss_btn);
        record_work_layout = (LinearLayout) findViewById(R.id.record_work_layout);
        list_header = (LinearLayout) findViewById(R.id.list_header);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        dk_list = (MyListView) findViewById(R.id.dk_list);
        list_top_xt = findViewById(R.id.list_top_xt);
        xq_date = (TextView) findViewById(R.id.xq_date);
        yggl_btn = (Button) findViewById(R.id.yggl_btn);
        scroll_view = (SlideHolderScrollView) findViewById(R.id.scroll_view);
        //今日日期全局变量
        yearN = calendarView.getCurYear();
        monthN = calendarView.getCurMonth();
        dayN = calendarView.getCurDay();
        // The month label is not zero-padded: year 2024 and month 3 give 2024年3月.
        month_text.setText(yearN + "年" + monthN + "月");
        // Month and week cells are drawn by the app's own view classes instead of the library
        // defaults.
        calendarView.setMonthView(RecordWorksMonthView.class);
        calendarView.setWeekView(RecordWorksWeekView.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData reruns on every resume, so returning from AddWorksActivity or the settings
        // screen reloads both the calendar and the day list. The scroll view then goes back to the
        // top.
        initData();
        scroll_view.fullScroll(View.FOCUS_UP);
    }

    /**
     * Builds a library Calendar for one day with the given content as its scheme text. getRecodMap
     * passes a RecordCalemdarVo serialized as JSON.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, String content) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme(content);
        return calendar;
    }

    private void initData() {
        // Runs on every resume; the station is read from the intent extras only the first time,
        // so a station picked from the popup stays. taskStationId falls back to 0 when the extra
        // is missing.
        String taskBListStr = getIntent().getStringExtra("taskBListStr");
        if (taskStationId == null) {
            stationName = getIntent().getStringExtra("stationName");
            taskStationId = getIntent().getLongExtra("taskStationId", 0);
        }
        // The site lists are rebuilt from the extra on every resume. A blank extra leaves them as
        // they were, which is null on a first start.
        if (StringUtil.isNotBlank(taskBListStr)) {
            taskBList = JSON.parseArray(taskBListStr, TaskB.class);
            stationNameList = new ArrayList<>();
            stationIdList = new ArrayList<>();
            for (TaskB taskB : taskBList) {
                stationNameList.add(taskB.getName());
                stationIdList.add(taskB.getBusTaskStationId());
            }//for获取工地名称数据源
        }
        // The title is 考勤- plus the site name. With no stationName extra, string concatenation
        // makes this 考勤-null.
        header_title.setText("考勤-" + stationName);
        getWorkData();
    }

    /**
     * 设置日历记录数据(使用bean类)
     */
    private Map<String, Calendar> getRecodMap(RecordCalemdar recordCalemdar) {
        // Builds the map for calendarView.setSchemeDate, one Calendar per marked day. A later put
        // with the same key replaces an earlier one, so a day with real counts overwrites a mark
        // that carries only the total.
        Map<String, Calendar> map = new HashMap<>();
        List<In> allInList = recordCalemdar.getIn();
        List<Record> allOutList = recordCalemdar.getRecord();
        // A nonzero site headcount shows the list and marks the record days. Zero shows the empty
        // layout instead and marks only the two default days.
        if (recordCalemdar.getTotalStationPeople() != 0) {
            Integer allTotalPersonNum = recordCalemdar.getTotalStationPeople();
            empty_layout.setVisibility(View.GONE);
            dk_list.setVisibility(View.VISIBLE);
            // For a positive headcount, the first day of the month and the selected day get a mark
            // holding only the total. The getMonOfDay result is cut as four digits of year, two of
            // month and two of day (0-4, 4-6, 6-8).
            if (allTotalPersonNum > 0) {
                RecordCalemdarVo recordCalemdarVo = new RecordCalemdarVo();
                recordCalemdarVo.setTotalStationPeople(allTotalPersonNum);
                Calendar calendar = getSchemeCalendar(yearN, monthN, 1, JSON.toJSONString(recordCalemdarVo));
                String monOfDay = TimeUtil.getMonOfDay(calendar.toString());//当月第一天
                map.put(monOfDay, getSchemeCalendar(Integer.parseInt(monOfDay.substring(0, 4)), Integer.parseInt(monOfDay.substring(4, 6)), Integer.parseInt(monOfDay.substring(6, 8)), JSON.toJSONString(recordCalemdarVo)));
                Calendar calendar1 = getSchemeCalendar(yearN, monthN, dayN, JSON.toJSONString(recordCalemdarVo));
                String monOfDay1 = TimeUtil.getMonOfDay(calendar1.toString());//选中日期
                map.put(monOfDay1, getSchemeCalendar(Integer.parseInt(monOfDay1.substring(0, 4)), Integer.parseInt(monOfDay1.substring(4, 6)), Integer.parseInt(monOfDay1.substring(6, 8)), JSON.toJSONString(recordCalemdarVo)));
            }
            // Each check-in day gets its check-in count. If a work record has the same inDate,
            // that record's count is added too.
            if (allInList.size() > 0) {
                for (int i = 0; i < allInList.size(); i++) {
                    RecordCalemdarVo recordCalemdarVo = new RecordCalemdarVo();
                    recordCalemdarVo.setTotalStationPeople(allTotalPersonNum);
                    recordCalemdarVo.setDkNumber(allInList.get(i).getNumber());
                    if (allOutList.size() > 0) {
                        for (int k = 0; k < allOutList.size(); k++) {
                            if (allInList.get(i).getInDate().equals(allOutList.get(k).getInDate())) {
                                recordCalemdarVo.setJgNumber(allOutList.get(k).getNumber());
                                // Matched records are removed from the response's own list, so the
                                // loop further down handles only the records left over.
                                allOutList.remove(k);
                            }
                        }
                    }
                    // inDate is read as yyyy-MM-dd with separators: 2024-03-05 gives year 2024,
                    // month 3 and day 5. The map key is the built Calendar's toString().
                    String inDate = allInList.get(i).getInDate();
                    int year = Integer.parseInt(inDate.substring(0, 4));
                    int month = Integer.parseInt(inDate.substring(5, 7));
                    int day = Integer.parseInt(inDate.substring(8, 10));
                    map.put(getSchemeCalendar(year, month, day, JSON.toJSONString(recordCalemdarVo)).toString(), getSchemeCalendar(year, month, day, JSON.toJSONString(recordCalemdarVo)));
                }
            }
            // Records with no matching check-in day get a mark with the total and the work count
            // only.
            if (allOutList.size() > 0) {
                for (int i = 0; i < allOutList.size(); i++) {
                    RecordCalemdarVo recordCalemdarVo = new RecordCalemdarVo();
                    recordCalemdarVo.setTotalStationPeople(allTotalPersonNum);
                    recordCalemdarVo.setJgNumber(allOutList.get(i).getNumber());
                    String inDate = allOutList.get(i).getInDate();
                    int year = Integer.parseInt(inDate.substring(0, 4));
                    int month = Integer.parseInt(inDate.substring(5, 7));
                    int day = Integer.parseInt(inDate.substring(8, 10));
                    map.put(getSchemeCalendar(year, month, day, JSON.toJSONString(recordCalemdarVo)).toString(), getSchemeCalendar(year, month, day, JSON.toJSONString(recordCalemdarVo)));
                }
            }
        } else {
            // With a zero headcount, the first day and the selected day still get marks with total
            // 0. Any in or record lists in the response are not used.
            RecordCalemdarVo recordCalemdarVo = new RecordCalemdarVo();
            recordCalemdarVo.setTotalStationPeople(0);
            Calendar calendar = getSchemeCalendar(yearN, monthN, 1, JSON.toJSONString(recordCalemdarVo));
            String monOfDay = TimeUtil.getMonOfDay(calendar.toString());//当月第一天
            map.put(monOfDay, getSchemeCalendar(Integer.parseInt(monOfDay.substring(0, 4)), Integer.parseInt(monOfDay.substring(4, 6)), Integer.parseInt(monOfDay.substring(6, 8)), JSON.toJSONString(recordCalemdarVo)));
            Calendar calendar1 = getSchemeCalendar(yearN, monthN, dayN, JSON.toJSONString(recordCalemdarVo));
            String monOfDay1 = TimeUtil.getMonOfDay(calendar1.toString());//选中日期
            map.put(monOfDay1, getSchemeCalendar(Integer.parseInt(monOfDay1.substring(0, 4)), Integer.parseInt(monOfDay1.substring(4, 6)), Integer.parseInt(monOfDay1.substring(6, 8)), JSON.toJSONString(recordCalemdarVo)));
            empty_layout.setVisibility(View.VISIBLE);
            dk_list.setVisibility(View.GONE);
        }
        return map;
    }

    /**
     * The Handler is created with the activity, so handleMessage runs on that thread together with
     * the UI updates and reads of load. A message whose arg1 differs from load comes from an older
     * getWorkData call and is dropped, so a slow answer for an earlier day or site cannot
     * overwrite newer data.
     */
    private Handler handlerN = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 != load) {
                return;
            }
            switch (msg.what) {
                case 1001://获取当月日历打卡记录
                    RecordCalemdar recordCalemdar = (RecordCalemdar) msg.obj;
                    dismissProgressDialog();
                    // getRecodMap also switches the empty layout and list visibility while
                    // building the marks.
                    calendarView.setSchemeDate(getRecodMap(recordCalemdar));
                    dismissProgressDialog();
                    break;
                case 1002://获取当天打卡记录
                    recordDay = (RecordDay) msg.obj;
                    // With no users the header and divider are hidden and the previous day's
                    // rows are taken off dk_list.
                    if (recordDay.getUser().size() > 0) {
                        list_header.setVisibility(View.VISIBLE);
                        list_top_xt.setVisibility(View.VISIBLE);
                        // A new adapter is built for each accepted day response. The row callback
                        // reads the recordDay field, which was set from this same message.
                        recordWorksAdapter = new RecordWorksAdapter(getApplicationContext(), recordDay, stationName);
                        recordWorksAdapter.setOnClickRecordView(new onClickRecordView() {
                            @Override
                            public void jgBtnClick(int position) {
                                // dayDate is read from the date field at click time, which means
                                // the day of the latest getWorkData call.
                                Intent intent = AddWorksActivity.buildIntent(getApplicationContext(), taskStationId,
                                        recordDay.getUser().get(position).getTaskPersonId(), recordDay.getUser().get(position).getName(), date.get("dayDate"), JSON.toJSONString(recordDay.getSetting()), JSON.toJSONString(recordDay.getUser().get(position).getIn()), JSON.toJSONString(recordDay.getUser().get(position).getRecord()), recordDay.getUser().get(position).getStatus());
                                startActivity(intent);
                            }
                        });
                        dk_list.setAdapter(recordWorksAdapter);
                    } else {
                        list_header.setVisibility(View.GONE);
                        list_top_xt.setVisibility(View.GONE);
                        dk_list.setAdapter(null);
                    }
                    dismissProgressDialog();
                    break;
            }
        }
    };

    /**
     * Reloads both the month calendar and the selected day for taskStationId at yearN/monthN/dayN.
     * The two requests run on parallel threads, so 1001 and 1002 can arrive in either order. The
     * station and date are taken before the threads start so both use the same station, month and
     * day; answers of an earlier call (arg1 below load) are dropped by handlerN.
     */
    public void getWorkData() {
        showProgressDialog("加载数据中...");
        date = getDateByYearMonthDay(yearN, monthN, dayN);
        // The heading says 今天 only when the selected day equals the calendar's current date.
        // Otherwise it shows dayDate, for example (2024-03-05).
        if ((yearN == calendarView.getCurYear()) && (monthN == calendarView.getCurMonth()) && (dayN == calendarView.getCurDay())) {
            xq_date.setText("打卡记工详情(今天)");
        } else {
            xq_date.setText("打卡记工详情" + "(" + date.get("dayDate") + ")");
        }
        final Long stationN = taskStationId;
        final Map<String, String> dateN = date;
        // load is incremented before the threads start, so each call gets a tag larger than every
        // earlier one.
        final int loadN = ++load;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The month request sends monthDate, for example 2024-03, together with the copied
                // site id stationN.
                RecordCalendarClient recordCalendarClient = new RecordCalendarClient(RecordWorksActivity.this, stationN, null, dateN.get("monthDate"));
                RecordCalendarResponse recordCalendarResponse = null;
                try {
                    recordCalendarResponse = recordCalendarClient.request(RecordCalendarResponse.class);
                    // A null response (network error, already shown by the client) dismisses the
                    // progress dialog opened above.
                    if (recordCalendarResponse != null) {
                        if (isSuccessNet(recordCalendarResponse)) {
                            //成功返回
                            dismissProgressDialog();
                            Message message = new Message();
                            message.what = 1001;
                            message.arg1 = loadN;
                            message.obj = recordCalendarResponse.getData();
                            handlerN.sendMessage(message);
                        } else {
                            dismissProgressDialog();
                            showMsg(recordCalendarResponse.getMsg());
                        }
                    } else {
                        dismissProgressDialog();
                    }
                } catch (IOException e) {
                    dismissProgressDialog();
                }

            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The day request sends dayDate, for example 2024-03-05. On success the dialog is
                // closed by handlerN when it handles 1002.
                RecordDayClient recordDayClient = new RecordDayClient(RecordWorksActivity.this, stationN, dateN.get("dayDate"));
                RecordDayResponse recordDayResponse = null;
                try {
                    recordDayResponse = recordDayClient.request(RecordDayResponse.class);
                    if (recordDayResponse != null) {
                        if (isSuccessNet(recordDayResponse)) {
                            Message message = new Message();
                            message.what = 1002;
                            message.arg1 = loadN;
                            message.obj = recordDayResponse.getData();
                            handlerN.sendMessage(message);
                            //成功返回
                        } else {
                            // A failed day request shows the server's message.
                            showMsg(recordDayResponse.getMsg());
                        }
                    }
                } catch (IOException e) {
                    dismissProgressDialog();
                }

            }
        }).start();


    }

    /**
     * 根据年月日获取日期
     */
    private Map<String, String> getDateByYearMonthDay(int yearN, int monthN, int dayN) {
        //monthDate格式为1999-09
        Map<String, String> map = new HashMap<>();
        // Month and day are zero-padded to two digits, since 0 + "" + 3 gives "03". So (2024, 3,
        // 5) gives monthDate 2024-03 and dayDate 2024-03-05. The parameters shadow the fields with
        // the same names.
        String monthOfDay = "";
        String dayDay = "";
        if (monthN >= 10) {
            monthOfDay = "" + monthN;
        } else {
            monthOfDay = 0 + "" + monthN;
        }
        if (dayN >= 10) {
            dayDay = "" + dayN;
        } else {
            dayDay = 0 + "" + dayN;
        }
        map.put("monthDate", yearN + "-" + monthOfDay);
        map.put("dayDate", yearN + "-" + monthOfDay + "-" + dayDay);
        return map;
    }

    private void initLister() {
        calendar_ss_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the calendar between a one-week strip and the full month. The button
                // text names what the next tap will do.
                if (mCalendarLayout.isExpand()) {
                    mCalendarLayout.showWeekN();
                    calendar_ss_btn.setText("展开整月");
                } else {
                    mCalendarLayout.showMonthN();
                    calendar_ss_btn.setText("往上收起");
                }
            }
        });
        prev_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToPre();
            }
        });
        next_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext();
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // The selected day is read from the view, not from the calendar argument. The
                // month label and both requests are then refreshed.
                yearN = calendarView.getSelectedCalendar().getYear();
                monthN = calendarView.getSelectedCalendar().getMonth();
                dayN = calendarView.getSelectedCalendar().getDay();
                month_text.setText(yearN + "年" + monthN + "月");
                getWorkData();
            }
        });
        header_title.setOnClickListener(new View.OnClickListener() {//选择工地
            @Override
            public void onClick(View v) {
                // The popup lists stationNameList, which is null when no taskBListStr extra was
                // given.
                stationManager.init(getApplicationContext(), TimeManager.TIMEMANAGER_MODE_3, stationNameList, record_work_layout);
                stationManager.showPopWindow();
            }
        });
        jgsz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = WorksSettingActivity.buildIntent(getApplicationContext(), stationName, taskStationId);
                startActivity(intent);
            }
        });
        //        工地选择日期TimePop
        stationManager = TimeManager.getInstance();
        stationManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            @Override
            public void onPopShow() {
                backgroundAlpha(0.5f);
            }

            @Override
            public void onPopDismiss() {
                backgroundAlpha(1f);

            }
        });
        stationManager.setOnSelectN(new TimeManager.OnSelectTimeListenerN() {
            @Override
            public void OnSelect(String name, int position) {
                header_title.setText("考勤-" + name);
                // position indexes stationIdList, which runs parallel to the names shown in the
                // popup. The new site then reloads both the calendar and the day data.
                taskStationId = stationIdList.get(position);
                stationName = name;
                getWorkData();
            }
        });
        //        月份选择日期TimePop
        select_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthManager.setMode_four_day(false);
                monthManager.init(getApplicationContext(), TimeManager.TIMEMANAGER_MODE_4, null, record_work_layout);
                monthManager.showPopWindow();
            }
        });
        monthManager = TimeManager.getInstance();
        monthManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            @Override
            public void onPopShow() {
                backgroundAlpha(0.5f);
            }

            @Override
            public void onPopDismiss() {
                backgroundAlpha(1f);

            }
        });
        monthManager.setOnSelectTimeListener(new TimeManager.OnSelectTimeListener() {
            @Override
            public void OnSelect(int year, int month, int day) {
                // Picking a month scrolls the calendar to that month's first day and updates yearN
                // and monthN. dayN is kept, and getWorkData is not called here.
                calendarView.scrollToCalendar(year, month, 1);
                yearN = year;
                monthN = month;
                month_text.setText(year + "年" + month + "月");
            }
        });
        yggl_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WorkTypePersonManageActivity.class);
                // Opens worker management for the current site id.
                intent.putExtra("taskStationId", taskStationId);
                startActivity(intent);
                //工人管理

            }
        });
        dk_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A site with no work settings sends the user to the settings screen first, with a
                // toast asking for them.
                if (recordDay.getSetting().size() == 0) {
                    ToastAlone.showToast(RecordWorksActivity.this, "请先进行记工设置", Toast.LENGTH_SHORT).show();
                    // This uses the site id from the day response, not taskStationId.
                    Intent intent = WorksSettingActivity.buildIntent(RecordWorksActivity.this, stationName, recordDay.getTaskStationId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    List<Record> recordsList = new ArrayList<>();
                    List<In> inList = new ArrayList<>();
                    // The worker's in and record lists are passed as JSON. A worker whose list is
                    // empty gets a fresh empty list, which serializes as [].
                    if (recordDay.getUser().size() > 0) {
                        if (recordDay.getUser().get(position).getRecord().size() > 0) {
                            recordsList = recordDay.getUser().get(position).getRecord();
                        }
                        if (recordDay.getUser().get(position).getIn().size() > 0) {
                            inList = recordDay.getUser().get(position).getIn();
                        }
                        Intent intent = AddWorksActivity.buildIntent(getApplicationContext(), taskStationId,
                                recordDay.getUser().get(position).getTaskPersonId(), recordDay.getUser().get(position).getName(), date.get("dayDate"), JSON.toJSONString(recordDay.getSetting()), JSON.toJSONString(inList), JSON.toJSONString(recordsList), recordDay.getUser().get(position).getStatus());
                        startActivity(intent);
                    }
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both popups are released when the activity is destroyed.
        stationManager.releasePopWindow();
        monthManager.releasePopWindow();
    }

    /**
     * @param bgAlpha 当前透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the window's alpha to 0.5 while a popup is open and back to 1 after it closes.
        // FLAG_DIM_BEHIND is added on every call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * The intent carries no extras, so initData sees no stationName or taskBListStr and uses site
     * id 0 unless the caller adds them.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, RecordWorksActivity.class);
    }
}
