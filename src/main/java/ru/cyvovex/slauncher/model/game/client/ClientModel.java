/*
 * A client's name, version, runtime name and numeric id; the all-arguments constructor takes them
 * in that order.
 */
package ru.cyvovex.slauncher.model.game.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter
@NoArgsConstructor
@ToString
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientModel {

    private String name;

    private String version;

    private String runtime;

    private int id;

}
