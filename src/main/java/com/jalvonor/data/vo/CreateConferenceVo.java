/*
 * Holds the fields of a conference-creation request as strings, for Gson to turn into or read from
 * JSON. Fields marked with @SerializedName use the snake_case key named there rather than the Java
 * field name; the rest are keyed by their own names. Every value, including both times and the
 * upload flag, is a String, so any format or range check is left to whoever fills or reads the
 * object. The getters and setters only store and return the reference.
 */
package com.jalvonor.data.vo;

import com.google.gson.annotations.SerializedName;

public class CreateConferenceVo {
    /**
     * Gson reads and writes this field under user_id, so renaming the Java field keeps the JSON
     * key unchanged, while dropping the annotation would change it to userId.
     */
    @SerializedName("user_id")
    private String userId;     // 用户id
    private String name;       // 会议名称
    /**
     * Has no annotation, so its JSON key is resource.
     */
    private String resource;
    private String type;       // 会议类型
    @SerializedName("begin_time")
    private String beginTime;  // 开始时间
    @SerializedName("end_time")
    private String endTime;    // 结束时间
    private String desc;       // 会议简介
    @SerializedName("cover_pic")
    private String coverPic;   // 封面图
    private String pwd;        // 会议密码
    /**
     * A yes/no choice kept as a String; nothing here limits which values it may take.
     */
    @SerializedName("is_upload_doc")
    private String isUploadDoc;// 是否上传资料
    @SerializedName("introduce_pic")
    private String introducePic;  // 介绍图

    public String getBeginTime() {
        return beginTime;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getDesc() {
        return desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIntroducePic() {
        return introducePic;
    }

    public String getIsUploadDoc() {
        return isUploadDoc;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    public String getResource() {
        return resource;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIntroducePic(String introducePic) {
        this.introducePic = introducePic;
    }

    public void setIsUploadDoc(String isUploadDoc) {
        this.isUploadDoc = isUploadDoc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
