/*
 * Keeps one stats object per uid. The grid adds and removes users, and engine callbacks look up
 * the object to fill it. The enabled flag only says whether the stats are shown.
 */
package com.jalvonor.rtc.stats;

import app.core.rtc.stats.LocalStatsData;
import app.core.rtc.stats.RemoteStatsData;
import app.core.rtc.stats.StatsData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Call statistics per user (the local user under uid 0). Engine callbacks fill the data on the
 * engine's thread while the video grid adds and removes users on the UI thread.
 */
public class StatsManager {
    // Names of the quality values 0..8 the engine reports.
    private static final String[] QUALITY_NAMES = {
            "unknown", "excellent", "good", "poor", "bad", "very bad", "down", "unsupported", "detecting"};

    /**
     * A ConcurrentHashMap because two threads use it. It cannot hold a null key or value.
     */
    private final Map<Integer, StatsData> dataMap = new ConcurrentHashMap<>();
    private boolean enabled;

    public void addUserStats(int uid, boolean isLocal) {
        // Replaces any object already held for this uid, so that user's gathered data starts over.
        dataMap.put(uid, isLocal ? new LocalStatsData() : new RemoteStatsData());
    }

    public void removeUserStats(int uid) {
        dataMap.remove(uid);
    }

    public StatsData getStatsData(int uid) {
        return dataMap.get(uid);
    }

    public String getQualityName(int quality) {
        // quality must be 0 to 8, and any other value throws ArrayIndexOutOfBoundsException. For
        // example, 3 gives "poor".
        return QUALITY_NAMES[quality];
    }

    public void enableStats(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void clearAllData() {
        dataMap.clear();
    }
}
