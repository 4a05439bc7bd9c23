/*
 * Base for Agora REST replies; isSuccess holds only when result is exactly "success", so a null
 * result counts as failure.
 */
package com.jalvonor.data.dto;

public class AgoraRestBaseDto {

    private String result;

    public String getResult() {
        return result;
    }

    public boolean isSuccess() {
        return "success".equals(result);
    }

    public void setResult(String result) {
        this.result = result;
    }
}
