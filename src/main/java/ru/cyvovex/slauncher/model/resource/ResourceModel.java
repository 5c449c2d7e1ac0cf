package ru.cyvovex.slauncher.model.resource;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.ToString;

import ru.cyvovex.slauncher.resources.type.ResourceStruct;

/**
 * The backend's description of a file, which an IResourcesFactory turns into a URL and a path.
 */
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceModel extends ResourceStruct {}
