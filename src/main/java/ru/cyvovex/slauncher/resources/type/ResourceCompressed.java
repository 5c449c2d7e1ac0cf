/*
 * Treats a downloaded archive as a resource that is unpacked next to itself and tracked through a
 * ResourceMapper record. extract unpacks the archive into its parent directory and deletes it. It
 * then rewrites the record so the archive path maps to its hash and each unpacked regular file
 * maps to its byte size. isInvalid reads that record back and compares it with what is on disk.
 */
package ru.cyvovex.slauncher.resources.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import ru.cyvovex.slauncher.model.resource.ResourceModel;
import ru.cyvovex.slauncher.resources.exception.ResourceException;
import ru.cyvovex.slauncher.resources.factory.IResourcesFactory;
import ru.cyvovex.slauncher.resources.mapper.ResourceMapper;
import ru.cyvovex.slauncher.resources.mapper.ResourceMapperEntry;
import ru.cyvovex.slauncher.resources.util.CompressedUtil;

public class ResourceCompressed extends Resource {
    @JsonIgnore
    protected ResourceMapper mapper;

    public ResourceCompressed(IResourcesFactory factory, ResourceModel model) {
        super(factory, model);
        // The record is named after the archive's root directory name, e.g. "assets.zip" gives
        // "assets".
        this.mapper = new ResourceMapper(factory, getArchiveRootDirName());
    }

    @Override
    public boolean isInvalid() {
        try {
            mapper.readFromDisk();
        }catch (ResourceException e) {
            return true;
        }

        List<ResourceMapperEntry> entries = mapper.getEntries();

        // An empty record never passes, so a resource with nothing recorded is always reported
        // invalid.
        if(entries.isEmpty()) return true;

        for (ResourceMapperEntry entry : entries) {
            // The archive's own entry is checked only by hash, because extract deletes the archive
            // file. Every other entry must exist and have a size equal to its stored string.
            if(entry.getPath().equals(this.path)) {
                if(!entry.getData().equals(this.hash)) return true;
            }else {
                if(!Files.exists(entry.getPath())) return true;

                String entryData = entry.getData();
                if(entryData == null) return true;

                try {
                    if(!entryData.equals(String.valueOf(Files.size(entry.getPath())))) return true;
                } catch (IOException e) {
                    // A size read that fails is raised as an error instead of being reported as
                    // invalid.
                    throw new ResourceException("Failed to check mapper entry size!", e);
                }
            }
        }

        return false;
    }

    public void extract() throws InterruptedException {
        try {
            // Unpacks into the archive's parent directory; getExtractedFiles later expects the
            // content under parent/<root dir name>.
            CompressedUtil.extract(path.toFile(), path.getParent().toFile());

            // An interrupt during this pause propagates after unpacking but before the record is
            // rewritten, leaving the old record on disk.
            Thread.sleep(500);

            Files.deleteIfExists(path);

            // Clearing first makes the record describe only this extraction, with no stale entries
            // from an earlier one.
            mapper.clear();
            mapper.put(path, hash);
            for (Path extractedFile : getExtractedFiles()) {
                mapper.put(extractedFile, Files.size(extractedFile));
            }
            mapper.writeToDisk();
        } catch (IOException e) {
            throw new ResourceException(e);
        }
    }

    protected List<Path> getExtractedFiles() throws ResourceException {
        // For example, /game/assets.zip gives /game/assets. The search has unlimited depth and
        // keeps only regular files, so directories are never recorded.
        Path dir = Paths.get(this.path.getParent() + "/" + getArchiveRootDirName());

        try(Stream<Path> stream = Files.find(dir, Integer.MAX_VALUE, (path, attributes) -> attributes.isRegularFile())) {
            return stream.collect(Collectors.toList());
        } catch (IOException e) {
            throw new ResourceException(e);
        }
    }

    protected String getArchiveRootDirName() {
        // The replacements are case-sensitive and match anywhere in the name. Doing ".tar.gz"
        // before ".tar" turns "x.tar.gz" into "x" rather than "x.gz". Lowercasing comes last, so
        // "X.ZIP" becomes "x.zip" and keeps its extension.
        return this.getName()
                .replace(".tar.gz", "")
                .replace(".tar", "")
                .replace(".zip", "")
                .toLowerCase();
    }

    @JsonIgnore
    public void setMapper(ResourceMapper mapper) {
        this.mapper = mapper;
    }
}
