/*
 * Holds one remote user's stream statistics, set through the setters, and prints them after the
 * shared size, frame rate and quality fields as multi-line text.
 */
package app.core.rtc.stats;

import java.util.Locale;

/** Statistics of one remote user's streams. */
public class RemoteStatsData extends StatsData {
    public int videoDelay;
    public int audioNetDelay;
    public int audioNetJitter;
    public int audioLoss;
    public String audioQuality;

    public void setVideoDelay(int videoDelay) {
        this.videoDelay = videoDelay;
    }

    public void setAudioNetDelay(int audioNetDelay) {
        this.audioNetDelay = audioNetDelay;
    }

    public void setAudioNetJitter(int audioNetJitter) {
        this.audioNetJitter = audioNetJitter;
    }

    public void setAudioLoss(int audioLoss) {
        this.audioLoss = audioLoss;
    }

    public void setAudioQuality(String audioQuality) {
        this.audioQuality = audioQuality;
    }

    @Override
    public String toString() {
        // Locale.US fixes the digits. A null audioQuality or quality text prints as null, and an
        // audio loss of 5 prints as 5%.
        return String.format(Locale.US, "%dx%d %dfps\nVideo delay: %dms\n"
                        + "Audio net delay/jitter: %d/%dms\nAudio loss/quality: %d%%/%s\nQuality send/recv: %s/%s",
                width, height, framerate, videoDelay, audioNetDelay, audioNetJitter,
                audioLoss, audioQuality, sendQuality, recvQuality);
    }
}
