/*
 * A request body holding only the user id, under the key "user_id".
 */
package com.jalvonor.data.vo;

import com.google.gson.annotations.SerializedName;

public class GetUserInfoVo {
    @SerializedName("user_id")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
