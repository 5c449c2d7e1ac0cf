/*
 * A named server with its endpoints and player monitor, as read from a client's servers array;
 * unknown keys are skipped.
 */
package ru.cyvovex.slauncher.model.game.server;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class Server {

    protected String name;

    protected List<ServerEndpoint> endpoints;

    protected ServerMonitor monitor;

}
