/*
 * Builds a horizontal row of equal-width tabs from BottomNavigationItem objects. Call addItem and
 * the setters first, then initialise, which creates one icon-and-label tab per item and selects
 * firstSelectedPosition without telling the listener. Later clicks and selectTab go through
 * select, which restyles every tab and reports the change. The item list and the tab children
 * share the same indexes.
 */
package com.lorsarix.rapiddeveloplibrary.widget.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** A row of tabs built from the added items; selecting a tab reports to the listener. */
public class BottomNavigationBar extends LinearLayout {

    /** Every tab shows its label. */
    public static final int MODE_FIXED = 1;
    /** Only the selected tab shows its label. */
    public static final int MODE_SHIFTING = 2;
    /** White bar, the selected tab in its active colour. */
    public static final int BACKGROUND_STYLE_STATIC = 1;
    /** The bar takes the selected tab's active colour, the selected tab in white. */
    public static final int BACKGROUND_STYLE_RIPPLE = 2;

    /**
     * After initialise, these indexes match the tab children. Items added later get no tab until
     * initialise runs again.
     */
    private final List<BottomNavigationItem> items = new ArrayList<>();
    private int mode = MODE_FIXED;
    private int backgroundStyle = BACKGROUND_STYLE_STATIC;
    private int firstSelectedPosition;
    /**
     * -1 means nothing is selected, so the first reported selection fires no onTabUnselected.
     */
    private int selectedPosition = -1;
    private OnTabSelectedListener listener;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBackgroundStyle(int backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
    }

    public void setFirstSelectedPosition(int position) {
        firstSelectedPosition = position;
    }

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Builds the tabs from the added items and selects the first selected position, reporting nothing. */
    public void initialise() {
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.addView(new ImageView(getContext()));
            TextView label = new TextView(getContext());
            label.setText(items.get(i).label);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setGravity(Gravity.CENTER);
            tab.addView(label);
            final int position = i;
            tab.setOnClickListener(v -> selectTab(position));
            // Width 0 with weight 1 gives every tab an equal share of the bar's width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selectedPosition = -1;
        // Sets selectedPosition without reporting, so a later click on this same tab counts as a
        // reselect.
        select(firstSelectedPosition, false);
    }

    /** Selects the tab at position and reports it to the listener. */
    public void selectTab(int position) {
        select(position, true);
    }

    private void select(int position, boolean report) {
        int old = selectedPosition;
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Every tab is restyled, not just the old and new ones. A position outside the tab
            // range leaves all tabs unselected but is still stored.
            showTab(i, i == position);
        }
        if (report && listener != null) {
            // Starting from tab 0, selecting 2 calls onTabUnselected(0) and then onTabSelected(2).
            // Selecting 2 again then calls only onTabReselected(2).
            if (old == position) {
                listener.onTabReselected(position);
            } else {
                if (old >= 0) listener.onTabUnselected(old);
                listener.onTabSelected(position);
            }
        }
    }

    private void showTab(int index, boolean selected) {
        BottomNavigationItem item = items.get(index);
        LinearLayout tab = (LinearLayout) getChildAt(index);
        // Every item needs setActiveColorResource before initialise, because the colour is looked
        // up here for every tab, selected or not.
        int activeColor = ContextCompat.getColor(getContext(), item.activeColorResource);
        boolean ripple = backgroundStyle == BACKGROUND_STYLE_RIPPLE;
        // Only the selected tab sets the bar's background, so in ripple style the bar follows the
        // selected tab's colour. The icon that follows uses the active icon when the tab is
        // selected or when no inactive icon was set, which is 0.
        if (selected) setBackgroundColor(ripple ? activeColor : Color.WHITE);
        ((ImageView) tab.getChildAt(0)).setImageResource(selected || item.inactiveIconResource == 0
                ? item.activeIconResource : item.inactiveIconResource);
        TextView label = (TextView) tab.getChildAt(1);
        label.setTextColor(selected ? (ripple ? Color.WHITE : activeColor) : Color.GRAY);
        // In shifting mode, unselected labels are GONE and take no space. In fixed mode, every
        // label shows.
        label.setVisibility(mode == MODE_SHIFTING && !selected ? GONE : VISIBLE);
        // Sets the selected state so any state-list drawables on the tab can react to it.
        tab.setSelected(selected);
    }

    /**
     * Called only for selections made through selectTab or a click, never by initialise.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
