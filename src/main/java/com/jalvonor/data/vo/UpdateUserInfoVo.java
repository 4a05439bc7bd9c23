/*
 * Carries a user-profile update of three strings whose JSON keys user_id, cover_pic and true_name
 * come from Gson's @SerializedName rather than the field names; the getters and setters do nothing
 * beyond storing and returning values.
 */
package com.jalvonor.data.vo;

import com.google.gson.annotations.SerializedName;

public class UpdateUserInfoVo {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("cover_pic")
    private String coverPic;
    @SerializedName("true_name")
    private String trueName;

    public String getCoverPic() {
        return coverPic;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUserId() {
        return userId;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
