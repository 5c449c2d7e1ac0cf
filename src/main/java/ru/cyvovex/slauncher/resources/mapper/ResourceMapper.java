/*
 * Keeps an in-memory map from file paths to string values and saves it as a JSON list of
 * ResourceMapperEntry objects in data/mapper/<id>.json under the persistence directory. Callers
 * record values with put and check them with contains. readFromDisk replaces the map with the
 * saved entries, or creates the file if it is absent. writeToDisk saves the current map through
 * AtomicFileWriter.
 */
package ru.cyvovex.slauncher.resources.mapper;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyvovex.jacksonpack.Jackson;
import ru.cyvovex.slauncher.resources.atomic.AtomicFileWriter;
import ru.cyvovex.slauncher.resources.exception.ResourceException;
import ru.cyvovex.slauncher.resources.factory.IResourcesFactory;
import ru.cyvovex.slauncher.resources.provider.DirProvider;

public class ResourceMapper {

    private static final TypeReference<ArrayList<ResourceMapperEntry>> TYPE_REFERENCE = new TypeReference<ArrayList<ResourceMapperEntry>>() {};

    private final Path path;
    private final String id;

    private final Map<Path, String> entries = new HashMap<>();

    public ResourceMapper(IResourcesFactory factory, String id) {
        this(factory.getDirProvider(), id);
    }

    public ResourceMapper(DirProvider dirProvider, String id) {
        this.id = id;
        // getPersistenceDir creates the data/mapper directory as a side effect, so building a
        // mapper already touches the disk.
        this.path = Paths.get(dirProvider.getPersistenceDir("data/mapper") + "/" + id + ".json");
    }

    public void put(Path path, Object data) {
        // Values are stored as String.valueOf(data), so a null value is stored as the text "null",
        // and putting a path again overwrites its old value.
        entries.put(path, String.valueOf(data));
    }

    public void clear() {
        entries.clear();
    }

    public boolean contains(Path path, Object value) {
        String result = entries.get(path);
        // For example, after put(p, 42) the call contains(p, "42") is true because both sides
        // become "42"; a path that was never put gives false.
        return result != null && result.equals(String.valueOf(value));
    }

    public List<ResourceMapperEntry> getEntries() {
        List<ResourceMapperEntry> entries = new ArrayList<>();
        this.entries.forEach((path, entry) -> entries.add(new ResourceMapperEntry(path, entry)));

        return entries;
    }

    public void writeToDisk() {
        if (!Files.exists(path.getParent())) {
            try {
                Files.createDirectories(path.getParent());
            } catch (IOException e) {
                throw new ResourceException(e);
            }
        }

        try {
            // The JSON is built from a new list copied from the map, so its order follows HashMap
            // iteration order.
            AtomicFileWriter.write(path, Jackson.getMapper().writeValueAsString(getEntries()));
        } catch (IOException e) {
            throw new ResourceException(e);
        }
    }

    public void readFromDisk() {
        // A missing file is not read but written from the current map, which may be empty, so any
        // entries already held are kept.
        if (!Files.exists(path)) {
            writeToDisk();
            return;
        }

        entries.clear();
        try {
            Jackson.getMapper().readValue(path.toFile(), TYPE_REFERENCE).forEach(entry -> entries.put(entry.getPath(), entry.getData()));
        } catch (IOException e) {
            // readValue throws before any entry is added, so after a read or parse failure the map
            // stays empty, because it was cleared above, and the error is only printed.
            e.printStackTrace();
        }

    }

    public Path getPath() {
        return path;
    }

    public String getId() {
        return id;
    }

}
