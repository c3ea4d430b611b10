package com.example.threework.assembly;

import android.content.Context;
import android.util.AttributeSet;

import com.haibin.calendarview.CalendarLayout;

/** The calendar's frame, shrunk to the selected day's week or expanded to the whole month. */
public class MyCalendarLayout extends CalendarLayout {

    public MyCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows only the week of the selected day. */
    public void showWeekN() {
        shrink();
    }

    /** Shows the whole month. */
    public void showMonthN() {
        expand();
    }
}
