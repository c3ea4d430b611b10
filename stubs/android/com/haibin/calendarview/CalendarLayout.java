// Stand-in for com.haibin.calendarview.CalendarLayout: a vertical LinearLayout around a
// CalendarView (a direct child) that switches it between the month (expanded) and the week of
// the selected day (shrunk).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return !calendarView().isWeekMode();
    }

    /** Shows the whole month; returns whether it was shrunk. */
    public boolean expand() {
        CalendarView calendarView = calendarView();
        boolean changed = calendarView.isWeekMode();
        calendarView.setWeekMode(false);
        return changed;
    }

    /** Shows the selected day's week; returns whether it was expanded. */
    public boolean shrink() {
        CalendarView calendarView = calendarView();
        boolean changed = !calendarView.isWeekMode();
        calendarView.setWeekMode(true);
        return changed;
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                return (CalendarView) getChildAt(i);
            }
        }
        return null;
    }
}
