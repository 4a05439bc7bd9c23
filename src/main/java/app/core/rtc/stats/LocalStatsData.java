/*
 * Holds the local user's call statistics in public fields, each set by its setter, and prints them
 * after the shared size, frame rate and quality fields as one multi-line text. toString reads the
 * fields as they stand, so unset numbers print as 0 and unset quality texts print as null.
 */
package app.core.rtc.stats;

import java.util.Locale;

/** Statistics of the local user's call. */
public class LocalStatsData extends StatsData {
    public int lastMileDelay;
    public int videoSendBitrate;
    public int videoRecvBitrate;
    public int audioSendBitrate;
    public int audioRecvBitrate;
    /**
     * Both CPU figures are printed with one decimal and a percent sign, so 12.345 shows as 12.3%.
     */
    public double cpuAppUsage;
    public double cpuTotalUsage;
    /**
     * The loss figures are printed as whole numbers with a percent sign.
     */
    public int sendLoss;
    public int recvLoss;

    public void setLastMileDelay(int lastMileDelay) {
        this.lastMileDelay = lastMileDelay;
    }

    public void setVideoSendBitrate(int videoSendBitrate) {
        this.videoSendBitrate = videoSendBitrate;
    }

    public void setVideoRecvBitrate(int videoRecvBitrate) {
        this.videoRecvBitrate = videoRecvBitrate;
    }

    public void setAudioSendBitrate(int audioSendBitrate) {
        this.audioSendBitrate = audioSendBitrate;
    }

    public void setAudioRecvBitrate(int audioRecvBitrate) {
        this.audioRecvBitrate = audioRecvBitrate;
    }

    public void setCpuAppUsage(double cpuAppUsage) {
        this.cpuAppUsage = cpuAppUsage;
    }

    public void setCpuTotalUsage(double cpuTotalUsage) {
        this.cpuTotalUsage = cpuTotalUsage;
    }

    public void setSendLoss(int sendLoss) {
        this.sendLoss = sendLoss;
    }

    public void setRecvLoss(int recvLoss) {
        this.recvLoss = recvLoss;
    }

    @Override
    public String toString() {
        // Locale.US keeps the decimal point a dot on every device. A width of 1280, height of 720
        // and 15 frames begin the text as "1280x720 15fps".
        return String.format(Locale.US, "%dx%d %dfps\nLast mile delay: %dms\n"
                        + "Video send/recv: %d/%dkbps\nAudio send/recv: %d/%dkbps\n"
                        + "CPU app/total: %.1f%%/%.1f%%\nQuality send/recv: %s/%s\nLoss send/recv: %d%%/%d%%",
                width, height, framerate, lastMileDelay, videoSendBitrate, videoRecvBitrate,
                audioSendBitrate, audioRecvBitrate, cpuAppUsage, cpuTotalUsage,
                sendQuality, recvQuality, sendLoss, recvLoss);
    }
}
