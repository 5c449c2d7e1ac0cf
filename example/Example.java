/*
 * Each step in main depends on the one before. The first readFromDisk finds no file and writes the
 * defaults. The second read loads the hand-written JSON into the memory field. user.home is
 * repointed before the DirProvider is built, so the launcher's folders land under the temporary
 * home rather than the real one.
 */
import com.fasterxml.jackson.annotation.JsonProperty;

import java.nio.file.Files;
import java.nio.file.Path;

import ru.cyvovex.jacksonpack.config.JacksonConfig;
import ru.cyvovex.slauncher.resources.provider.DirEnvironment;
import ru.cyvovex.slauncher.resources.provider.DirProvider;
import ru.cyvovex.slauncher.resources.util.FileUtils;
import ru.cyvovex.system.info.MemoryInfo;
import ru.cyvovex.system.info.SystemInfo;

/**
 * Writes a config under a temporary folder, edits it on disk and reads it back, makes the
 * launcher's folders there, prints what the system helpers find and deletes the folder.
 */
public class Example {

    public static class LauncherConfig extends JacksonConfig {
        /**
         * Jackson by default sees only public fields or those with getters, so this annotation is
         * what lets the private field be written to the file and read from it.
         */
        @JsonProperty
        private long memory = MemoryInfo.getRecommendedSize();

        public LauncherConfig(Path path) {
            super(path);
        }

        public LauncherConfig() {}
    }

    public static void main(String[] args) throws Exception {
        Path home = Files.createTempDirectory("example");

        Path configPath = home.resolve("config/launcher.json");
        LauncherConfig config = new LauncherConfig(configPath);
        config.readFromDisk();
        System.out.println("Written with defaults: " + Files.readString(configPath));
        // The file now holds only the memory key, so the second read changes that field and
        // nothing else.
        Files.writeString(configPath, "{\"memory\": 2048}");
        config.readFromDisk();
        System.out.println("Read back: memory = " + config.memory);

        // Must run before the DirProvider is made, so its persistence folder resolves to
        // home/.launcher.
        System.setProperty("user.home", home.toString());
        DirProvider dirProvider = new DirProvider(DirEnvironment.builder().persistenceDir(".launcher").build());
        System.out.println("Persistence: " + dirProvider.getPersistenceDir() + ", logs: " + dirProvider.getLogsDir());

        System.out.println("System: " + SystemInfo.get().getName() + " (" + SystemInfo.get() + ")");
        System.out.println("Memory: " + MemoryInfo.getSize() + " MiB, recommended " + MemoryInfo.getRecommendedSize() + " MiB");

        // Removes the config file and the launcher's folders together with the temporary home.
        FileUtils.deleteDir(home);
    }
}
