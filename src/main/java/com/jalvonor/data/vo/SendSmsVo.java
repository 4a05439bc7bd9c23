/*
 * A request body asking for a text message. The caller fills time and md5, and all three values
 * are sent as strings.
 */
package com.jalvonor.data.vo;

public class SendSmsVo {
    private String mobile;
    private String time;       // 毫秒时间戳
    private String md5;        // md5(盐 + time)

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
