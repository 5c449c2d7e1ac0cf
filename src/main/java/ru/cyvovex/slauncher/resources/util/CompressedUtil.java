/*
 * Streams an archive entry by entry without loading it whole. The format is picked from the file
 * name's ending, and each entry's path is rebuilt under the target folder.
 */
package ru.cyvovex.slauncher.resources.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class CompressedUtil {

    /**
     * Unpacks the folders and files of a ".zip", ".tar.gz" or ".tar" archive, told by its name,
     * under dir. Existing files are replaced.
     */
    public static void extract(File archive, File dir) throws IOException {
        // Both streams are closed in reverse order when the loop ends or an error is thrown. If
        // open rejects the name, the file stream already opened is still closed.
        try (InputStream inputStream = new BufferedInputStream(Files.newInputStream(archive.toPath()));
             ArchiveInputStream<?> archiveStream = open(archive.getName(), inputStream)) {
            ArchiveEntry entry;
            while ((entry = archiveStream.getNextEntry()) != null) {
                // Entry names are resolved as given, so the entry "jre/bin/java" lands at
                // dir/jre/bin/java.
                Path target = dir.toPath().resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    // Parent folders are made for file entries too, since an archive need not list
                    // a folder entry before the files inside it.
                    Files.createDirectories(target.getParent());
                    // Only the current entry's bytes are copied, because the archive stream
                    // reports end of data at the end of each entry.
                    Files.copy(archiveStream, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static ArchiveInputStream<?> open(String name, InputStream inputStream) throws IOException {
        if (name.endsWith(".zip")) return new ZipArchiveInputStream(inputStream);
        if (name.endsWith(".tar.gz")) return new TarArchiveInputStream(new GzipCompressorInputStream(inputStream));
        if (name.endsWith(".tar")) return new TarArchiveInputStream(inputStream);
        // Any other ending, such as ".rar", fails before a single entry is read.
        throw new IOException("Unsupported archive: " + name);
    }
}
