/*
 * Checks JacksonConfig against real files. A missing file, even inside a missing folder, is
 * created holding the field defaults. A later read loads edits made on disk and skips keys the
 * class lacks. A bare relative file name also works.
 */
package ru.cyvovex.jacksonpack.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JacksonConfigTest {

    static class TestConfig extends JacksonConfig {
        @JsonProperty
        private String theme = "dark";
        @JsonProperty
        private int memory = 1024;

        TestConfig(Path path) {
            super(path);
        }

        TestConfig() {}
    }

    @Test
    void missingFileIsWrittenWithDefaultsAndEditsAreReadBack(@TempDir Path dir) throws Exception {
        Path path = dir.resolve("nested/config.json");
        TestConfig config = new TestConfig(path);

        config.readFromDisk();
        // The spacing in "theme" : "dark" is that of Jackson's default pretty printer, so the file
        // is written indented.
        assertTrue(Files.readString(path).contains("\"theme\" : \"dark\""));

        // The "unknown" key has no field, so this read only passes if such keys are ignored.
        Files.writeString(path, "{\"theme\": \"light\", \"memory\": 4096, \"unknown\": 1}");
        config.readFromDisk();
        assertEquals("light", config.theme);
        assertEquals(4096, config.memory);
    }

    @Test
    void bareFileNameIsWrittenInTheWorkingDirectory() throws Exception {
        // The path has no parent folder, so the file lands in the working directory; the finally
        // block removes it even when the assertion fails.
        Path path = Path.of("jackson-config-test.json");
        try {
            new TestConfig(path).readFromDisk();
            assertTrue(Files.exists(path));
        } finally {
            Files.deleteIfExists(path);
        }
    }
}
