/*
 * A mutable holder for call settings with no checks of its own, so callers must keep the index
 * fields within the arrays those fields index into.
 */
package com.jalvonor.rtc;

/**
 * The RTC settings the app keeps in memory: BaseApplication loads them from the preferences, the
 * room screens write the channel, user and token before they join.
 */
public class EngineConfig {
    // Stored under the preference "UID"; -1 when nobody is signed in.
    private int userId;
    /**
     * Null until a room screen sets it. Nothing here clears it between rooms, so the last channel
     * stays until it is overwritten.
     */
    private String channelName;
    /**
     * Like the channel, kept as given and never reset here, so a screen must set a fresh token
     * before each join.
     */
    private String token;
    // Index into RtcConstants.VIDEO_DIMENSIONS (preference "pref_profile_index").
    private int videoDimenIndex;
    private boolean enableStats;
    // Indexes into RtcConstants.VIDEO_MIRROR_MODES.
    private int mirrorLocalIndex;
    private int mirrorRemoteIndex;
    private int mirrorEncodeIndex;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getVideoDimenIndex() {
        return videoDimenIndex;
    }

    /**
     * Not range checked: an index outside RtcConstants.VIDEO_DIMENSIONS is stored as is and only
     * fails where it is used to index.
     */
    public void setVideoDimenIndex(int videoDimenIndex) {
        this.videoDimenIndex = videoDimenIndex;
    }

    public void setEnableStats(boolean enableStats) {
        this.enableStats = enableStats;
    }

    public int getMirrorLocalIndex() {
        return mirrorLocalIndex;
    }

    public void setMirrorLocalIndex(int mirrorLocalIndex) {
        this.mirrorLocalIndex = mirrorLocalIndex;
    }

    public int getMirrorRemoteIndex() {
        return mirrorRemoteIndex;
    }

    public void setMirrorRemoteIndex(int mirrorRemoteIndex) {
        this.mirrorRemoteIndex = mirrorRemoteIndex;
    }

    public void setMirrorEncodeIndex(int mirrorEncodeIndex) {
        this.mirrorEncodeIndex = mirrorEncodeIndex;
    }
}
