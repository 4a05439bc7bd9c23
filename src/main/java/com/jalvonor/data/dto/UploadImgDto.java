/*
 * Holds the name and URL that Gson reads from an image upload reply under "file_name" and
 * "file_url".
 */
package com.jalvonor.data.dto;

import com.google.gson.annotations.SerializedName;

public class UploadImgDto {

    @SerializedName("file_name")
    private String fileName;
    @SerializedName("file_url")
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
