/*
 * Carries a room's details plus its list of ConsultationUser entries from a get_room_info reply.
 */
package com.jalvonor.data.dto;

import com.google.gson.annotations.SerializedName;
import com.jalvonor.data.model.ConsultationUser;
import com.jalvonor.data.model.RoomInfo;

import java.util.List;

public class GetRoomInfoDto {

    /**
     * If the reply has no consultation_user_list key, Gson leaves this field null rather than
     * empty, so callers must check it before iterating.
     */
    @SerializedName(value = "consultation_user_list")
    private List<ConsultationUser> consultationUserList;

    @SerializedName(value = "room_info")
    private RoomInfo roomInfo;

    public List<ConsultationUser> getConsultationUserList() {
        return consultationUserList;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setConsultationUserList(List<ConsultationUser> consultationUserList) {
        this.consultationUserList = consultationUserList;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
