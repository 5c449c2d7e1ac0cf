/*
 * Contract for turning a ResourceModel into a URL string and a local path, and for exposing the
 * DirProvider used to locate directories.
 */
package ru.cyvovex.slauncher.resources.factory;

import java.nio.file.Path;

import ru.cyvovex.slauncher.model.resource.ResourceModel;
import ru.cyvovex.slauncher.resources.provider.DirProvider;

public interface IResourcesFactory {

    String prepareUrl(ResourceModel resource);

    Path preparePath(ResourceModel resource);

    DirProvider getDirProvider();

}
