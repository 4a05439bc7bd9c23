/*
 * Reads the login response's user_id key into userId, which stays 0 when the key is absent.
 */
package com.jalvonor.data.dto;

import com.google.gson.annotations.SerializedName;

public class LoginDto {

    @SerializedName("user_id")
    private int userId;

    public int getUserId() {
        return userId;
    }
}
