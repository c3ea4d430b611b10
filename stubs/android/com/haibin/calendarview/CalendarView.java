// Stand-in for com.haibin.calendarview.CalendarView: keeps the shown month, the selected day and
// the scheme map, shows them through the MonthView or WeekView class the app sets, and tells the
// app's listeners. Every selection (a tap, scrollToPre/Next, scrollToCalendar) fires
// onMonthChange first when the month changed, then onCalendarSelect.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private int mYear;
    private int mMonth;
    private Calendar mSelected;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private boolean mWeekMode;
    private MonthView mMonthView;
    private WeekView mWeekView;
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mYear = getCurYear();
        mMonth = getCurMonth();
        mSelected = day(mYear, mMonth, getCurDay());
    }

    public void setMonthView(Class<?> cls) {
        if (mMonthView != null) {
            removeView(mMonthView);
        }
        mMonthView = (MonthView) newView(cls);
        addView(mMonthView);
        showMode();
    }

    public void setWeekView(Class<?> cls) {
        if (mWeekView != null) {
            removeView(mWeekView);
        }
        mWeekView = (WeekView) newView(cls);
        addView(mWeekView);
        showMode();
    }

    private BaseView newView(Class<?> cls) {
        try {
            BaseView view = (BaseView) cls.getConstructor(Context.class).newInstance(getContext());
            view.mDelegate = this;
            return view;
        } catch (Exception e) {
            throw new IllegalArgumentException(cls.getName(), e);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    /** Days whose yyyyMMdd is a key get that Calendar's scheme; all other days get none. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes;
        refresh();
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    /** Shows the previous month and selects its 1st, or today in the current month. */
    public void scrollToPre() {
        scrollMonth(-1);
    }

    /** Shows the next month and selects its 1st, or today in the current month. */
    public void scrollToNext() {
        scrollMonth(1);
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(year, month, day, false);
    }

    private void scrollMonth(int amount) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        c.add(java.util.Calendar.MONTH, amount);
        int year = c.get(java.util.Calendar.YEAR);
        int month = c.get(java.util.Calendar.MONTH) + 1;
        boolean thisMonth = year == getCurYear() && month == getCurMonth();
        select(year, month, thisMonth ? getCurDay() : 1, false);
    }

    /** Selects a day, showing its month, and tells the listeners. */
    void select(int year, int month, int day, boolean isClick) {
        boolean monthChanged = year != mYear || month != mMonth;
        mYear = year;
        mMonth = month;
        mSelected = day(year, month, day);
        refresh();
        if (monthChanged && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, isClick);
        }
    }

    boolean isWeekMode() {
        return mWeekMode;
    }

    /** Week mode shows the week view (the selected day's week), month mode the month view. */
    void setWeekMode(boolean weekMode) {
        mWeekMode = weekMode;
        showMode();
    }

    private void showMode() {
        if (mMonthView != null) {
            mMonthView.setVisibility(mWeekMode ? GONE : VISIBLE);
        }
        if (mWeekView != null) {
            mWeekView.setVisibility(mWeekMode ? VISIBLE : GONE);
        }
    }

    private void refresh() {
        if (mMonthView != null) {
            mMonthView.requestLayout();
            mMonthView.invalidate();
        }
        if (mWeekView != null) {
            mWeekView.requestLayout();
            mWeekView.invalidate();
        }
    }

    /** The shown month's weeks, Sunday first, with the neighbouring months' days that fill them. */
    List<Calendar> monthCells() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int rows = (lead + c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        return cells(c, rows * 7);
    }

    /** The selected day's week, Sunday first. */
    List<Calendar> weekCells() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mSelected.getYear(), mSelected.getMonth() - 1, mSelected.getDay());
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        return cells(c, 7);
    }

    private List<Calendar> cells(java.util.Calendar c, int count) {
        List<Calendar> cells = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            cells.add(day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return cells;
    }

    private Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setCurrentMonth(year == mYear && month == mMonth);
        calendar.setCurrentDay(year == getCurYear() && month == getCurMonth() && day == getCurDay());
        Calendar scheme = mSchemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
        }
        return calendar;
    }
}
