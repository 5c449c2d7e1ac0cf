/*
 * Mod list that can find entries conflicting with a given mod.
 */
package ru.cyvovex.slauncher.model.game.mod;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class OptionalModList extends ArrayList<OptionalMod> {

    public List<OptionalMod> findConflictsFor(OptionalMod mod) {
        // A conflict counts when either side lists the other's id, so declaring it on one mod is
        // enough.
        return stream()
                .filter(optMod -> optMod.getConflicts().contains(mod.getId()) || mod.getConflicts().contains(optMod.getId()))
                .collect(Collectors.toList());
    }

}
