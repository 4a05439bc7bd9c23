/*
 * Holds one consultation entry parsed from JSON by Gson, with @SerializedName tying snake_case
 * keys to camelCase fields. Apart from plain accessors, the only logic turns the patient resource
 * string into a list of full addresses by adding the fixed server prefix to each path. That string
 * may be empty, a JSON array of paths or one bare path, and each form takes its own branch.
 */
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

public class ConsultationUser {
    /**
     * These are values of the sex field, which stays 0 when the JSON has no sex key, so 0 matches
     * neither constant.
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    private String age;
    @SerializedName("consultation_id")
    private String consultationId;
    @SerializedName("cover_pic")
    private String coverPic;
    @SerializedName("created_at")
    private String createdAt;
    private String id;
    private String name;
    /**
     * The JSON key is spelled patient_resouce, so this field fills only from a key with that exact
     * spelling.
     */
    @SerializedName("patient_resouce")
    private String patientResource;
    @SerializedName("room_id")
    private String roomId;
    private int sex;
    private String symptom;
    @SerializedName("user_id")
    private String userId;

    public String getAge() {
        return age;
    }

    public String getConsultationId() {
        return consultationId;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPatientResource() {
        return patientResource;
    }

    /**
     * The TypeToken keeps the List<String> element type, which erasure would otherwise drop, so
     * Gson yields strings from the array.
     */
    public static final Type TYPE_CODE_LIST_OF_STRING = new TypeToken<List<String>>() {
    }.getType();

    // The resource is either a JSON array of paths or a single path.
    public List<String> getPatientResourceFullPath() {
        // Null or empty input yields a new, mutable, empty list rather than null, so callers can
        // iterate without a check.
        if (TextUtils.isEmpty(getPatientResource())) {
            return new ArrayList<>();
        } else {
            Gson g = new Gson();
            // Only a leading bracket picks the array parse, and a malformed array makes Gson throw
            // JsonSyntaxException. For example, ["/a.jpg","/b.jpg"] gives two addresses, the
            // prefix followed by /a.jpg and then by /b.jpg.
            if (getPatientResource().startsWith("[")) {
                return g.<List<String>>fromJson(getPatientResource(), TYPE_CODE_LIST_OF_STRING).stream().map(item -> "http://m.api.vendor.example:8080" + item).collect(Collectors.toList());
            } else {
                // A bare path such as /a.jpg gives a one-element list, and Arrays.asList makes
                // that list fixed-size.
                return Arrays.asList("http://m.api.vendor.example:8080" + getPatientResource());
            }
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public int getSex() {
        return sex;
    }

    public String getSymptom() {
        return symptom;
    }

    public String getUserId() {
        return userId;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setConsultationId(String consultationId) {
        this.consultationId = consultationId;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientResource(String patientResource) {
        this.patientResource = patientResource;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
