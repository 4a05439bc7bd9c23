/*
 * An unchecked exception that carries the server's own error code, which ExceptionEngine copies
 * into an ApiException unchanged.
 */
package com.jalvonor.data.exception;

/**
 * A reply the server sent with an error code of its own.
 */
public class ServerException extends RuntimeException {

    private final String code;

    public ServerException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
