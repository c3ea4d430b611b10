// Stand-in for the CalendarView library's common base of MonthView and WeekView: a View that
// shows a grid of day cells (7 columns) from its CalendarView, draws each cell through the
// subclass's hooks and selects the tapped day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

abstract class BaseView extends View {

    /** Cell height in dp; the app's hooks draw from about 30dp above to 26dp below the centre. */
    private static final int ITEM_HEIGHT_DP = 70;

    protected int mItemWidth;
    protected int mItemHeight;

    /** The CalendarView that created this view and holds the shown month and the selection. */
    CalendarView mDelegate;

    BaseView(Context context) {
        super(context);
        mItemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The days to show, row by row, 7 a row. */
    abstract List<Calendar> cells();

    /** Draws one cell, whose top left corner is (x, y), through the hooks. */
    abstract void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mItemWidth = width / 7;
        setMeasuredDimension(width, cells().size() / 7 * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Calendar> cells = cells();
        Calendar selected = mDelegate.getSelectedCalendar();
        for (int i = 0; i < cells.size(); i++) {
            Calendar calendar = cells.get(i);
            drawCell(canvas, calendar, i % 7 * mItemWidth, i / 7 * mItemHeight,
                    calendar.hasScheme(), calendar.equals(selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int column = (int) event.getX() / mItemWidth;
            int index = (int) event.getY() / mItemHeight * 7 + column;
            List<Calendar> cells = cells();
            if (column < 7 && index >= 0 && index < cells.size()) {
                Calendar calendar = cells.get(index);
                mDelegate.select(calendar.getYear(), calendar.getMonth(), calendar.getDay(), true);
            }
        }
        return true;
    }
}
