package com.example.threework.assembly;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scrolling root of the list and detail screens; callers use only ScrollView's own calls. */
public class SlideHolderScrollView extends ScrollView {

    public SlideHolderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
