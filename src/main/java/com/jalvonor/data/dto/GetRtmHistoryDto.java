/*
 * One page of Agora RTM history, adding code, messages and request_id to the inherited result and
 * isSuccess check.
 */
package com.jalvonor.data.dto;

import com.google.gson.annotations.SerializedName;
import com.jalvonor.data.model.AgoraHistoryMessage;

import java.util.List;

public class GetRtmHistoryDto extends AgoraRestBaseDto {

    private String code;

    /**
     * Null when the reply has no messages key, since Gson does not substitute an empty list.
     */
    private List<AgoraHistoryMessage> messages;

    /**
     * The key request_id is mapped explicitly; code and messages rely on their field names
     * matching the JSON keys.
     */
    @SerializedName("request_id")
    private String requestId;

    public String getCode() {
        return code;
    }

    public List<AgoraHistoryMessage> getMessages() {
        return messages;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessages(List<AgoraHistoryMessage> messages) {
        this.messages = messages;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
