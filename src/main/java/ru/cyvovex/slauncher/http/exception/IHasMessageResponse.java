/*
 * A contract for objects that can be turned into a MessageResponse.
 */
package ru.cyvovex.slauncher.http.exception;

import ru.cyvovex.slauncher.http.response.type.MessageResponse;

public interface IHasMessageResponse {
    MessageResponse toMessageResponse();
}
