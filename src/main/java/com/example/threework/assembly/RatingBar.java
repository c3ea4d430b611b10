/*
 * Draws five stars whose filled part follows the rating, and lets the user set that rating by
 * touch. The constructor reads clickable and the starting rating from the standard android
 * attributes. onDraw paints each star grey, then overdraws it in the fill colour, clipped to its
 * share of the rating. While the bar is clickable, onTouchEvent maps the finger's x to a whole
 * star from 1 to 5, stores it through setStar and reports it to the listener.
 */
package com.example.threework.assembly;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars drawn in code, filled up to the rating (halves show as half stars). While the bar is
 * clickable (the default; android:clickable="false" or setClickable(false) makes it read-only) a
 * tap or drag sets the rating to the whole star under the finger, at least one, and tells the
 * listener. android:rating gives the starting rating.
 */
public class RatingBar extends View {

    /**
     * Namespace for reading the standard android:clickable and android:rating attributes from the
     * layout.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final int STARS = 5;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private float star;
    private OnRatingChangeListener onRatingChangeListener;
    private final float starSize;
    private final float spacing;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = 18 * density;
        spacing = 4 * density;
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        fullPaint.setColor(Color.parseColor("#FFB400"));
        setClickable(attrs.getAttributeBooleanValue(ANDROID, "clickable", true));
        star = attrs.getAttributeFloatValue(ANDROID, "rating", 0f);
    }

    public void setStar(float star) {
        // Clamped to 0..5, so values from code never overfill or go negative.
        this.star = Math.max(0, Math.min(STARS, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural width is 5 × 18dp + 4 × 4dp = 106dp, plus padding; height is one star plus
        // padding.
        int width = (int) (STARS * starSize + (STARS - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** The width of one star plus the gap after it, fitted to the view. */
    private float step() {
        // Adding one spacing back makes five equal steps: a 106dp inner width gives (106 + 4) / 5
        // = 22dp per step, an 18dp star plus a 4dp gap.
        return (getWidth() - getPaddingLeft() - getPaddingRight() + spacing) / STARS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = step();
        // The star stays square: its size is the smaller of the space across one step and the
        // padded height.
        float size = Math.min(step - spacing, getHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * step;
            starPath(left, getPaddingTop(), size);
            canvas.drawPath(path, emptyPaint);
            // Share of star i to fill: a rating of 3.5 gives 1 for stars 0 to 2, 0.5 for star 3
            // and 0 for star 4.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                canvas.save();
                // Clipping to the left fill fraction of the star's square turns a half rating into
                // a half-filled star.
                canvas.clipRect(left, getPaddingTop(), left + size * fill, getPaddingTop() + size);
                canvas.drawPath(path, fullPaint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star in the size x size square at left, top. */
    private void starPath(float left, float top, float size) {
        path.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        for (int i = 0; i < 10; i++) {
            // Ten points every 36 degrees, starting at the top, alternate between the outer radius
            // size/2 and the inner radius size/5.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? size / 2 : size / 5;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
                // Stops a scrolling parent from taking over the gesture, so dragging across the
                // stars keeps working.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // An x half a step in gives 1, and 2.3 steps in gives 3; touches left of the padding
            // truncate to 0 and become 1.
            int touched = (int) ((event.getX() - getPaddingLeft()) / step()) + 1;
            touched = Math.max(1, Math.min(STARS, touched));
            // The listener fires only on a change, so dragging within one star reports it once.
            if (touched != star) {
                setStar(touched);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(star);
                }
            }
        }
        // Consuming every event while clickable keeps the MOVE and UP events of the gesture
        // arriving here.
        return true;
    }
}
