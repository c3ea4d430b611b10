// Stand-in for com.donkingliang.labels.LabelsView: a ViewGroup that lays out one TextView per
// label in wrapping rows. Selection is multiple with no limit; a tap toggles the label (telling
// OnLabelSelectChangeListener), then tells OnLabelClickListener.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private final int mSpace;
    private final List<String> mLabels = new ArrayList<>();
    /** Selected positions in the order they were selected. */
    private final List<Integer> mSelects = new ArrayList<>();
    private OnLabelClickListener mLabelClickListener;
    private OnLabelSelectChangeListener mLabelSelectChangeListener;

    /**
     * This stub ignores the attributes the library reads from XML, such as selectType, colours,
     * text size and margins, and uses fixed values instead.
     */
    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Replaces the labels, one TextView each, none selected. */
    public void setLabels(List<String> labels) {
        removeAllViews();
        mLabels.clear();
        mSelects.clear();
        mLabels.addAll(labels);
        for (int i = 0; i < labels.size(); i++) {
            final TextView label = new TextView(getContext());
            final int position = i;
            label.setText(labels.get(i));
            label.setTextSize(14);
            label.setPadding(mSpace, mSpace / 2, mSpace, mSpace / 2);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap toggles selection here, whatever the library's selectType would
                    // allow; the library's default select type lets no label be selected.
                    setSelect(position, !label.isSelected());
                    if (mLabelClickListener != null) {
                        mLabelClickListener.onLabelClick(label, mLabels.get(position), position);
                    }
                }
            });
            addView(label);
            showState(label);
        }
    }

    /** Selects exactly these positions. */
    public void setSelects(List<Integer> positions) {
        clearAllSelect();
        for (Integer position : positions) {
            setSelect(position, true);
        }
    }

    public void clearAllSelect() {
        for (Integer position : new ArrayList<>(mSelects)) {
            setSelect(position, false);
        }
    }

    /** The selected labels' texts in the order they were selected. */
    public List<String> getSelectLabelDatas() {
        List<String> datas = new ArrayList<>();
        for (Integer position : mSelects) {
            datas.add(mLabels.get(position));
        }
        return datas;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        mLabelSelectChangeListener = listener;
    }

    private void setSelect(int position, boolean select) {
        TextView label = (TextView) getChildAt(position);
        if (label.isSelected() == select) {
            return;
        }
        label.setSelected(select);
        if (select) {
            mSelects.add(position);
        } else {
            mSelects.remove(Integer.valueOf(position));
        }
        showState(label);
        if (mLabelSelectChangeListener != null) {
            mLabelSelectChangeListener.onLabelSelectChange(label, mLabels.get(position), select, position);
        }
    }

    /** Selected: white on green; not selected: grey on light grey. */
    private void showState(TextView label) {
        label.setTextColor(label.isSelected() ? Color.WHITE : Color.parseColor("#5F6160"));
        label.setBackgroundColor(label.isSelected() ? Color.parseColor("#12C287") : Color.parseColor("#EEEEEE"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (lineWidth > 0 && lineWidth + mSpace + child.getMeasuredWidth() > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight + mSpace;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpace : 0) + child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
