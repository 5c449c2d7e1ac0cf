/*
 * Runs the resource classes against a temporary home. Before each test user.home is pointed there,
 * a DirProvider with persistence folder .launcher is built, and a factory places every model under
 * persistence/files by its name. Each test then checks one piece on real files: folder creation,
 * atomic writes, the path mapper, size-based validity, archive extraction and its tracking,
 * runtimes and the file helpers. user.home is restored after each test, since it is a JVM-wide
 * property.
 */
package ru.cyvovex.slauncher.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import ru.cyvovex.slauncher.model.resource.ResourceModel;
import ru.cyvovex.slauncher.resources.atomic.AtomicFileWriter;
import ru.cyvovex.slauncher.resources.exception.ResourceException;
import ru.cyvovex.slauncher.resources.factory.IResourcesFactory;
import ru.cyvovex.slauncher.resources.mapper.ResourceMapper;
import ru.cyvovex.slauncher.resources.provider.DirEnvironment;
import ru.cyvovex.slauncher.resources.provider.DirProvider;
import ru.cyvovex.slauncher.resources.type.Resource;
import ru.cyvovex.slauncher.resources.type.ResourceCompressed;
import ru.cyvovex.slauncher.resources.type.ResourceCompressedRuntime;
import ru.cyvovex.slauncher.resources.util.FileUtils;

class ResourcesTest {

    @TempDir
    Path home;
    private String realHome;
    private DirProvider dirProvider;
    private IResourcesFactory factory;

    @BeforeEach
    void pointHomeAtTempDir() {
        // setProperty returns the previous value, which restoreHome puts back.
        realHome = System.setProperty("user.home", home.toString());
        // Built after user.home changes, so its folders resolve under the temporary home.
        dirProvider = new DirProvider(DirEnvironment.builder().persistenceDir(".launcher").build());
        factory = new IResourcesFactory() {
            public String prepareUrl(ResourceModel resource) { return "http://localhost/" + resource.getName(); }
            // Every model lands under persistence/files, and a name with slashes such as
            // "jre/bin/java" makes subfolders.
            public Path preparePath(ResourceModel resource) { return dirProvider.getPersistenceDir("files").resolve(resource.getName()); }
            public DirProvider getDirProvider() { return dirProvider; }
        };
    }

    @AfterEach
    void restoreHome() {
        System.setProperty("user.home", realHome);
    }

    private static ResourceModel model(String name, String hash, long size) {
        ResourceModel model = new ResourceModel();
        model.setName(name);
        model.setHash(hash);
        model.setSize(size);
        return model;
    }

    @Test
    void launcherFoldersAreMade() throws IOException {
        Path persistence = home.resolve(".launcher");
        // The persistence folder is home/.launcher, and the logs folder exists as soon as it is
        // asked for.
        assertEquals(persistence, dirProvider.getPersistenceDir());
        assertTrue(Files.isDirectory(dirProvider.getLogsDir()));

        // A plain file named cache sits where the folder should be; asking for that folder still
        // yields a directory in its place.
        Files.writeString(persistence.resolve("cache"), "in the way");
        assertTrue(Files.isDirectory(dirProvider.getPersistenceDir("cache")));
    }

    @Test
    void atomicWriteLeavesOnlyTheTarget() throws IOException {
        Path target = home.resolve("settings.txt");
        // Writing twice leaves only the target in home, so no temporary file is left behind;
        // .launcher was already there from setup.
        AtomicFileWriter.write(target, "old");
        AtomicFileWriter.write(target, "new");
        assertEquals("new", Files.readString(target));
        try (Stream<Path> files = Files.list(home)) {
            assertEquals(List.of(".launcher", "settings.txt"), files.map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList()));
        }
    }

    @Test
    void mapperSurvivesWriteAndRead() {
        Path file = home.resolve("file.bin");
        // A mapper built from the factory saves to persistence/data/mapper/<name>.json, here
        // assets.json.
        ResourceMapper mapper = new ResourceMapper(factory, "assets");
        mapper.put(file, 42);
        mapper.writeToDisk();
        assertEquals(home.resolve(".launcher/data/mapper/assets.json"), mapper.getPath());

        // A second mapper built from the DirProvider alone reads the same file back.
        ResourceMapper reread = new ResourceMapper(dirProvider, "assets");
        reread.readFromDisk();
        // Values are compared as strings, so 42 matches "42" but 43 does not, and a path without
        // an entry matches nothing.
        assertTrue(reread.contains(file, "42"));
        assertFalse(reread.contains(file, 43));
        assertFalse(reread.contains(home, 42));
    }

    @Test
    void plainResourceIsInvalidUntilItHasTheModelsSize() throws IOException {
        ResourceModel model = model("skin.png", "h", 3);
        Resource resource = new Resource(factory, model);
        // A missing file and a 2-byte file are both invalid against size 3; only exactly 3 bytes
        // is valid, and the hash plays no part.
        assertTrue(resource.isInvalid());
        Files.write(factory.preparePath(model), new byte[2]);
        assertTrue(resource.isInvalid());
        Files.write(factory.preparePath(model), new byte[3]);
        assertFalse(resource.isInvalid());
    }

    /**
     * Writes an archive named after its format whose files lie under a folder named after it.
     */
    private Path archive(String name, Map<String, String> files) throws IOException {
        // The archive goes where the factory would put a model of that name.
        Path path = factory.preparePath(model(name, "", 0));
        // Example: "gzipped.tar.gz" gives the root "gzipped/", the text before the first dot.
        String root = name.substring(0, name.indexOf('.')) + "/";
        try (OutputStream out = Files.newOutputStream(path);
             ArchiveOutputStream<?> archive = name.endsWith(".zip") ? new ZipArchiveOutputStream(out)
                     : new TarArchiveOutputStream(name.endsWith(".gz") ? new GzipCompressorOutputStream(out) : out)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                byte[] data = file.getValue().getBytes();
                if (archive instanceof ZipArchiveOutputStream) {
                    ((ZipArchiveOutputStream) archive).putArchiveEntry(new ZipArchiveEntry(root + file.getKey()));
                } else {
                    TarArchiveEntry entry = new TarArchiveEntry(root + file.getKey());
                    // Tar entries need their size before the data is written; zip entries do not.
                    entry.setSize(data.length);
                    ((TarArchiveOutputStream) archive).putArchiveEntry(entry);
                }
                archive.write(data);
                archive.closeArchiveEntry();
            }
        }
        return path;
    }

    @ParameterizedTest
    @ValueSource(strings = {"zipped.zip", "gzipped.tar.gz", "plain.tar"})
    void archiveIsExtractedAndTracked(String name) throws Exception {
        Path archive = archive(name, Map.of("a.txt", "alpha", "sub/b.txt", "beta"));
        // The files are expected in a sibling folder named like the archive's root, for example
        // files/zipped/sub/b.txt.
        Path dir = archive.resolveSibling(name.substring(0, name.indexOf('.')));
        ResourceCompressed resource = new ResourceCompressed(factory, model(name, "h1", Files.size(archive)));
        // Invalid before extraction even though the archive has the model's exact size.
        assertTrue(resource.isInvalid());

        resource.extract();
        // Extraction removes the archive itself.
        assertFalse(Files.exists(archive));
        assertEquals("beta", Files.readString(dir.resolve("sub/b.txt")));
        // Valid with the archive gone, so validity now follows the extracted files.
        assertFalse(resource.isInvalid());

        // A model with another hash is invalid for the same folder.
        assertTrue(new ResourceCompressed(factory, model(name, "h2", 0)).isInvalid());
        // Editing a.txt makes the resource invalid, restoring the text makes it valid again, and
        // deleting b.txt makes it invalid.
        Files.writeString(dir.resolve("a.txt"), "changed");
        assertTrue(resource.isInvalid());
        Files.writeString(dir.resolve("a.txt"), "alpha");
        assertFalse(resource.isInvalid());
        Files.delete(dir.resolve("sub/b.txt"));
        assertTrue(resource.isInvalid());
    }

    @Test
    void unknownArchiveFormatFails() throws IOException {
        Files.writeString(factory.preparePath(model("data.rar", "h", 1)), "x");
        // The unsupported ".rar" ending surfaces as the unchecked ResourceException.
        assertThrows(ResourceException.class, () -> new ResourceCompressed(factory, model("data.rar", "h", 1)).extract());
    }

    @Test
    void runtimeIsExecutableAndEachVersionHasItsMapper() throws Exception {
        archive("jre.tar.gz", Map.of("bin/java", "#!/bin/sh", "lib/modules", "m"));
        // The version given here, 17, names the runtime's mapper jre-17.json.
        ResourceCompressedRuntime runtime = new ResourceCompressedRuntime(factory, model("jre.tar.gz", "h", 1), "17");
        runtime.extract();

        Path java = runtime.getExecutableBinary();
        // The binary is jre/bin/java under the files folder.
        assertEquals(factory.preparePath(model("jre/bin/java", "", 0)), java);
        // POSIX permissions are checked only on systems other than Windows.
        if (!System.getProperty("os.name").toLowerCase(Locale.ROOT).contains("win"))
            assertTrue(Files.getPosixFilePermissions(java).contains(PosixFilePermission.OWNER_EXECUTE));
        assertTrue(Files.exists(dirProvider.getPersistenceDir("data/mapper").resolve("jre-17.json")));
        // A runtime with the same version finds its mapper and is valid; version 21 has none and
        // is invalid for the same model.
        assertFalse(new ResourceCompressedRuntime(factory, model("jre.tar.gz", "h", 1), "17").isInvalid());
        assertTrue(new ResourceCompressedRuntime(factory, model("jre.tar.gz", "h", 1), "21").isInvalid());
    }

    @Test
    void fileHelpers() throws IOException {
        // 5,242,880 bytes is 5 MiB, shown with one decimal in the default locale's format and the
        // megabyte unit.
        assertEquals(String.format("%.1f", 5f) + " МБ", FileUtils.sizeForHuman(5_242_880));
        // Exactly 1024 KiB stays in kilobytes without decimals, so the switch to megabytes needs
        // more than 1024 KiB.
        assertEquals("1024 КБ", FileUtils.sizeForHuman(1024 * 1024));
        // 3 shifted left by 30 is 3 GiB, shown with two decimals.
        assertEquals(String.format("%.2f", 3f) + " ГБ", FileUtils.sizeForHuman(3L << 30));
        // A missing file counts as size 0 and so equals a model of size 0.
        assertEquals(0, FileUtils.safeSize(home.resolve("missing")));
        assertTrue(FileUtils.equalsSizes(home.resolve("missing"), model("m", "", 0)));

        Path dir = Files.createDirectories(home.resolve("dir/sub"));
        Files.writeString(dir.resolve("keep.txt"), "k");
        Files.writeString(dir.resolve("drop.log"), "d");
        // The filter returns true for the paths to delete, so drop.log goes while keep.txt and the
        // folders holding it stay.
        FileUtils.deleteDir(home.resolve("dir"), path -> !path.getFileName().toString().equals("keep.txt"));
        assertTrue(Files.exists(dir.resolve("keep.txt")));
        assertFalse(Files.exists(dir.resolve("drop.log")));
        // Without a filter the whole tree goes, including the top folder.
        FileUtils.deleteDir(home.resolve("dir"));
        assertFalse(Files.exists(home.resolve("dir")));
    }
}
