/*
 * Draws a pie chart sized 120dp square by default. setColors and setPercents replace the data and
 * redraw. onDraw sweeps each slice from twelve o'clock by its fraction times 360 degrees. Only as
 * many slices are drawn as both lists have entries, and fractions that sum below 1 leave an empty
 * gap.
 */
package com.example.threework.assembly;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart: one slice per percent (fractions of 1), clockwise from twelve o'clock, slice i in
 * colors[i], drawn at once.
 */
public class MyCirle extends View {

    /** Kept as set; no animation is drawn (both callers turn it off). */
    private boolean isHaveAnim;
    private int[] colors = new int[0];
    private List<Double> percents = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public MyCirle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsHaveAnim(boolean isHaveAnim) {
        this.isHaveAnim = isHaveAnim;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setPercents(List<Double> percents) {
        this.percents = percents;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle fits the smaller padded side and is centred, so a non-square view still gets
        // a round pie.
        float radius = Math.min(w, h) / 2;
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = -90;
        for (int i = 0; i < percents.size() && i < colors.length; i++) {
            // A fraction of 0.25 sweeps 90 degrees, from -90 to 0; the next slice starts at three
            // o'clock.
            float sweep = (float) (percents.get(i) * 360);
            paint.setColor(colors[i]);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
