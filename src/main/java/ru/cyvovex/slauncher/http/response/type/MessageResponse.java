/*
 * A Jackson bean that can be read from JSON or filled by hand through its setters; keys it lacks
 * are skipped.
 */
package ru.cyvovex.slauncher.http.response.type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The backend's error body.
 */
@Getter @Setter
@NoArgsConstructor
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageResponse {

    private String time;

    private String type;

    private String message;

    private int status;

}
