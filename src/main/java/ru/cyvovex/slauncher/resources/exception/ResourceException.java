package ru.cyvovex.slauncher.resources.exception;

/**
 * Unchecked, so that resource calls need not declare it.
 */
public class ResourceException extends RuntimeException {

    public ResourceException(String message) {
        super(message);
    }

    public ResourceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResourceException(Throwable cause) {
        super(cause);
    }
}
