/*
 * Saves a config object as pretty-printed JSON at its path and loads the values back into the same
 * instance. readFromDisk first creates the file from the current values if it is missing. It then
 * has Jackson build a fresh instance of the runtime subclass and copies each @JsonProperty field
 * onto this object by reflection. The no-arg constructor leaves path null, so path must be set
 * before either disk method is called.
 */
package ru.cyvovex.jacksonpack.config;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import ru.cyvovex.jacksonpack.Jackson;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class JacksonConfig {
    /**
     * This field is kept out of the JSON.
     */
    @JsonIgnore
    private Path path;

    public JacksonConfig(Path path) {
        this.path = path;
    }

    public JacksonConfig() {}

    public void writeToDisk() throws IOException {
        if(!Files.exists(path.toAbsolutePath().getParent()))
            Files.createDirectories(path.toAbsolutePath().getParent());
        Jackson.getMapper().writerWithDefaultPrettyPrinter().writeValue(path.toFile(), this);
    }

    public void readFromDisk() throws IOException {
        // A missing file is written from this instance's current values, so those values become
        // the file's content and the read below returns them.
        if(!Files.exists(path))
            writeToDisk();
        JacksonConfig config = Jackson.getMapper().readValue(path.toFile(), getClass());
        // Only fields declared directly on the runtime class are copied, so fields inherited from
        // intermediate superclasses keep this instance's values, as do fields without
        // @JsonProperty.
        Arrays.stream(config.getClass().getDeclaredFields())
                .filter(field -> field.getAnnotation(JsonProperty.class) != null)
                .peek(field -> field.setAccessible(true))
                .forEach(field -> {
                    try {
                        Field configField = getClass().getDeclaredField(field.getName());
                        configField.setAccessible(true);
                        configField.set(this, field.get(config));
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        // A field that fails to copy is printed and skipped, and the remaining
                        // fields are still copied.
                        e.printStackTrace();
                    }
                });
    }
}
