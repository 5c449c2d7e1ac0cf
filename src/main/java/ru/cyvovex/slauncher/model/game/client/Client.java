/*
 * Client profile that extends ClientModel with a description, light and dark palettes, a server
 * list and optional mods.
 */
package ru.cyvovex.slauncher.model.game.client;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import ru.cyvovex.slauncher.model.game.mod.OptionalModList;
import ru.cyvovex.slauncher.model.game.server.Server;

@Setter @Getter
@NoArgsConstructor
@ToString(callSuper = true)
public class Client extends ClientModel {

    private String description;

    private ClientPalette colorsLight;

    private ClientPalette colorsDark;

    /**
     * Defaults to an immutable empty list, so entries must come through the setter or constructor,
     * not by adding to it.
     */
    private List<Server> servers = Collections.emptyList();

    private OptionalModList optionalMods = new OptionalModList();

    public Client(String name, String version, String runtime, String description,
                  ClientPalette colorsLight, ClientPalette colorsDark,
                  List<Server> servers, OptionalModList optionalMods) {
        // Always passes -1 as the fourth ClientModel argument; the lists are stored as given, so
        // null replaces the defaults.
        super(name, version, runtime, -1);
        this.description = description;
        this.colorsLight = colorsLight;
        this.colorsDark = colorsDark;
        this.servers = servers;
        this.optionalMods = optionalMods;
    }

}
