/*
 * Checks the model classes without any network. A full client JSON is read with the shared mapper
 * into nested servers, endpoints, a monitor and optional mods. Mod conflicts are looked up from
 * both sides, and a user's groups and levels are filtered by client name.
 */
package ru.cyvovex.slauncher.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import ru.cyvovex.jacksonpack.Jackson;
import ru.cyvovex.slauncher.model.game.client.Client;
import ru.cyvovex.slauncher.model.game.client.ClientModel;
import ru.cyvovex.slauncher.model.game.mod.OptionalMod;
import ru.cyvovex.slauncher.model.game.mod.OptionalModList;
import ru.cyvovex.slauncher.model.game.server.Server;
import ru.cyvovex.slauncher.model.game.server.ServerEndpoint;
import ru.cyvovex.slauncher.model.game.server.ServerMonitor;
import ru.cyvovex.slauncher.model.user.AuthoritiesContainer;
import ru.cyvovex.slauncher.model.user.group.UserGroup;

class ModelsTest {

    @Test
    void clientCatalogueIsParsed() throws Exception {
        Client client = Jackson.getMapper().readValue("{\"name\": \"Alpha\", \"version\": \"1.20\", \"runtime\": \"jre-17\","
                + " \"id\": 7, \"description\": \"d\", \"extra\": true,"
                + " \"colorsLight\": {\"progressColor\": \"#fff\"}, \"colorsDark\": {\"progressColor\": \"#000\"},"
                + " \"servers\": [{\"name\": \"alpha-1\", \"endpoints\": [{\"hostname\": \"h\", \"region\": \"EU\", \"port\": 25565, \"pingable\": false}],"
                + " \"monitor\": {\"players\": 45, \"playersMax\": 60}}],"
                + " \"optionalMods\": [{\"id\": \"shaders\", \"conflicts\": [\"fps\"]}]}", Client.class);

        assertEquals("Alpha", client.getName());
        assertEquals("jre-17", client.getRuntime());
        assertEquals(7, client.getId());
        assertEquals("#000", client.getColorsDark().getProgressColor());
        Server server = client.getServers().get(0);
        assertEquals(new ServerEndpoint("h", ServerEndpoint.Region.EU, 25565, true), server.getEndpoints().get(0));
        // 45 players out of 60 gives 45 / 60 = 0.75, and a monitor with players counts as online.
        assertEquals(0.75, server.getMonitor().getFillPercent());
        assertTrue(server.getMonitor().isOnline());
        // A monitor built with 0 and 0 counts as offline.
        assertFalse(new ServerMonitor(0, 0).isOnline());
        assertEquals(List.of("fps"), client.getOptionalMods().get(0).getConflicts());
    }

    @Test
    void conflictDeclaredOnEitherSideIsFound() {
        OptionalMod shaders = new OptionalMod("shaders", List.of("fps"));
        OptionalMod fps = new OptionalMod("fps", List.of());
        // Built with the no-argument constructor, so its conflicts are the default empty list.
        OptionalMod map = new OptionalMod();
        map.setId("map");
        OptionalModList mods = new OptionalModList();
        mods.addAll(List.of(shaders, fps, map));

        // shaders lists fps and fps lists nothing, yet each finds the other, so a conflict
        // declared on one side counts both ways; map conflicts with nothing.
        assertEquals(List.of(fps), mods.findConflictsFor(shaders));
        assertEquals(List.of(shaders), mods.findConflictsFor(fps));
        assertEquals(List.of(), mods.findConflictsFor(map));
    }

    @Test
    void groupsAndLevelsAtClient() {
        UserGroup player = new UserGroup("player", "all", 1, null);
        UserGroup moderator = new UserGroup("moderator", "AlphaServer", 50, null);
        UserGroup admin = new UserGroup("admin", "beta", 100, null);
        AuthoritiesContainer container = new AuthoritiesContainer(player, List.of(player, moderator, admin));

        // Client "ALPHA" picks up the moderator on "AlphaServer" and the player on "all", but not
        // the admin on "beta"; "gamma" gets only the "all" group.
        assertEquals(List.of(player, moderator), container.getGroupsAtClient(new ClientModel("ALPHA", "1", "jre", 1)));
        assertEquals(List.of(player), container.getGroupsAtClient("gamma"));
        // The moderator's level 50 is enough at alpha but 100 is not, while hasPermissionLevel
        // ignores the client, so the admin's 100 counts.
        assertTrue(container.hasPermissionLevelAtClient("alpha", 50));
        assertFalse(container.hasPermissionLevelAtClient("alpha", 100));
        assertTrue(container.hasPermissionLevel(100));

        // The result holds the same primary group and the same authorities list instance, not
        // copies.
        AuthoritiesContainer copy = container.toAuthorities();
        assertSame(player, copy.getPrimaryGroup());
        assertSame(container.getAuthorities(), copy.getAuthorities());
    }
}
