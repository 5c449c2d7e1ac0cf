/*
 * Describes a server address by hostname, port and region, plus whether it may be pinged.
 */
package ru.cyvovex.slauncher.model.game.server;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerEndpoint {

    protected String hostname;

    protected Region region;

    protected int port;

    /**
     * Equality ignores this flag, so endpoints with the same host, region and port are equal; it
     * stays true when JSON omits it.
     */
    @EqualsAndHashCode.Exclude
    protected boolean pingable = true;

    public enum Region { RU, EU }

}
