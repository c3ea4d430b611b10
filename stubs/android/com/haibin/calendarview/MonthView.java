// Stand-in for com.haibin.calendarview.MonthView: the month grid (weeks from Sunday, as many rows
// as the month needs). For each cell it calls the hooks in this order: a day with a scheme gets
// onDrawSelected(.., true) first when selected, then onDrawScheme unless onDrawSelected returned
// false; a day without one gets onDrawSelected(.., false) when selected; every day then gets
// onDrawText.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.List;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    @Override
    List<Calendar> cells() {
        return mDelegate.monthCells();
    }

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        if (hasScheme) {
            if (!isSelected || onDrawSelected(canvas, calendar, x, y, true)) {
                onDrawScheme(canvas, calendar, x, y);
            }
        } else if (isSelected) {
            onDrawSelected(canvas, calendar, x, y, false);
        }
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
    }

    /** Draws the selected day's background; returning true lets onDrawScheme draw over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
