package com.jalvonor.data.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Describes a room parsed from JSON by Gson, whose string type sorts it into one of three kinds
 * through the is* checks, while its int status maps to a display label. Several getters build
 * addresses from stored paths by adding a fixed server prefix. The cover picture gives one address
 * or null, and the introduce picture and the resource each give a list, from either a JSON array
 * of paths or one bare path. getShareUrl joins the type and id onto a fixed join path.
 */
public class RoomInfo {
    /**
     * These are the three accepted values of type, and matching in isBroadcast, isConsultation and
     * isMeeting is exact and case-sensitive.
     */
    public static final String TYPE_MEETING = "meeting";
    /**
     * The constant's value is boardcast, so isBroadcast is true only when type holds exactly that
     * spelling.
     */
    public static final String TYPE_BROADCAST = "boardcast";
    public static final String TYPE_CONSULTATION = "consultation";

    /**
     * Values of status; getStatusText gives the text shown for each.
     */
    public static final int STATUS_NOT_STARTED = 1;
    public static final int STATUS_STARTED = 2;
    public static final int STATUS_ENDED = 3;

    @SerializedName("begin_time")
    private String beginTime;
    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("close_time")
    private String closeTime;
    @SerializedName("cover_pic")
    private String coverPic;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("creator_id")
    private String creatorId;
    private String desc;
    @SerializedName("end_time")
    private String endTime;
    private String id;
    @SerializedName("introduce_pic")
    private String introducePic;
    /**
     * Both flags are held as ints, and nothing in this class reads them beyond their getters.
     */
    @SerializedName("is_appointment")
    private int isAppointment;
    @SerializedName("is_favorite")
    private int isFavorite;
    private String name;
    @SerializedName("ori_cloud_video_path")
    private String oriCloudVideoPath;
    private String pwd;
    private String resource;
    /**
     * Status stays 0 when the JSON has no status key, and getStatusText then returns an empty
     * string.
     */
    private int status;
    private String type;

    public String getBeginTime() {
        return beginTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getCoverPicFullPath() {
        // No cover picture gives no address, as the list getters below give no paths.
        return TextUtils.isEmpty(getCoverPic()) ? null : "http://m.api.vendor.example:8080" + getCoverPic();
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getDesc() {
        return desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getIntroducePic() {
        return introducePic;
    }

    /**
     * Both list getters in this class share this one TypeToken, which keeps the List<String>
     * element type for Gson despite erasure.
     */
    public static final Type TYPE_CODE_LIST_OF_STRING = new TypeToken<List<String>>() {
    }.getType();

    // The value is either a JSON array of paths or a single path.
    public List<String> getIntroducePicFullPath() {
        // Null or empty yields a new, mutable, empty list instead of null.
        if (TextUtils.isEmpty(getIntroducePic())) {
            return new ArrayList<>();
        } else {
            Gson g = new Gson();
            if (getIntroducePic().startsWith("[")) {
                // A leading bracket picks the array parse, and a malformed array throws
                // JsonSyntaxException. For example, ["/x.png"] gives one address, the prefix
                // followed by /x.png.
                return g.<List<String>>fromJson(getIntroducePic(), TYPE_CODE_LIST_OF_STRING).stream().map(item -> "http://m.api.vendor.example:8080" + item).collect(Collectors.toList());
            } else {
                // A bare path gives a fixed-size, one-element list from Arrays.asList.
                return Arrays.asList("http://m.api.vendor.example:8080" + getIntroducePic());
            }
        }
    }

    public int getIsAppointment() {
        return isAppointment;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public String getName() {
        return name;
    }

    public String getOriCloudVideoPath() {
        return oriCloudVideoPath;
    }

    public String getPwd() {
        return pwd;
    }

    public String getResource() {
        return resource;
    }

    // The value is either a JSON array of paths or a single path.
    public List<String> getResourceFullPath() {
        // This takes the same three branches as getIntroducePicFullPath, applied to resource:
        // empty gives an empty list, a bracket gives one address per array element, and anything
        // else gives one address.
        if (TextUtils.isEmpty(getResource())) {
            return new ArrayList<>();
        } else {
            Gson g = new Gson();
            if (getResource().startsWith("[")) {
                return g.<List<String>>fromJson(getResource(), TYPE_CODE_LIST_OF_STRING).stream().map(item -> "http://m.api.vendor.example:8080" + item).collect(Collectors.toList());
            } else {
                return Arrays.asList("http://m.api.vendor.example:8080" + getResource());
            }
        }
    }

    public String getShareUrl() {
        // Java string joining turns a null type or id into the text null instead of failing. For
        // example, type meeting and id 42 end the address with meeting/42.
        return "http://m.api.vendor.example/join/room/" + this.type + "/" + this.id;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        // Values outside the three status constants, 0 included, fall to the default and return an
        // empty string.
        switch (status) {
            case STATUS_NOT_STARTED:
                return "未开始";
            case STATUS_STARTED:
                return "进行中";
            case STATUS_ENDED:
                return "已结束";
            default:
                return "";
        }
    }

    public String getType() {
        return type;
    }

    public boolean isBroadcast() {
        // Calling equals on the constant means a null type returns false instead of throwing.
        return TYPE_BROADCAST.equals(type);
    }

    public boolean isConsultation() {
        return TYPE_CONSULTATION.equals(type);
    }

    public boolean isMeeting() {
        return TYPE_MEETING.equals(type);
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroducePic(String introducePic) {
        this.introducePic = introducePic;
    }

    public void setIsAppointment(int isAppointment) {
        this.isAppointment = isAppointment;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriCloudVideoPath(String oriCloudVideoPath) {
        this.oriCloudVideoPath = oriCloudVideoPath;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
