/*
 * Holds a user's groups and answers permission questions per client. Groups are first filtered by
 * their server field against the client name, and then any remaining group whose permission level
 * is at least the required one grants access. The primary group is stored and copied, but none of
 * the checks here look at it.
 */
package ru.cyvovex.slauncher.model.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import ru.cyvovex.slauncher.model.game.client.ClientModel;
import ru.cyvovex.slauncher.model.user.group.UserGroup;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthoritiesContainer {

    private UserGroup primaryGroup;

    private List<UserGroup> authorities = Collections.emptyList();

    public List<UserGroup> getGroupsAtClient(ClientModel model) {
        return getGroupsAtClient(model.getName());
    }

    public List<UserGroup> getGroupsAtClient(String client) {
        // Matching is a case-insensitive prefix test: client "Sky" matches a group server
        // "skyblock-2", while a server of exactly "all" matches every client.
        String lowerClient = client.toLowerCase();
        return authorities.stream().filter(group -> filterByClient(group, lowerClient)).collect(Collectors.toList());
    }

    public boolean hasPermissionLevelAtClient(ClientModel model, int requiredLevel) {
        return getGroupsAtClient(model).stream().anyMatch(group -> filterLevel(group, requiredLevel));
    }

    public boolean hasPermissionLevelAtClient(String client, int requiredLevel) {
        return getGroupsAtClient(client).stream().anyMatch(group -> filterLevel(group, requiredLevel));
    }

    public boolean hasPermissionLevel(int level) {
        // Ignores the client and checks every group in authorities.
        return authorities.stream().anyMatch(group -> filterLevel(group, level));
    }

    @JsonIgnore
    public AuthoritiesContainer toAuthorities() {
        // The new container shares the same authorities list instance instead of a copy.
        AuthoritiesContainer container = new AuthoritiesContainer();
        container.authorities = this.authorities;
        container.primaryGroup = this.primaryGroup;
        return container;
    }

    private static boolean filterByClient(UserGroup group, String client) {
        // "all" is compared case-sensitively, so "ALL" is treated as an ordinary prefix.
        return group.getServer().equals("all") || group.getServer().toLowerCase().startsWith(client);
    }

    private static boolean filterLevel(UserGroup group, int level) {
        return group.getPermissionLevel() >= level;
    }

}
