/*
 * Carries one token string, read through getToken and null until filled.
 */
package com.jalvonor.data.dto;

public class AgoraTokenDto {

    private String token;

    public String getToken() {
        return token;
    }
}
