/*
 * Wraps each user's surface in a frame with a white text view on top, registers the uid with the
 * StatsManager, and hands the frame to the grid. While attached, it posts itself to run every
 * second and writes each user's stats into that text.
 */
package com.jalvonor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvonor.rtc.stats.StatsManager;

import app.core.rtc.stats.StatsData;

import java.util.HashMap;
import java.util.Map;

/**
 * The live room's video grid: each user's video with that user's statistics written over it,
 * refreshed every second while statistics are enabled.
 */
public class VideoGridContainer extends CustomVideoContainer implements Runnable {
    private final Map<Integer, TextView> statsViews = new HashMap<>();
    private StatsManager statsManager;

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be set before any video is added or removed, because both calls use it without a null
     * check.
     */
    public void setStatsManager(StatsManager statsManager) {
        this.statsManager = statsManager;
    }

    public void addUserVideoSurface(int uid, SurfaceView surface, boolean isLocal) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(surface);
        TextView statsView = new TextView(getContext());
        statsView.setTextColor(Color.WHITE);
        frame.addView(statsView);
        statsViews.put(uid, statsView);
        // Replaces any stats held for this uid, so re-adding a user starts that user's data over.
        statsManager.addUserStats(uid, isLocal);
        addUserView(uid, frame, isLocal);
    }

    public void removeUserVideo(int uid, boolean isLocal) {
        removeUserView(uid);
        statsViews.remove(uid);
        statsManager.removeUserStats(uid);
    }

    @Override
    public void run() {
        for (Map.Entry<Integer, TextView> entry : statsViews.entrySet()) {
            StatsData data = statsManager.getStatsData(entry.getKey());
            // Shows empty text when stats are off or the uid has no data yet.
            entry.getValue().setText(statsManager.isEnabled() && data != null ? data.toString() : "");
        }
        // Reposts itself, so the refresh continues until onDetachedFromWindow removes it.
        postDelayed(this, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the loop once per attach. Detaching removes every pending post of this runnable,
        // so the loops do not pile up across attaches.
        post(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
