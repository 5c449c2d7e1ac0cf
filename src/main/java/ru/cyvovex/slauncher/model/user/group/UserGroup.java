/*
 * @Data gives equals and hashCode over all four fields, so groups compare by value; the
 * constructor order is name, server, level, palette.
 */
package ru.cyvovex.slauncher.model.user.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor @AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserGroup {

    private String name;
    /**
     * A server name, or "all" for every client.
     */
    private String server;
    private int permissionLevel;
    private UserGroupPalette palette;

}
