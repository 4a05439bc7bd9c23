/*
 * Base of the statistics records: video width, height and frame rate plus send and receive quality
 * texts, set through setters and read directly by the subclasses' toString.
 */
package app.core.rtc.stats;

/** What the local and the remote statistics share. */
public abstract class StatsData {
    public int width;
    public int height;
    public int framerate;
    public String sendQuality;
    public String recvQuality;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setSendQuality(String sendQuality) {
        this.sendQuality = sendQuality;
    }

    public void setRecvQuality(String recvQuality) {
        this.recvQuality = recvQuality;
    }
}
