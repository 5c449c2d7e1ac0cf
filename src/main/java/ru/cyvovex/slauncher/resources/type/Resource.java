package ru.cyvovex.slauncher.resources.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.nio.file.Path;

import ru.cyvovex.slauncher.model.resource.ResourceModel;
import ru.cyvovex.slauncher.resources.factory.IResourcesFactory;
import ru.cyvovex.slauncher.resources.util.FileUtils;

/**
 * A file of the model, placed where the factory says.
 */
public class Resource extends ResourceStruct {
    @JsonIgnore
    protected final IResourcesFactory factory;

    protected Path path;

    public Resource(IResourcesFactory factory, ResourceModel model) {
        this.factory = factory;
        this.name = model.getName();
        this.hash = model.getHash();
        this.size = model.getSize();
        this.path = factory.preparePath(model);
    }

    /**
     * Invalid while the file is missing or not the model's size.
     */
    public boolean isInvalid() {
        return FileUtils.noneEqualsSizes(path, this);
    }
}
