/*
 * A server exception used for status 401 responses, with the response body as its message.
 */
package ru.cyvovex.slauncher.http.exception;

import ru.cyvovex.slauncher.http.response.HttpResponse;

public class HttpAuthException extends HttpServerException {
    public HttpAuthException(HttpResponse response) {
        super(response);
    }
}
