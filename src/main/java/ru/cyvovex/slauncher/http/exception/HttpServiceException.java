package ru.cyvovex.slauncher.http.exception;

/**
 * A request that could not be built, sent or read.
 */
public class HttpServiceException extends Exception {

    public HttpServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpServiceException(String message) {
        super(message);
    }
}
