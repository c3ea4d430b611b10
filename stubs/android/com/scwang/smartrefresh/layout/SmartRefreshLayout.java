// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout: a
// FrameLayout around one content view. autoRefresh() calls the OnRefreshListener at once, and so
// does pulling down by 60dp while the content is at its top and no refresh is in progress. There
// is no header or load-more footer.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int mTouchSlop;
    private final int mPullDistance;
    private float mDownY;
    private boolean mRefreshing;
    private OnRefreshListener mRefreshListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /** There is no load-more footer, so load-more stays off whatever is passed. */
    @Override
    public void setEnableLoadMore(boolean enabled) {
    }

    @Override
    public void autoRefresh() {
        mRefreshing = true;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    @Override
    public void finishRefresh(boolean success) {
        mRefreshing = false;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            View content = getChildAt(0);
            return event.getY() - mDownY > mTouchSlop && content != null && !content.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() - mDownY > mPullDistance && !mRefreshing) {
            autoRefresh();
        }
        return true;
    }
}
