/*
 * Holds one message record whose fields are filled from JSON by Gson and read back through the
 * plain getters and setters, with no logic beyond storage.
 */
package com.jalvonor.data.model;

import com.google.gson.annotations.SerializedName;

public class AgoraHistoryMessage {
    private String dst;
    @SerializedName("message_type")
    private String messageType;
    private long ms;
    private String payload;
    private String src;

    public String getDst() {
        return dst;
    }

    public String getMessageType() {
        return messageType;
    }

    public long getMs() {
        return ms;
    }

    public String getPayload() {
        return payload;
    }

    public String getSrc() {
        return src;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMs(long ms) {
        this.ms = ms;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
