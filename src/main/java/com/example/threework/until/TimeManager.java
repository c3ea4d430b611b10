/*
 * Shows a bottom popup of wheel pickers for choosing a year and month, a full date, or one item of
 * a custom string list, and reports the choice through listener callbacks. A caller gets a manager
 * from getInstance, calls one of the init overloads with a mode, sets the listeners, then calls
 * showPopWindow. init fills the year, month and day wheels through getYears, getMonths and
 * getDays, whose contents depend on the mode, and changing the year or month wheel rebuilds the
 * lists below it. The shared lists and selected indexes are read by the Sure button, which parses
 * the chosen numbers back out of the suffixed labels.
 */
package com.example.threework.until;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.threework.R;
import com.example.threework.assembly.adapter.ArrayWheelAdapter;
import com.example.threework.assembly.wheelview.OnWheelChangedListener;
import com.example.threework.assembly.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeManager {


    /**
     * Lower bounds for the default lists: the list-based init passes startYear to getYears,
     * getMonths compares its year against it, and startDay is the first day of the default day
     * lists.
     */
    private int startYear = 2013;
    private int startMonth = 1;
    private int startDay = 1;

    /**
     * Start date given to the second init; in mode 5 the year, month and day lists begin after
     * this date, moving to the next month when it is a month's last day.
     */
    private int startYearSx;
    private int startMonthSx;
    private int startDaySx;

    /**
     * Mode 4 year range, ten years either side of TimeUtil.currentYear, so 21 entries with the
     * current year at index 10.
     */
    private int startYearProAdd = TimeUtil.currentYear - 10;
    private int endYearProAdd = TimeUtil.currentYear + 10;


    public static int TIMEMANAGER_MODE_1 = 1; //月份选择
    public static int TIMEMANAGER_MODE_2 = 2; //日期选择
    public static int TIMEMANAGER_MODE_3 = 3; //自定义
    /**
     * Mode 4 shows a fixed ascending range with today preselected; mode 5 lists dates after a
     * start date passed to the second init.
     */
    public static int TIMEMANAGER_MODE_4 = 4;
    public static int TIMEMANAGER_MODE_5 = 5;

    /**
     * Read by getYears, getMonths and getDays, so it must be set before those lists are built.
     */
    private int mode;

    private View parent;

    private Context mContext;
    private View timeView;
    private WheelView wheelYear;
    private WheelView wheelMonth;
    private WheelView wheelDay;
    private WheelView wheelZdy;
    private PopupWindow popupWindow;

    private TextView tvCancel;
    private TextView tvSure;


    private List<String> yearData = new ArrayList<>();
    private List<String> monthData = new ArrayList<>();
    private List<String> dayData = new ArrayList<>();
    private List<String> zdyList = new ArrayList<>();

    /**
     * Positions of the selected entries in yearData, monthData, dayData and zdyList;
     * changeListener keeps them current and the Sure handler reads the labels at these positions.
     */
    private int yearIndex = 0;
    private int monthIndex = 0;
    private int dayIndex = 0;
    private int zdyIndex = 0;

    private static TimeManager manager = null;

    /**
     * Used only in mode 4, where it decides whether the day wheel is visible; init reads it, so
     * set it before init.
     */
    private boolean mode_four_day = true;

    /**
     * Each call builds a new manager and stores it in the static field, so no lists, indexes or
     * popup carry over from an earlier picker.
     */
    public static TimeManager getInstance() {
        manager = null;
        manager = new TimeManager();
        return manager;
    }

    public boolean isMode_four_day() {
        return mode_four_day;
    }

    public void setMode_four_day(boolean mode_four_day) {
        this.mode_four_day = mode_four_day;
    }

    //自定义选择器时必须传入自定义的list
    public void init(Context context, int mode, List<String> zdy, View parent) {
        // The mode is stored before any list is built because the list builders branch on it.
        mContext = context;
        this.mode = mode;
        zdyList = zdy;
        this.parent = parent;
        timeView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_time, null);
        wheelZdy = timeView.findViewById(R.id.zdy_list);
        wheelYear = timeView.findViewById(R.id.time_year);
        wheelMonth = timeView.findViewById(R.id.time_month);
        wheelDay = timeView.findViewById(R.id.time_day);

        tvCancel = timeView.findViewById(R.id.time_cancel);
        tvSure = timeView.findViewById(R.id.time_sure);
        tvCancel.setOnClickListener(clickListener);
        tvSure.setOnClickListener(clickListener);
        initPopWindow();
        // Outside mode 4 the year list is descending from the current year and the month list is
        // built for the current year, so index 0 of each is the current year and month.
        setWheelViewData(wheelYear, getYears(startYear));
        setWheelViewData(wheelMonth, getMonths(TimeUtil.currentYear));
        if (mode == TIMEMANAGER_MODE_4) {
            // In mode 4 index 10 of the ascending 21-year range is the current year, and
            // currentMonth - 1 is the current month in the list 1 to 12.
            wheelYear.setCurrentItem(10);
        } else {
            wheelYear.setCurrentItem(0);
        }

        if (mode == TIMEMANAGER_MODE_4) {
            wheelMonth.setCurrentItem(TimeUtil.currentMonth - 1);
        } else {
            wheelMonth.setCurrentItem(0);
        }

        // In mode 2 the current month's day list runs from today down to startDay, so index 0 is
        // today.
        if (mode == TIMEMANAGER_MODE_2) {
            wheelZdy.setVisibility(View.GONE);
            wheelDay.setVisibility(View.VISIBLE);
            setWheelViewData(wheelDay, getDays(TimeUtil.currentYear, TimeUtil.currentMonth));
            wheelDay.setCurrentItem(0);
        }

        // The custom wheel replaces year and month only when a non-empty list comes with mode 3;
        // otherwise those wheels stay as built.
        if (null != zdy && zdy.size() > 0 && mode == TIMEMANAGER_MODE_3) {
            wheelZdy.setVisibility(View.VISIBLE);
            wheelYear.setVisibility(View.GONE);
            wheelMonth.setVisibility(View.GONE);
            setZdyViewData(wheelZdy, zdy);
            wheelZdy.setCurrentItem(0);
            zdyIndex = 0;
        }
        // Mode 4 days run from 1 to the month's length in ascending order, so currentDay - 1
        // preselects today; the list is built even when the day wheel is hidden.
        if (mode == TIMEMANAGER_MODE_4) {
            wheelZdy.setVisibility(View.GONE);
            if (mode_four_day) {
                wheelDay.setVisibility(View.VISIBLE);
            } else {
                wheelDay.setVisibility(View.GONE);
            }
            setWheelViewData(wheelDay, getDays(TimeUtil.currentYear, TimeUtil.currentMonth));
            wheelDay.setCurrentItem(TimeUtil.currentDay - 1);
        }
    }

    public void init(Context context, int mode, int startYear, int startMonth, int startDay,
                     View parent) {
        // The start date is stored first because mode 5 reads it inside getYears, getMonths and
        // getDays. The startYear parameter hides the field, so the builders receive the given
        // year, while getMonths still compares against the field.
        startYearSx = startYear;
        startMonthSx = startMonth;
        startDaySx = startDay;
        mContext = context;
        this.mode = mode;
        this.parent = parent;
        timeView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_time, null);
        wheelYear = timeView.findViewById(R.id.time_year);

        wheelMonth = timeView.findViewById(R.id.time_month);
        wheelDay = timeView.findViewById(R.id.time_day);
        wheelZdy = timeView.findViewById(R.id.zdy_list);
        tvCancel = timeView.findViewById(R.id.time_cancel);
        tvSure = timeView.findViewById(R.id.time_sure);
        tvCancel.setOnClickListener(clickListener);
        tvSure.setOnClickListener(clickListener);

        initPopWindow();
        setWheelViewData(wheelYear, getYears(startYear));
        setWheelViewData(wheelMonth, getMonths(startYear));
        // In mode 5 index 0 is the earliest year and the earliest month allowed in the start year.
        wheelYear.setCurrentItem(0);
        wheelMonth.setCurrentItem(0);

        if (mode == TIMEMANAGER_MODE_5) {
            wheelZdy.setVisibility(View.GONE);
            wheelDay.setVisibility(View.VISIBLE);
            // Example: a start on day 30 of a 30-day month 4 gives months 5 to 12 and, from
            // getDays, every day of month 5, so the first day wheel matches the first month entry.
            setWheelViewData(wheelDay, getDays(startYear, startMonth));
            wheelZdy.setCurrentItem(0);
            yearIndex = 0;
            monthIndex = 0;
            dayIndex = 0;
            zdyIndex = 0;
        }
    }


    /**
     * Copies the list into the array the adapter takes, turns off wrap-around, shows seven rows
     * and attaches changeListener, which keeps zdyIndex current.
     */
    private void setZdyViewData(WheelView wheel, List<String> data) {
        String dataAry[] = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            dataAry[i] = data.get(i);
        }
        wheel.setViewAdapter(new ArrayWheelAdapter<>(mContext, dataAry));
        wheel.setCyclic(false);
        wheel.addChangingListener(changeListener);
        wheel.setVisibleItems(7);
    }

    /**
     * Each call adds changeListener to the wheel, so it is called once per wheel in init; the
     * rebuild methods only swap the adapter.
     */
    private void setWheelViewData(WheelView wheel, List<String> data) {
        String dataAry[] = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            dataAry[i] = data.get(i);
        }
        wheel.setViewAdapter(new ArrayWheelAdapter<>(mContext, dataAry));
        wheel.setCyclic(false);
        wheel.addChangingListener(changeListener);
        wheel.setVisibleItems(7);
    }

    /**
     * Labels end in a one-character unit suffix, so dropping the last character leaves the number,
     * e.g. "3月" becomes "3". getDays refills the shared dayData that the Sure handler later
     * indexes, and the wheel returns to its first entry.
     */
    private void upDataDayList() {
        String year = yearData.get(yearIndex);
        String month = monthData.get(monthIndex);
        year = year.substring(0, year.length() - 1);
        month = month.substring(0, month.length() - 1);
        List<String> dateD = getDays(Integer.valueOf(year), Integer.valueOf(month));
        String daysAry[] = new String[dateD.size()];
        for (int i = 0; i < dateD.size(); i++) {
            daysAry[i] = dateD.get(i);
        }
        wheelDay.setViewAdapter(new ArrayWheelAdapter<>(mContext, daysAry));
        wheelDay.setCurrentItem(0);
    }

    /**
     * Each getMonths call refills monthData, so afterwards it holds the selected year's months for
     * the Sure handler. Example: outside modes 4 and 5 a past year gives 12 down to 1 and the
     * current year gives currentMonth down to 1.
     */
    private void upDataMonthList() {
        String year = yearData.get(yearIndex);
        year = year.substring(0, year.length() - 1);
        int thisYear = Integer.valueOf(year);
        String monthArry[] = new String[getMonths(thisYear).size()];
        for (int i = 0; i < getMonths(thisYear).size(); i++) {
            monthArry[i] = getMonths(thisYear).get(i);
        }
        wheelMonth.setViewAdapter(new ArrayWheelAdapter<>(mContext, monthArry));
        wheelMonth.setCurrentItem(0);
    }

    /**
     * Dispatches by view id. A year change rebuilds the month list and, in the date modes, the day
     * list from the new year and monthIndex; a month change rebuilds only the day list. The day
     * and custom wheels just record their index.
     */
    private OnWheelChangedListener changeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView view, int oldValue, int newValue) {
            switch (view.getId()) {
                case R.id.time_year:
                    yearIndex = wheelYear.getCurrentItem();
                    upDataMonthList();
                    if (mode == TIMEMANAGER_MODE_2 || mode == TIMEMANAGER_MODE_4 || mode == TIMEMANAGER_MODE_5) {
                        upDataDayList();
                    }
                    break;
                case R.id.time_month:
                    monthIndex = wheelMonth.getCurrentItem();
                    if (mode == TIMEMANAGER_MODE_2 || mode == TIMEMANAGER_MODE_4 || mode == TIMEMANAGER_MODE_5) {
                        upDataDayList();
                    }
                    break;
                case R.id.time_day:
                    dayIndex = wheelDay.getCurrentItem();
                    break;
                case R.id.zdy_list:
                    zdyIndex = wheelZdy.getCurrentItem();
                    Log.i("fxj", "" + zdyIndex);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Moves the wheels to a given date, assuming the default descending lists that start at the
     * current year and month. Example: month 3 of a past year sits at 12 - 3 = 9 in the list 12
     * down to 1.
     */
    public void upDataSelect(int year, int month, int day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M", Locale.getDefault());
        String currDate = format.format(new Date());
        // The current year and month come from the system clock here, while the day start uses
        // TimeUtil's values.
        int currentYear = Integer.parseInt(currDate.split("-")[0]);
        int currentMonth = Integer.parseInt(currDate.split("-")[1]);
        // The descending day list starts at today in the current month, else at the month's last
        // day; day d sits at index start - d.
        int currentDay = year == TimeUtil.currentYear && month == TimeUtil.currentMonth ? TimeUtil.currentDay : TimeUtil.getDayList(year, month).length;

        wheelYear.setCurrentItem(currentYear - year);

        if (year == currentYear) {
            wheelMonth.setCurrentItem(currentMonth - month);
        } else {
            wheelMonth.setCurrentItem(12 - month);
        }
        wheelDay.setCurrentItem(currentDay - day);
    }

    /**
     * Later mode branches clear and replace the default result. By default a start year before the
     * current year Y yields Y down to start + 1, Y - start entries; an equal year yields just that
     * year, and a later one yields none. Mode 5 gives 21 ascending years, shifted by one when the
     * start date is 31 December.
     */
    private List<String> getYears(int year) {
        yearData.clear();
        if (year < TimeUtil.currentYear) {
            for (int i = 0; i < TimeUtil.currentYear - year; i++) {
                yearData.add((TimeUtil.currentYear - i) + "年");
            }
        } else if (year == TimeUtil.currentYear) {
            yearData.add(TimeUtil.currentYear + "年");
        }
        if (mode == TIMEMANAGER_MODE_4) {
            yearData.clear();
            for (int i = startYearProAdd; i <= endYearProAdd; i++) {
                yearData.add(i + "年");
            }
        }

        if (mode == TIMEMANAGER_MODE_5) {
            yearData.clear();
            if (startMonthSx == 12 && startDaySx == 31) {
                for (int i = startYearSx + 1; i <= startYearSx + 21; i++) {
                    yearData.add(i + "年");
                }
            } else {
                for (int i = startYearSx; i <= startYearSx + 20; i++) {
                    yearData.add(i + "年");
                }
            }
        }
        return yearData;
    }

    /**
     * Default lists are newest first because add(0, …) prepends. The branch for the startYear
     * field runs from startMonth up to one below 12 - startMonth. Mode 4 is 1 to 12 ascending. In
     * mode 5 other years are 12 down to 1.
     */
    private List<String> getMonths(int year) {
        monthData.clear();
        if (year == startYear) {
            for (int i = startMonth; i < 12 - startMonth; i++) {
                monthData.add(0, i + "月");
            }
        } else if (year == TimeUtil.currentYear) {
            for (int i = 1; i <= TimeUtil.currentMonth; i++) {
                monthData.add(0, (i) + "月");
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                monthData.add(0, (i) + "月");
            }
        }
        if (mode == TIMEMANAGER_MODE_4) {
            monthData.clear();
            for (int i = 1; i <= 12; i++) {
                monthData.add((i) + "月");
            }
        }

        if (mode == TIMEMANAGER_MODE_5) {
            monthData.clear();
            if (year == startYearSx) {
                // getDayList's length is used as the month's day count, so this asks whether the
                // start day is the month's last day; if so the start year begins at the next
                // month, or at month 1 after December.
                if (TimeUtil.getDayList(startYearSx, startMonthSx).length == startDaySx) {
                    if (startMonthSx == 12) {
                        for (int i = 1; i <= 12; i++) {
                            monthData.add((i) + "月");
                        }
                    } else {
                        for (int i = startMonthSx + 1; i <= 12; i++) {
                            monthData.add((i) + "月");
                        }
                    }
                } else {
                    for (int i = startMonthSx; i <= 12; i++) {
                        monthData.add((i) + "月");
                    }
                }
            } else {
                for (int i = 1; i <= 12; i++) {
                    monthData.add(0, (i) + "月");
                }
            }
        }
        return monthData;
    }

    /**
     * Default lists end at today in the current month and at the month's last day otherwise,
     * newest first; e.g. a 30-day month gives 30日 down to 1日 when startDay is 1. Mode 4 lists
     * every day ascending. Mode 5's start month lists the days after the start day, or all days of
     * the next month when the start is its last day; other months are newest first.
     */
    private List<String> getDays(int year, int month) {
        dayData.clear();
        String[] days = TimeUtil.getDayList(year, month);
        if (year == TimeUtil.currentYear && month == TimeUtil.currentMonth) {
            for (int i = startDay; i <= TimeUtil.currentDay; i++) {
                dayData.add(0, i + "日");
            }
        } else {
            for (int i = startDay; i < days.length + 1; i++) {
                dayData.add(0, i + "日");
            }
        }

        if (mode == TIMEMANAGER_MODE_4) {
            dayData.clear();
            for (int i = 1; i < days.length + 1; i++) {
                dayData.add(i + "日");
            }
        }

        if (mode == TIMEMANAGER_MODE_5) {
            dayData.clear();
            if (year == startYearSx && month == startMonthSx) {
                if (startDaySx == TimeUtil.getDayList(startYearSx, startMonthSx).length) {
                    int i = 1;
                    int m = 0;
                    if (startMonthSx == 12) {
                        m = 1;
                    } else {
                        m = startMonthSx + 1;
                    }
                    for (; i <= TimeUtil.getDayList(startYearSx, m).length; i++) {
                        dayData.add(i + "日");
                    }
                } else {
                    for (int i = startDaySx + 1; i <= TimeUtil.getDayList(startYearSx, startMonthSx).length; i++) {
                        dayData.add(i + "日");
                    }
                }
            } else {
                for (int i = startDay; i < days.length + 1; i++) {
                    dayData.add(0, i + "日");
                }
            }
        }
        return dayData;
    }

    /**
     * Cancel only closes the popup; Sure reports the choice first and then closes it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.time_cancel:
                    dismissPopWindow();
                    break;
                case R.id.time_sure:
                    // Modes 2, 4 and 5 return a full date. Mode 1 returns day 0. Any other mode
                    // returns the custom item and its index, if it has items. The listener matching the mode must
                    // be set before Sure is pressed.
                    if (mode == TIMEMANAGER_MODE_2 || mode == TIMEMANAGER_MODE_4 || mode == TIMEMANAGER_MODE_5) {
                        // Each label loses its last character, the unit suffix, before
                        // Integer.valueOf parses it.
                        String year = yearData.get(yearIndex);
                        year = year.substring(0, year.length() - 1);
                        String month = monthData.get(monthIndex);
                        month = month.substring(0, month.length() - 1);
                        String day = dayData.get(dayIndex);
                        day = day.substring(0, day.length() - 1);
                        onSelectTimeListener.OnSelect(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                    } else if (mode == TIMEMANAGER_MODE_1) {
                        String year = yearData.get(yearIndex);
                        year = year.substring(0, year.length() - 1);
                        String month = monthData.get(monthIndex);
                        month = month.substring(0, month.length() - 1);
                        onSelectTimeListener.OnSelect(Integer.valueOf(year), Integer.valueOf(month), 0);
                    } else if (null != zdyList && zdyList.size() > 0) {
                        onSelectTimeListenerN.OnSelect(zdyList.get(zdyIndex), zdyIndex);
                    }
                    dismissPopWindow();
                    break;
            }
        }
    };

    /**
     * 传入自定义item
     */
    public interface OnSelectTimeListenerN {
        /**
         * Receives the chosen custom text and its position in the list passed to init.
         */
        void OnSelect(String text, int index);
    }

    /**
     * 传入int类型时间
     */
    public interface OnSelectTimeListener {
        /**
         * Day is 0 when mode 1 reports only a year and month.
         */
        void OnSelect(int year, int month, int day);
    }

    /**
     * pop消失的状态监听
     */
    public interface OnPopDissMissListener {
        /**
         * Called right after showPopWindow displays the popup.
         */
        void onPopShow();

        /**
         * Called by the popup's own dismiss listener, and again by dismissPopWindow after it
         * closes the popup.
         */
        void onPopDismiss();
    }

    private OnSelectTimeListener onSelectTimeListener;
    private OnSelectTimeListenerN onSelectTimeListenerN;
    private OnPopDissMissListener popListener;

    /**
     * Reuses an existing PopupWindow and only replaces its content, so after releasePopWindow the
     * next init creates a new one. Width matches the screen area and height wraps the wheels.
     */
    private void initPopWindow() {
        if (null == popupWindow) {
            popupWindow = new PopupWindow(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(timeView);
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // popListener must be set before the popup can close.
                popListener.onPopDismiss();
            }
        });
        popupWindow.setFocusable(true);
    }

    /**
     * Requires init to have run, and popListener to be set, because onPopShow is called here.
     */
    public void showPopWindow() {
        if (!popupWindow.isShowing()) {
            if (null != popupWindow) {
                // Anchored at the bottom of the window that holds parent, with no offset.
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                popListener.onPopShow();
            }
        }
    }

    public void dismissPopWindow() {
        // Does nothing when the popup is not showing.
        if (popupWindow.isShowing()) {
            if (null != popupWindow) {
                popupWindow.dismiss();
                popListener.onPopDismiss();
            }
        }
    }

    /**
     * Drops the popup reference; init must run again before showPopWindow or dismissPopWindow.
     */
    public void releasePopWindow() {
        if (null != popupWindow) {
            popupWindow = null;
        }
    }

    public void setOnDissMissListener(OnPopDissMissListener popDissMissListener) {
        // The same listener receives both show and dismiss events.
        popListener = popDissMissListener;
    }

    public void setOnSelectTimeListener(OnSelectTimeListener onSelectTimeListener) {
        // Receives the picks of modes 1, 2, 4 and 5.
        this.onSelectTimeListener = onSelectTimeListener;
    }

    public void setOnSelectN(OnSelectTimeListenerN onSelectTimeListenerN) {
        // Receives picks from the custom list.
        this.onSelectTimeListenerN = onSelectTimeListenerN;
    }
}
