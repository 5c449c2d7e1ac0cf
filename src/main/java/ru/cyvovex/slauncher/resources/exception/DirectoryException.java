/*
 * An unchecked ResourceException that is built from a message and a cause.
 */
package ru.cyvovex.slauncher.resources.exception;

public class DirectoryException extends ResourceException {

    public DirectoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
