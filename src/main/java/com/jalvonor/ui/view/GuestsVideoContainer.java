/*
 * Shows video surfaces as one full-size main view, with the others stacked as quarter-size tiles
 * down the right edge. The map keeps surfaces in insertion order. Every change rebuilds the
 * children from the map through refreshLayout, so the main view is always child 0.
 */
package com.jalvonor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The broadcast's video: the main user fills the view, the guests are small views down its right
 * edge. The main user is the one set with setMain, or the first added while that one has no video.
 */
public class GuestsVideoContainer extends ViewGroup {
    private final Map<Integer, SurfaceView> views = new LinkedHashMap<>();
    /**
     * Null until setMain is called. A uid with no surface falls back to the first one added.
     */
    private Integer mainUid;

    public GuestsVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMain(int uid) {
        mainUid = uid;
        refreshLayout();
    }

    public void addVideo(int uid, SurfaceView view, boolean isLocal) {
        // Putting an existing uid replaces its surface but keeps its original place in the order.
        views.put(uid, view);
        refreshLayout();
    }

    public void removeVideo(int uid, boolean isLocal) {
        views.remove(uid);
        refreshLayout();
    }

    /** Adds the main view first and the guests over it (surfaces take their order when attached). */
    public void refreshLayout() {
        removeAllViews();
        SurfaceView main = views.get(mainUid);
        // The fallback when mainUid is null or has no surface. In this map, get(null) just returns
        // null.
        if (main == null && !views.isEmpty()) {
            main = views.values().iterator().next();
        }
        if (main == null) {
            return;
        }
        // The main surface is drawn under the others, and the guests are marked as media overlays
        // so they draw above it.
        main.setZOrderMediaOverlay(false);
        addView(main);
        for (SurfaceView view : views.values()) {
            if (view != main) {
                view.setZOrderMediaOverlay(true);
                addView(view);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // Child 0 gets the full width and height, and each guest gets a quarter of both.
            int share = i == 0 ? 1 : 4;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / share, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / share, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            if (i == 0) {
                getChildAt(i).layout(0, 0, width, height);
            } else {
                // Guest n sits n-1 quarters down from the top. On a view 1000 px high, guest 2
                // spans 250 to 500.
                int top = (i - 1) * (height / 4);
                getChildAt(i).layout(width - width / 4, top, width, top + height / 4);
            }
        }
    }
}
