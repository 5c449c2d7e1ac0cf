/*
 * An ArrayList limited to Resource subtypes that adds no behavior of its own.
 */
package ru.cyvovex.slauncher.resources.collection;

import java.util.ArrayList;

import ru.cyvovex.slauncher.resources.type.Resource;

@SuppressWarnings("SizeReplaceableByIsEmpty")
public class ResourcesList<T extends Resource> extends ArrayList<T> {}
