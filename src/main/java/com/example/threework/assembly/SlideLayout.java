/*
 * Row view that slides its content left to reveal a menu laid out just past its right edge.
 * onInterceptTouchEvent watches the gesture and takes it over once it becomes a sideways drag.
 * onTouchEvent then scrolls the row between 0 and the menu width, and on release starts a settle.
 * computeScroll runs that settle and updates open, telling the listener only when the state
 * changes. closeMenu snaps shut at once and cancels any settle in progress.
 */
package com.example.threework.assembly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row that slides left to show a menu. It holds two children: the content (first, as
 * wide as the row) and the menu (second, its own width, laid out past the right edge). A
 * sideways drag moves both; on release the row opens fully if more than half the menu shows,
 * else it closes. Touches that are not sideways drags go to the children as usual.
 */
public class SlideLayout extends ViewGroup {

    public interface OnStateChangeListener {
        void onOpen(SlideLayout layout);

        void onMove(SlideLayout layout);

        void onClose(SlideLayout layout);
    }

    private OnStateChangeListener onStateChangeListener;
    private final Scroller scroller;
    /**
     * Distance in px a finger must move sideways before the gesture counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * Set when a settle ends with the menu showing; cleared when one ends at 0 or when closeMenu
     * runs.
     */
    private boolean open;
    /**
     * Gates computeScroll so that only animations started by settle move the row.
     */
    private boolean settling;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /** Closes the menu at once and tells the listener, if it was open or moved. */
    public void closeMenu() {
        // The scroll check also resets a row left partly dragged while open is still false.
        if (open || getScrollX() != 0) {
            // Stops a running settle so that computeScroll cannot move the row back out.
            scroller.forceFinished(true);
            settling = false;
            scrollTo(0, 0);
            open = false;
            if (onStateChangeListener != null) {
                onStateChangeListener.onClose(this);
            }
        }
    }

    private int menuWidth() {
        // 0 when there is no menu child, so drags clamp at 0 and the row cannot open.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // The row takes the content's measured size plus padding; the menu is measured only
        // afterwards, from the row's width.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        if (getChildCount() > 1) {
            // The menu may be at most the row's width and is exactly as tall as the content.
            getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        if (getChildCount() > 1) {
            // The menu starts at the inner right edge, out of view until scrollX becomes positive.
            int menuLeft = r - l - getPaddingRight();
            getChildAt(1).layout(menuLeft, top, menuLeft + menuWidth(), top + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded here because once a child takes the DOWN, this view's
                // onTouchEvent never sees it.
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // A drag is sideways when it passes the touch slop and is more horizontal than
                // vertical. Returning true sends the child a CANCEL and routes the rest of the
                // gesture to onTouchEvent.
                if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    startDrag(event);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = Math.abs(event.getX() - downX);
                    if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                        startDrag(event);
                    }
                } else {
                    // Moving the finger left raises scrollX. Example: with a 200 px menu and
                    // scrollX 50, a move from x 300 to 280 gives 70, clamped to the range 0..200.
                    int x = (int) (getScrollX() + lastX - event.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // On release with a 200 px menu, scrollX 120 (over half) opens to 200, while
                    // scrollX 100 settles closed.
                    settle(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                }
                break;
            default:
                break;
        }
        // Returns true even when no child took the DOWN, so the row still receives the moves of
        // the gesture.
        return true;
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        lastX = event.getX();
        scroller.forceFinished(true);
        settling = false;
        if (getParent() != null) {
            // Keeps the enclosing list from scrolling vertically during the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (onStateChangeListener != null) {
            // onMove fires once at the start of each drag.
            onStateChangeListener.onMove(this);
        }
    }

    /** Slides to target (0 closed, the menu width open). */
    private void settle(int target) {
        // A 200 ms slide from the current position; computeScroll carries it out frame by frame.
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 200);
        settling = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!settling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Keeps requesting frames until the scroller reports that it has finished.
            postInvalidateOnAnimation();
            return;
        }
        settling = false;
        // The state flips only at the end of a settle, so onOpen and onClose each fire once per
        // real change.
        if (getScrollX() > 0 && !open) {
            open = true;
            if (onStateChangeListener != null) {
                onStateChangeListener.onOpen(this);
            }
        } else if (getScrollX() == 0 && open) {
            open = false;
            if (onStateChangeListener != null) {
                onStateChangeListener.onClose(this);
            }
        }
    }
}
