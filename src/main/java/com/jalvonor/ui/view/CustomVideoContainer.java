/*
 * Lays out child views in equal cells. Each user's view is kept in a map by uid and added as a
 * child. Measure and layout split the container's size by column and row counts taken from the
 * current child count.
 */
package com.jalvonor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Grid of video views keyed by user id: one or two users fill one column, more share two columns.
 */
public class CustomVideoContainer extends ViewGroup {
    private final Map<Integer, View> views = new HashMap<>();

    public CustomVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addUserView(int uid, View view, boolean isLocal) {
        // Removing first means a uid holds at most one view. Adding the same uid again replaces
        // the old view, and the new one goes to the end of the order.
        removeUserView(uid);
        views.put(uid, view);
        addView(view);
    }

    protected void removeUserView(int uid) {
        View view = views.remove(uid);
        if (view != null) {
            removeView(view);
        }
    }

    private int columns() {
        // One or two children stack in a single column, and three or more use two columns.
        return getChildCount() <= 2 ? 1 : 2;
    }

    private int rows() {
        // Ceiling division: 5 children in 2 columns give 3 rows, and 2 children in 1 column give 2
        // rows.
        return (getChildCount() + columns() - 1) / columns();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (getChildCount() == 0) {
            return;
        }
        // Integer division drops the remainder, so the cells can leave a few pixels unused at the
        // right and bottom.
        int childWidth = MeasureSpec.makeMeasureSpec(width / columns(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height / rows(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        int cellWidth = (r - l) / columns();
        int cellHeight = (b - t) / rows();
        for (int i = 0; i < getChildCount(); i++) {
            // Children fill left to right and then downward, in the order added. With 3 children,
            // child 2 lands at column 0, row 1.
            int left = i % columns() * cellWidth;
            int top = i / columns() * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
