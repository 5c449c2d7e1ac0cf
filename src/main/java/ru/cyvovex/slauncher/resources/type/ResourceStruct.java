package ru.cyvovex.slauncher.resources.type;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A file's name, hash and size in bytes.
 */
@Getter @Setter
@ToString
public class ResourceStruct {

    protected String name;

    protected String hash;

    protected long size;

}
