/*
 * Player counts for one server, with derived fill and online state that Jackson leaves out of
 * serialization.
 */
package ru.cyvovex.slauncher.model.game.server;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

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
public class ServerMonitor {

    protected int players;

    protected int playersMax;

    @JsonIgnore
    public double getFillPercent() {
        // Returns a fraction, not a percent: 30 of 120 players gives 0.25.
        return (double) players / playersMax;
    }

    @JsonIgnore
    public boolean isOffline() {
        // A capacity below 1, such as 0, marks the server offline whatever players holds.
        return playersMax < 1;
    }

    @JsonIgnore
    public boolean isOnline() {
        return !isOffline();
    }

}
