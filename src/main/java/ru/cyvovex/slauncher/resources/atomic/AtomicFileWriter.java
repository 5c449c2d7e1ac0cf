/*
 * Writes a file by first writing the bytes to a randomly named file in the target's own directory
 * and then moving it over the target with an atomic move. Other readers of the target therefore
 * see either the previous content or the complete new content. The string overloads encode the
 * text, UTF-8 by default, and pass the bytes to the byte overload.
 */
package ru.cyvovex.slauncher.resources.atomic;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.Objects;

import ru.cyvovex.slauncher.resources.exception.ResourceException;

public class AtomicFileWriter {

    private final Path path;
    private final Path pathToWrite;

    private AtomicFileWriter(Path path) {
        this.path = path;
        // The temporary file sits in the target's parent directory so that the atomic move stays
        // on the same file system.
        this.pathToWrite = Paths.get(path.getParent() + "/" + getWriteName());
    }

    private String getWriteName() {
        // 130 random bits printed in base 32 give a name of at most 26 characters, which makes a
        // clash with an existing file unlikely.
        return new BigInteger(130, new SecureRandom()).toString(32);
    }

    public static void write(Path path, String value) {
        write(path, StandardCharsets.UTF_8, value);
    }

    public static void write(Path path, Charset charset, String value) {
        write(path, Objects.requireNonNull(value, "value cannot be null").getBytes(charset));
    }

    public static void write(Path path, byte[] bytes) throws ResourceException {
        AtomicFileWriter writer = new AtomicFileWriter(path);
        try {
            Files.write(writer.pathToWrite, bytes);
            Files.move(writer.pathToWrite, writer.path, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            // An IOException from either the write or the move becomes a ResourceException that
            // names only the target file.
            throw new ResourceException("Failed to atomic file write! (" + writer.path.getFileName().toString() + ")", e);
        }
    }

    public Path getPath() {
        return path;
    }

    public Path getPathToWrite() {
        return pathToWrite;
    }

}
