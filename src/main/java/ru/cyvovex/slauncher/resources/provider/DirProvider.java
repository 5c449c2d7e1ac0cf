/*
 * Resolves the application's persistence directory from the operating system and the name in
 * DirEnvironment, then hands out subdirectories inside it. Every path it returns goes through
 * createDir, which makes sure a directory exists there and deletes a plain file that occupies that
 * path. The logs directory is created as soon as the provider is constructed.
 */
package ru.cyvovex.slauncher.resources.provider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import lombok.Getter;
import lombok.ToString;
import ru.cyvovex.slauncher.resources.exception.DirectoryException;

@ToString
@SuppressWarnings("SameParameterValue")
public class DirProvider {

    @Getter
    protected final Path persistenceDir;

    @Getter
    protected final Path logsDir;

    public DirProvider(DirEnvironment environment) {
        this.persistenceDir = createPersistenceDir(environment);
        this.logsDir = getPersistenceDir("logs");
    }

    protected Path createPersistenceDir(DirEnvironment environment) {
        Path dir;

        // On Windows the base is the AppData environment variable, falling back to user.home.
        // Other systems use user.home, or the working directory "." when that property is unset.
        if (System.getProperty("os.name", "").toLowerCase().contains("win")) {
            String parentDir = System.getenv("AppData");

            if (parentDir == null) {
                parentDir = System.getProperty("user.home", ".");
            }

            dir = Paths.get(parentDir + "/" + environment.getPersistenceDir());

            // If the resolved Windows path contains "!", it is replaced by the same name directly
            // under the SystemDrive root.
            if (dir.toString().contains("!")) dir = Paths.get(System.getenv("SystemDrive") + "/" + environment.getPersistenceDir());
        } else {
            dir = Paths.get(System.getProperty("user.home", ".") + "/" + environment.getPersistenceDir());
        }

        return createDir(dir);
    }

    public Path getPersistenceDir(String dirPath) {
        // Each call creates the subdirectory if it is missing; for example, "logs" yields
        // <persistenceDir>/logs.
        return createDir(Paths.get(persistenceDir + "/" + dirPath));
    }

    protected Path createDir(Path dirPath) throws DirectoryException {
        if (Files.exists(dirPath)) {
            if (Files.isDirectory(dirPath)) return dirPath;
            else if (Files.isRegularFile(dirPath)) {
                try {
                    Files.deleteIfExists(dirPath);
                } catch (IOException e) {
                    throw new DirectoryException("Failed to remove file on dir path!", e);
                }
            }
        }

        try {
            Files.createDirectories(dirPath);
        } catch (IOException e) {
            throw new DirectoryException("Failed to create dir: " + dirPath, e);
        }

        return dirPath;
    }

}
