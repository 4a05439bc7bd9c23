/*
 * Turns any throwable raised by a call into an ApiException by testing its type in a fixed order,
 * and the first match picks the code and message. Only ServerException and HttpException pass on a
 * code from outside; every other failure gets one of the constants below.
 */
package com.jalvonor.data.exception;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Maps any failure of a call to an ApiException. Server errors keep the server's code and message;
 * HTTP errors carry the HTTP status; the others get the codes below.
 */
public class ExceptionEngine {

    /**
     * Codes for failures that carry none of their own. They are strings so they compare like
     * server codes and HTTP statuses.
     */
    public static final String UNKNOWN = "1000";
    public static final String PARSE_ERROR = "1001";
    public static final String NETWORK_ERROR = "1002";
    public static final String TIMEOUT_ERROR = "1003";

    /**
     * A null argument matches no instanceof test and falls through to UNKNOWN, as does any type
     * not listed.
     */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ServerException) {
            ServerException se = (ServerException) e;
            return new ApiException(e, se.getCode(), se.getMessage());
        } else if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            // The status number becomes the code: a 404 reply gives code "404" and a message with
            // 404 in brackets.
            return new ApiException(e, String.valueOf(he.code()), "网络错误(" + he.code() + ")");
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            return new ApiException(e, PARSE_ERROR, "解析错误");
        } else if (e instanceof SocketTimeoutException) {
            return new ApiException(e, TIMEOUT_ERROR, "网络连接超时");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(e, NETWORK_ERROR, "网络连接失败");
        } else {
            return new ApiException(e, UNKNOWN, "未知错误");
        }
    }
}
