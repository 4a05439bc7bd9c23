// Stand-in for the Agora RTC SDK's io.agora.rtc.RtcEngine. No media flows: views are plain views and
// channels are kept in this process. A join reports its own success; the broadcasters of a channel
// are reported to its other members as they join, come on or go off stage and leave, and so is a
// member's audio mute; stats carry the channel's user count. Callbacks are posted to the main looper,
// as the SDK calls back later.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static int nextUid = 10000;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private VideoEncoderConfiguration encoder = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, VideoEncoderConfiguration.STANDARD_BITRATE,
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static synchronized void destroy() {
        for (List<RtcEngine> members : CHANNELS.values()) {
            for (RtcEngine e : members) e.channel = null;
        }
        CHANNELS.clear();
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Draws nothing, unlike the SDK, which renders video into the canvas's view.
     */
    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoder = config;
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        synchronized (RtcEngine.class) {
            if (channel == null) return 0;
            final int self = uid;
            for (RtcEngine other : CHANNELS.get(channel)) {
                if (other != this) other.post(() -> other.handler.onUserMuteAudio(self, muted));
            }
            return 0;
        }
    }

    /**
     * The token is ignored and a zero uid takes the next number from 10000, while the SDK picks
     * the uid itself and can reject the token.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (RtcEngine.class) {
            if (channel != null) return -17;
            channel = channelName;
            uid = optionalUid != 0 ? optionalUid : nextUid++;
            final int self = uid;
            post(() -> handler.onJoinChannelSuccess(channelName, self, 0));
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) CHANNELS.put(channelName, members = new ArrayList<>());
            for (RtcEngine other : members) {
                if (other.role == Constants.CLIENT_ROLE_BROADCASTER) other.showTo(this);
                if (role == Constants.CLIENT_ROLE_BROADCASTER) showTo(other);
            }
            members.add(this);
            reportStats(members);
            return 0;
        }
    }

    /**
     * Unlike the SDK, no onLeaveChannel reaches the local handler here.
     */
    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            if (channel == null) return 0;
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (role == Constants.CLIENT_ROLE_BROADCASTER) hideFrom(members, Constants.USER_OFFLINE_QUIT);
            if (members.isEmpty()) CHANNELS.remove(channel);
            else reportStats(members);
            channel = null;
            return 0;
        }
    }

    /**
     * Unlike the SDK, no onClientRoleChanged is posted to the local handler.
     */
    public int setClientRole(int newRole) {
        synchronized (RtcEngine.class) {
            if (newRole == role) return 0;
            role = newRole;
            if (channel == null) return 0;
            List<RtcEngine> members = CHANNELS.get(channel);
            if (role == Constants.CLIENT_ROLE_BROADCASTER) {
                for (RtcEngine other : members) if (other != this) showTo(other);
            } else {
                hideFrom(members, Constants.USER_OFFLINE_BECOME_AUDIENCE);
            }
            reportStats(members);
            return 0;
        }
    }

    private void showTo(RtcEngine viewer) {
        final int self = uid;
        final VideoEncoderConfiguration.VideoDimensions size = encoder.dimensions;
        viewer.post(() -> viewer.handler.onUserJoined(self, 0));
        viewer.post(() -> viewer.handler.onFirstRemoteVideoDecoded(self, size.width, size.height, 0));
    }

    private void hideFrom(List<RtcEngine> members, int reason) {
        final int self = uid;
        for (RtcEngine other : members) {
            if (other != this) other.post(() -> other.handler.onUserOffline(self, reason));
        }
    }

    /**
     * Stats are sent only on join, leave and role change, with quality fixed at 1, while the SDK
     * sends measured stats every two seconds.
     */
    private static void reportStats(List<RtcEngine> members) {
        for (RtcEngine e : members) {
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.users = members.size();
            e.post(() -> e.handler.onRtcStats(stats));
            e.post(() -> e.handler.onNetworkQuality(0, 1, 1));
            if (e.role == Constants.CLIENT_ROLE_BROADCASTER) {
                IRtcEngineEventHandler.LocalVideoStats local = new IRtcEngineEventHandler.LocalVideoStats();
                local.sentFrameRate = e.encoder.frameRate;
                e.post(() -> e.handler.onLocalVideoStats(local));
            }
            for (RtcEngine r : members) {
                if (r == e || r.role != Constants.CLIENT_ROLE_BROADCASTER) continue;
                IRtcEngineEventHandler.RemoteVideoStats video = new IRtcEngineEventHandler.RemoteVideoStats();
                video.uid = r.uid;
                video.width = r.encoder.dimensions.width;
                video.height = r.encoder.dimensions.height;
                video.rendererOutputFrameRate = r.encoder.frameRate;
                IRtcEngineEventHandler.RemoteAudioStats audio = new IRtcEngineEventHandler.RemoteAudioStats();
                audio.uid = r.uid;
                audio.quality = 1;
                final int remote = r.uid;
                e.post(() -> e.handler.onRemoteVideoStats(video));
                e.post(() -> e.handler.onRemoteAudioStats(audio));
                e.post(() -> e.handler.onNetworkQuality(remote, 1, 1));
            }
        }
    }

    /**
     * Callbacks run on the main thread here, while the SDK calls the handler on its own thread, so
     * UI work in the handler needs a switch to the main thread there.
     */
    private void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
