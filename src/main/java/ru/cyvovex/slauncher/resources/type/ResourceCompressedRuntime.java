/*
 * Specialises the compressed resource for a runtime archive. Its record is versioned, and its file
 * collection covers the archive's whole parent directory. Extraction on non-Windows systems also
 * grants the owner read, write and execute on each collected file. getExecutableBinary finds the
 * java launcher among the recorded paths.
 */
package ru.cyvovex.slauncher.resources.type;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import ru.cyvovex.slauncher.model.resource.ResourceModel;
import ru.cyvovex.slauncher.resources.exception.ResourceException;
import ru.cyvovex.slauncher.resources.factory.IResourcesFactory;
import ru.cyvovex.slauncher.resources.mapper.ResourceMapper;
import ru.cyvovex.slauncher.resources.mapper.ResourceMapperEntry;

public class ResourceCompressedRuntime extends ResourceCompressed {

    public ResourceCompressedRuntime(IResourcesFactory factory, ResourceModel model, String version) {
        // The parent constructor already built a mapper on the bare name; replacing it gives each
        // version its own record, e.g. "jre.zip" with version "17" gives "jre-17".
        super(factory, model);

        this.setMapper(new ResourceMapper(
                factory,
                getArchiveRootDirName() + "-" + version
        ));
    }

    @Override
    public void extract() throws InterruptedException {
        super.extract();

        // Windows is detected by os.name containing "win", the same rule SystemInfo uses.
        if(!System.getProperty("os.name", "").toLowerCase().contains("win")) {
            // setPosixFilePermissions replaces all bits, so group and others lose access and every
            // file, not only binaries, becomes executable. A failure on one file is printed and
            // the loop continues.
            Set<PosixFilePermission> permissions = new HashSet<>();
            permissions.add(PosixFilePermission.OWNER_READ);
            permissions.add(PosixFilePermission.OWNER_WRITE);
            permissions.add(PosixFilePermission.OWNER_EXECUTE);

            getExtractedFiles().forEach(path -> {
                try {
                    Files.setPosixFilePermissions(path, permissions);
                }catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    protected List<Path> getExtractedFiles() {
        // Unlike the parent, this walks the archive's entire parent directory, so any regular file
        // lying beside the archive is recorded and gets the new permissions too.
        try(Stream<Path> stream = Files.find(this.path.getParent(), Integer.MAX_VALUE, (path, attributes) -> attributes.isRegularFile())) {
            return stream.collect(Collectors.toList());
        }catch (IOException e) {
            throw new ResourceException("Failed to collect extracted files!", e);
        }
    }

    public Path getExecutableBinary() {
        // Reads the mapper's current entries without reloading them from disk, so the result
        // depends on a prior readFromDisk or extract. The first match in entry order wins.
        Optional<Path> executorPath = mapper.getEntries()
                .stream()
                .map(ResourceMapperEntry::getPath)
                .filter(path -> {
                    String fileName = path.getFileName().toString();
                    return fileName.equals("java") || fileName.equals("java.exe");
                })
                .findFirst();

        // Throws when no entry is named java or java.exe, or when the matched path no longer
        // exists.
        if(!executorPath.isPresent() || !Files.exists(executorPath.get())) throw new ResourceException("Failed to find executable runtime binary!");

        return executorPath.get();
    }
}
