/*
 * Wraps the user_info object of a get_user_info reply.
 */
package com.jalvonor.data.dto;

import com.google.gson.annotations.SerializedName;
import com.jalvonor.data.model.UserInfo;

public class GetUserInfoDto {

    /**
     * The JSON key user_info fills the field useInfo, so the annotation, not the field name,
     * decides the mapping.
     */
    @SerializedName(value = "user_info")
    private UserInfo useInfo;

    public UserInfo getUseInfo() {
        return useInfo;
    }

    public void setUseInfo(UserInfo useInfo) {
        this.useInfo = useInfo;
    }
}
