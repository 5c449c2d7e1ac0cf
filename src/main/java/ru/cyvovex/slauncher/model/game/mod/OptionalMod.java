package ru.cyvovex.slauncher.model.game.mod;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.List;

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
public class OptionalMod {

    private String id;

    /**
     * Ids of the mods that cannot be enabled beside this one.
     */
    private List<String> conflicts = Collections.emptyList();

}
