package ru.cyvovex.slauncher.resources.mapper;

import java.nio.file.Path;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One path and its string value, as a ResourceMapper saves it.
 */
@Getter @Setter
@NoArgsConstructor
@AllArgsConstructor
public class ResourceMapperEntry {

    private Path path;

    private String data;

}
