/*
 * Holds light and dark variants of a user group's background and text colors as strings, read from
 * JSON with unknown properties ignored.
 */
package ru.cyvovex.slauncher.model.user.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor @AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserGroupPalette {

    private String backgroundColorLight;
    private String backgroundColorDark;
    private String textColorLight;
    private String textColorDark;

}
