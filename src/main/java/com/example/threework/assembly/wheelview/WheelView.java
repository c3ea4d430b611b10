package com.example.threework.assembly.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.example.threework.assembly.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: shows visibleItems rows of its adapter around the current item (in the
 * middle, between two lines); dragging or flinging scrolls it between the first and last item,
 * and it settles on the item nearest the middle. Every change of the current item, by code or by
 * touch, tells the changing listeners.
 */
public class WheelView extends View {

    private static final int MOTION_NONE = 0;
    private static final int MOTION_FLING = 1;
    private static final int MOTION_JUSTIFY = 2;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    /** Kept as set; the wheel never wraps (its callers only pass false). */
    private boolean isCyclic = false;
    private int itemHeight = 0;
    /** How far, in px, the items are moved down from their rest place around currentItem. */
    private int offset = 0;

    /** Holds the item views of the shown rows; it is measured and drawn onto this view's canvas. */
    private LinearLayout itemsLayout;
    private final List<View> recycled = new ArrayList<>();

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int lastScrollY;
    private int motion = MOTION_NONE;
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                motion = MOTION_FLING;
                invalidate();
                return true;
            }
        });
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item and tells the changing listeners if it changed. An index out
     * of range is ignored.
     */
    public void setCurrentItem(int index) {
        int valid = validIndex(index);
        if (valid < 0) {
            return;
        }
        offset = 0;
        changeCurrentItem(valid);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** index when the adapter has that item, else -1. */
    private int validIndex(int index) {
        return index >= 0 && index < itemsCount() ? index : -1;
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    /**
     * Moves the items by dy px (down is positive, towards earlier items). Whenever the middle
     * passes half an item, the neighbouring item becomes current; the wheel stops at its first
     * and last item.
     */
    private void doScroll(int dy) {
        if (itemHeight == 0 || itemsCount() == 0) {
            return;
        }
        offset += dy;
        int half = itemHeight / 2;
        int item = currentItem;
        while (offset > half && item > 0) {
            item--;
            offset -= itemHeight;
        }
        while (offset < -half && item < itemsCount() - 1) {
            item++;
            offset += itemHeight;
        }
        int min = item == itemsCount() - 1 ? 0 : -half;
        int max = item == 0 ? 0 : half;
        if (offset < min || offset > max) {
            offset = Math.max(min, Math.min(max, offset));
            if (motion == MOTION_FLING) {
                scroller.forceFinished(true);
            }
        }
        if (validIndex(item) >= 0) {
            changeCurrentItem(item);
        }
        invalidate();
    }

    /** Eases the items back so the current one sits exactly in the middle. */
    private void justify() {
        if (offset != 0) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -offset, 300);
            motion = MOTION_JUSTIFY;
            invalidate();
        } else {
            motion = MOTION_NONE;
        }
    }

    @Override
    public void computeScroll() {
        if (motion == MOTION_NONE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            postInvalidateOnAnimation();
        } else {
            justify();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            motion = MOTION_NONE;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && motion != MOTION_FLING) {
            justify();
        }
        return true;
    }

    /** Fills itemsLayout with the rows from half the visible count (plus one) above to below. */
    private int buildItems() {
        int rows = visibleItems / 2 + 1;
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            recycled.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        for (int i = currentItem - rows; i <= currentItem + rows; i++) {
            View cached = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
            int index = validIndex(i);
            View view = index >= 0 ? viewAdapter.getItem(index, cached, itemsLayout) : null;
            if (view == null) {
                view = viewAdapter.getEmptyItem(cached, itemsLayout);
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return rows;
    }

    private void layoutItems(int width) {
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height = 0;
        if (viewAdapter != null) {
            buildItems();
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = resolveSize(Math.max(getSuggestedMinimumWidth(), itemsLayout.getMeasuredWidth()),
                    widthMeasureSpec);
            layoutItems(width);
            height = itemHeight * visibleItems;
        } else {
            width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        }
        setMeasuredDimension(width, resolveSize(Math.max(getSuggestedMinimumHeight(), height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        int rows = buildItems();
        layoutItems(getWidth());
        int center = getHeight() / 2;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(0, center - itemHeight / 2f - rows * itemHeight + offset);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }
}
