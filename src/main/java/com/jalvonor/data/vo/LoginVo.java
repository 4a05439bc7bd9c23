/*
 * The login request body, holding the mobile number and its verification code, serialised under
 * the field names.
 */
package com.jalvonor.data.vo;

public class LoginVo {
    private String mobile;
    private String code;       // 短信验证码

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
