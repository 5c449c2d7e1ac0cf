/*
 * Holds connection settings for a backend: a zone list, a fixed https/http protocol pair, a user
 * agent and a hostname template. Two indexes pick the current zone and protocol, and the getters
 * resolve against them.
 */
package ru.cyvovex.slauncher.http.environment;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@RequiredArgsConstructor
public class HttpEnvironment {
    private final List<String> zones;
    private final List<String> protocols = Arrays.asList("https://", "http://");
    private final String userAgent;
    private final String hostname;
    private final String hostnameKey;

    private int zoneIndex, protocolIndex;

    /**
     * With zones ["net","ru"] and zoneIndex 1, "backend.%zone%.example" becomes
     * "backend.ru.example".
     */
    public String getHostname() {
        return hostname.replace("%zone%", getZone());
    }

    public String getProtocol() {
        return protocols.get(protocolIndex);
    }

    public String getZone() {
        return zones.get(zoneIndex);
    }
}
