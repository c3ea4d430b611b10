/*
 * Draws each day cell of a single-row week calendar as a WeekView subclass; the base view calls
 * these hooks for a cell and passes the cell's left edge x. onDrawText paints the day number and,
 * on unselected days, a thin grey border. onDrawSelected paints the green frame and faint fill of
 * the selected day. onDrawScheme parses the day's scheme string as JSON and paints its two counts.
 * The paints are built once and shared between hooks, so each hook sets the color, size, style and
 * typeface it needs before it draws.
 */
package com.example.threework.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.alibaba.fastjson.JSON;
import com.example.threework.vo.RecordCalemdarVo;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import static com.example.threework.calendar.TotalWorksMonthView.dip2px;

/**
 * 个人考勤周日历样式: the one-row twin of TotalWorksMonthView (the row is at y 0).
 */
public class TotalWorksWeekView extends WeekView {

    /**
     * Used for current-month day numbers and for both lines of scheme text; each hook reconfigures
     * it first.
     */
    private Paint textPaint;
    /**
     * Grey day-number paint for days that fall outside the current month.
     */
    private Paint otherMonthPaint;
    /**
     * Shared by the selected frame, the selected fill and the unselected grey border.
     */
    private Paint strokePaint;

    /**
     * Kept for dip2px, so that every size and offset is in dp.
     */
    private Context mContext;

    /**
     * The paints are allocated here once rather than on each draw.
     */
    public TotalWorksWeekView(Context context) {
        super(context);
        mContext = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        otherMonthPaint = new Paint();
        otherMonthPaint.setAntiAlias(true);
        otherMonthPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
    }

    /**
     * 绘制被选中的日期: a green border and a faint green fill.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        strokePaint.setStrokeWidth(6);
        // setColor also resets alpha to opaque, so the alpha of 10 left by the previous call's
        // fill does not carry into this border.
        strokePaint.setColor(Color.parseColor("#12C287"));
        strokePaint.setStyle(Paint.Style.STROKE);
        // The top, right and bottom edges are pulled in by 1.5 dp, which keeps the 6 px stroke
        // inside the cell on those sides.
        Rect rect = new Rect(x, dip2px(mContext, 1.5f), mItemWidth + x - dip2px(mContext, 1.5f), mItemHeight - dip2px(mContext, 1.5f));
        canvas.drawRect(rect, strokePaint);

        // Set after setColor so the green keeps it: 10 out of 255, roughly 4% opacity.
        strokePaint.setAlpha(10);
        strokePaint.setStyle(Paint.Style.FILL);
        // Inset 2 dp on every side, so the fill sits inside the frame.
        Rect rect2 = new Rect(x + dip2px(mContext, 2), dip2px(mContext, 2), x + mItemWidth - dip2px(mContext, 2), mItemHeight - dip2px(mContext, 2));
        canvas.drawRect(rect2, strokePaint);
        return true;
    }

    /**
     * 绘制日期的计划: the day's check-in count and its work record count.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#12C287"));
        textPaint.setTextSize(dip2px(mContext, 18));

        // A scheme that parses to null draws nothing.
        RecordCalemdarVo recordCalemdarVo = JSON.parseObject(calendar.getScheme(), RecordCalemdarVo.class);
        if (recordCalemdarVo != null) {
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            // The count's baseline is 5 dp below the cell's middle, so with an item height of 120
            // px it sits just under y 60.
            canvas.drawText(recordCalemdarVo.getDkNumber() + "", cx, cy + dip2px(mContext, 5), textPaint);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setColor(Color.parseColor("#141414"));
            textPaint.setTextSize(dip2px(mContext, 11));
            // The second line is 23 dp below the middle, which is 18 dp beneath the count, at 11
            // dp in dark text.
            canvas.drawText("记工" + recordCalemdarVo.getJgNumber(), cx, cy + dip2px(mContext, 23), textPaint);
        }
    }

    /**
     * 绘制文本: the day number, grey for days of another month, and the grey border of an
     * unselected day.
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dip2px(mContext, 14));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.parseColor("#5F6160"));

        otherMonthPaint.setTextSize(dip2px(mContext, 14));
        otherMonthPaint.setTextAlign(Paint.Align.CENTER);
        otherMonthPaint.setColor(Color.parseColor("#DCE0DF"));
        otherMonthPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Offset 13 dp left of the center and 18 dp above the middle, which puts the number in the
        // upper-left part of the cell, clear of the scheme lines below the middle.
        canvas.drawText(String.valueOf(calendar.getDay()), cx - dip2px(mContext, 13), cy - dip2px(mContext, 18),
                calendar.isCurrentMonth() ? textPaint : otherMonthPaint);

        // Selected cells skip this border because onDrawSelected gives them the green frame
        // instead.
        if (!isSelected) {
            strokePaint.setStrokeWidth(3);
            strokePaint.setColor(Color.parseColor("#DCE0DF"));
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(new Rect(x, 0, mItemWidth + x, mItemHeight), strokePaint);
        }
    }
}
