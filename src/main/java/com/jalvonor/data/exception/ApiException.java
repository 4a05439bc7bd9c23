/*
 * Carries the code and message that ExceptionEngine builds for a failed call, and keeps the
 * original failure as its cause so the stack trace is not lost.
 */
package com.jalvonor.data.exception;

/**
 * A failed call as the callers see it: a status code and a message to show.
 */
public class ApiException extends Exception {

    /**
     * A string, so server codes and HTTP status numbers fit the same field.
     */
    private final String statusCode;
    private final String statusDesc;

    public ApiException(Throwable cause, String statusCode, String statusDesc) {
        super(statusDesc, cause);
        this.statusCode = statusCode;
        this.statusDesc = statusDesc;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
