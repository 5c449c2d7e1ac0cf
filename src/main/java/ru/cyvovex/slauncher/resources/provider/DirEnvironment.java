/*
 * Builder-made setting naming the persistence directory that DirProvider resolves and creates.
 */
package ru.cyvovex.slauncher.resources.provider;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class DirEnvironment {

    private String persistenceDir;

}
