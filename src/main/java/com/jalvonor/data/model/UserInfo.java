/*
 * Holds a signed-in user's account as Gson parses it from JSON, with doctor details nested as a
 * DoctorInfo under doctor_info. Derived getters add behaviour on top of storage.
 * getCoverPicFullPath prefixes the server address or returns null, getMaskedMobile hands the
 * mobile to PhoneMasker, and getNickName falls back to the true name. userType holds a plain
 * string, and no method here compares it against the two constants.
 */
package com.jalvonor.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.common.PhoneMasker;

public class UserInfo {
    /**
     * These are the two values userType can be checked against, though nothing in this class does
     * the check.
     */
    public static final String USER_TYPE_USER = "user";
    public static final String USER_TYPE_DOCTOR = "doctor";

    @SerializedName("cover_pic")
    private String coverPic;
    /**
     * This stays null when the JSON has no doctor_info key, so callers must check it before
     * reading doctor fields.
     */
    @SerializedName("doctor_info")
    private DoctorInfo doctorInfo;
    private String id;
    @SerializedName("is_audit")
    private int isAudit;
    @SerializedName("is_verified")
    private int isVerified;
    private String mobile;
    private String nickName;
    private String password;
    @SerializedName("true_name")
    private String trueName;
    @SerializedName("user_type")
    private String userType;
    @SerializedName("wx_open_id")
    private String wxOpenId;

    public String getCoverPic() {
        return coverPic;
    }

    public String getCoverPicFullPath() {
        // No cover picture gives no address.
        return TextUtils.isEmpty(getCoverPic()) ? null : "http://m.api.vendor.example:8080" + getCoverPic();
    }

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public String getId() {
        return id;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public String getMaskedMobile() {
        // The raw mobile is passed through unchanged, and whatever PhoneMasker returns comes back
        // as is.
        return PhoneMasker.maskPhone(mobile);
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        // A null or empty nickname falls back to trueName. For example, nickName "" with trueName
        // "Li" returns "Li", and if both are missing the result is trueName's value, possibly
        // null.
        if (TextUtils.isEmpty(nickName))
            return trueName;
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUserType() {
        return userType;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setDoctorInfo(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }
}
