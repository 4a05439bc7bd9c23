/*
 * A shared body for room calls. Its subclasses add no fields, so each one sends just "user_id" and
 * "room_id" as strings.
 */
package com.jalvonor.data.vo;

import com.google.gson.annotations.SerializedName;

/** The user and room that most room calls send. */
public class RoomUserVo {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("room_id")
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
