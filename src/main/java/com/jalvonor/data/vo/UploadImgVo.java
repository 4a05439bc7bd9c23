/*
 * Only holds a local file path, with a getter so the code doing the upload can read it back.
 */
package com.jalvonor.data.vo;

/**
 * Local path of the file to upload; it is sent as a multipart part, not as JSON.
 */
public class UploadImgVo {
    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
