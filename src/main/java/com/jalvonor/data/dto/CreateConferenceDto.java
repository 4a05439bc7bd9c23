/*
 * Holds the channel id, channel name and room id returned by create_conference.
 */
package com.jalvonor.data.dto;

import com.google.gson.annotations.SerializedName;

public class CreateConferenceDto {

    /**
     * Gson maps the snake_case keys channel_id, channel_name and room_id through these
     * annotations, so the fields can be renamed but the strings must match the server's keys.
     */
    @SerializedName("channel_id")
    private String channelId;

    @SerializedName("channel_name")
    private String channelName;

    @SerializedName("room_id")
    private String roomId;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
