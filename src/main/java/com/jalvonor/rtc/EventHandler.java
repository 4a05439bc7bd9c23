/*
 * The callbacks AgoraEventHandler forwards, one per engine event, with the engine's arguments
 * unchanged. Implementers must provide all nine.
 */
package com.jalvonor.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/** The RTC engine callbacks a screen receives once it is registered with BaseApplication. */
public interface EventHandler {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    /**
     * The stats types are the engine's own nested classes, passed through without copying.
     */
    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);
}
