/*
 * A body naming a user and a room. Unlike RoomUserVo, the user id is an int, so it is sent as a
 * JSON number.
 */
package com.jalvonor.data.vo;

import com.google.gson.annotations.SerializedName;

public class GetRoomInfoVo {
    @SerializedName("user_id")
    private int userId;
    @SerializedName("room_id")
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
