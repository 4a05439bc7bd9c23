// Stand-in for the Agora media player kit's io.agora.mediaplayer.AgoraMediaPlayerKit. Nothing is
// decoded: opening an http(s)/rtmp url or an existing file completes, anything else fails; a playing
// position moves with the clock and is reported every second up to a fixed duration; a destroyed
// player reports nothing more.
// Reports are posted to the main looper, as the kit calls back later.
package io.agora.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

public class AgoraMediaPlayerKit {
    /**
     * Ten minutes in milliseconds: every opened source reports this length whatever it holds,
     * while the real kit reports the media's own duration.
     */
    private static final long DURATION = 10 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private MediaPlayerObserver observer;
    private boolean opened;
    private boolean playing;
    private long position;
    private long playStartedAt;

    public AgoraMediaPlayerKit(Context context) {
    }

    public void registerPlayerObserver(MediaPlayerObserver observer) {
        this.observer = observer;
    }

    public void registerVideoFrameObserver(VideoFrameObserver observer) {
    }

    public void registerAudioFrameObserver(AudioFrameObserver observer) {
    }

    /**
     * Ignored, so nothing is drawn into the view, while the real kit renders video there;
     * setRenderMode below is ignored too.
     */
    public void setView(View view) {
    }

    public void setRenderMode(int mode) {
    }

    public int open(String url, long startPos) {
        opened = reachable(url);
        position = startPos;
        report(opened ? Constants.MediaPlayerState.PLAYER_STATE_OPEN_COMPLETED : Constants.MediaPlayerState.PLAYER_STATE_FAILED,
                opened ? Constants.MediaPlayerError.PLAYER_ERROR_NONE : Constants.MediaPlayerError.PLAYER_ERROR_URL_NOT_FOUND);
        return 0;
    }

    public int play() {
        if (!opened || playing) return 0;
        if (position >= DURATION) position = 0;
        playing = true;
        playStartedAt = SystemClock.uptimeMillis() - position;
        report(Constants.MediaPlayerState.PLAYER_STATE_PLAYING, Constants.MediaPlayerError.PLAYER_ERROR_NONE);
        handler.postDelayed(tick, 1000);
        return 0;
    }

    public int pause() {
        if (!playing) return 0;
        halt();
        report(Constants.MediaPlayerState.PLAYER_STATE_PAUSED, Constants.MediaPlayerError.PLAYER_ERROR_NONE);
        return 0;
    }

    public int stop() {
        if (playing) halt();
        opened = false;
        position = 0;
        report(Constants.MediaPlayerState.PLAYER_STATE_STOPPED, Constants.MediaPlayerError.PLAYER_ERROR_NONE);
        return 0;
    }

    public int seek(long newPos) {
        if (!opened) return 0;
        position = Math.max(0, Math.min(newPos, DURATION));
        if (playing) playStartedAt = SystemClock.uptimeMillis() - position;
        final long pos = position;
        handler.post(() -> {
            observer.onPlayerEvent(Constants.MediaPlayerEvent.PLAYER_EVENT_SEEK_COMPLETE);
            observer.onPositionChanged(pos);
        });
        return 0;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        opened = false;
        playing = false;
    }

    public long getDuration() {
        return opened ? DURATION : 0;
    }

    private void tick() {
        position = Math.min(SystemClock.uptimeMillis() - playStartedAt, DURATION);
        observer.onPositionChanged(position);
        if (position < DURATION) {
            handler.postDelayed(tick, 1000);
        } else {
            playing = false;
            observer.onPlayerStateChanged(Constants.MediaPlayerState.PLAYER_STATE_PLAYBACK_COMPLETED,
                    Constants.MediaPlayerError.PLAYER_ERROR_NONE);
        }
    }

    private void halt() {
        handler.removeCallbacks(tick);
        position = Math.min(SystemClock.uptimeMillis() - playStartedAt, DURATION);
        playing = false;
    }

    private void report(Constants.MediaPlayerState state, Constants.MediaPlayerError error) {
        handler.post(() -> observer.onPlayerStateChanged(state, error));
    }

    /**
     * An http or rtmp url counts only by having a host, and nothing connects, so an unreachable
     * server still opens here, unlike with the real kit.
     */
    private static boolean reachable(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) return new File(uri.getPath()).exists();
        return (scheme.startsWith("http") || scheme.startsWith("rtmp")) && !TextUtils.isEmpty(uri.getHost());
    }
}
