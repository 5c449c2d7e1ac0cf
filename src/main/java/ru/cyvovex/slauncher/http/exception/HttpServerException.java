package ru.cyvovex.slauncher.http.exception;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.time.LocalDateTime;

import lombok.Getter;

import ru.cyvovex.jacksonpack.Jackson;
import ru.cyvovex.slauncher.http.response.HttpResponse;
import ru.cyvovex.slauncher.http.response.type.MessageResponse;

public class HttpServerException extends HttpServiceException implements IHasMessageResponse {
    @Getter
    private final int statusCode;

    public HttpServerException(HttpResponse response, Throwable cause) {
        super(response.getResponseBody(), cause);
        // Kept separately because the exception message holds only the response body.
        this.statusCode = response.getResponseCode();
    }

    public HttpServerException(HttpResponse response) {
        super(response.getResponseBody());
        this.statusCode = response.getResponseCode();
    }

    @Override
    public MessageResponse toMessageResponse() {
        // The response body is parsed as a MessageResponse. If there is no body or it is not valid
        // JSON for that type, an equivalent response is built locally from the status code and the
        // raw body.
        try {
            return Jackson.getMapper().readValue(getMessage(), MessageResponse.class);
        } catch (JsonProcessingException | IllegalArgumentException e) {
            MessageResponse messageResponse = new MessageResponse();
            messageResponse.setTime(LocalDateTime.now().toString());
            messageResponse.setType(getClass().getSimpleName());
            messageResponse.setStatus(getStatusCode());
            messageResponse.setMessage(getMessage());
            return messageResponse;
        }
    }
}
