/*
 * Envelope for every app server reply, holding an err code, a message and a typed data payload.
 */
package com.jalvonor.data.dto;

public class BaseDto<T> {

    private String err;
    private String msg;
    private T data;

    public BaseDto() {
    }

    public T getData() {
        return data;
    }

    public String getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Success only when err is exactly "0": null, "00" or " 0" all count as failure, so callers
     * should check this before reading data.
     */
    public boolean isSuccess() {
        return "0".equals(err);
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BaseDto(String err, String msg, T data) {
        this.err = err;
        this.msg = msg;
        this.data = data;
    }
}
