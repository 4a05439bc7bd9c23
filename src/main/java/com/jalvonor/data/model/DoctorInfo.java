/*
 * Holds a doctor's profile as Gson parses it from JSON. UserInfo nests it under the doctor_info
 * key. Each field has a plain getter and setter, and @SerializedName ties snake_case keys to the
 * camelCase fields. No method here computes anything, and unlike RoomInfo and UserInfo, the cover
 * picture fields stay as raw paths with no server prefix added.
 */
package com.jalvonor.data.model;

import com.google.gson.annotations.SerializedName;

public class DoctorInfo {
    /**
     * Five picture paths arrive under separate keys, cover_pic through cover_pic4, rather than as
     * one array.
     */
    @SerializedName("cover_pic")
    private String coverPic;
    @SerializedName("cover_pic1")
    private String coverPic1;
    @SerializedName("cover_pic2")
    private String coverPic2;
    @SerializedName("cover_pic3")
    private String coverPic3;
    @SerializedName("cover_pic4")
    private String coverPic4;
    /**
     * The two id fields are ints, so a missing key leaves them at 0 rather than null.
     */
    @SerializedName("depart_id")
    private int departId;
    private String desc;
    @SerializedName("hosp_name")
    private String hospName;
    @SerializedName("hospital_id")
    private int hospitalId;
    /**
     * Here is_audit is held as a String, while UserInfo stores its own is_audit as an int, so the
     * two cannot be compared directly.
     */
    @SerializedName("is_audit")
    private String isAudit;
    @SerializedName("job_title")
    private String jobTitle;
    private String name;
    private String skill;

    public String getCoverPic() {
        return coverPic;
    }

    public String getCoverPic1() {
        return coverPic1;
    }

    public String getCoverPic2() {
        return coverPic2;
    }

    public String getCoverPic3() {
        return coverPic3;
    }

    public String getCoverPic4() {
        return coverPic4;
    }

    public int getDepartId() {
        return departId;
    }

    public String getDesc() {
        return desc;
    }

    public String getHospName() {
        return hospName;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getName() {
        return name;
    }

    public String getSkill() {
        return skill;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setCoverPic1(String coverPic1) {
        this.coverPic1 = coverPic1;
    }

    public void setCoverPic2(String coverPic2) {
        this.coverPic2 = coverPic2;
    }

    public void setCoverPic3(String coverPic3) {
        this.coverPic3 = coverPic3;
    }

    public void setCoverPic4(String coverPic4) {
        this.coverPic4 = coverPic4;
    }

    public void setDepartId(int departId) {
        this.departId = departId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }
}
