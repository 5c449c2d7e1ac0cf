/*
 * Static file helpers: a size formatter with Russian unit labels, a size lookup that returns 0 on
 * any I/O error, a size comparison against a ResourceStruct, and recursive deletion with an
 * optional filter.
 */
package ru.cyvovex.slauncher.resources.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.stream.Stream;

import ru.cyvovex.slauncher.resources.type.ResourceStruct;

public class FileUtils {

    public static String sizeForHuman(long bytes) {
        // Integer division truncates to whole KiB before the thresholds apply, e.g. 1,572,864
        // bytes gives 1536 KiB and then "1.5 МБ". The comparisons are strict, so exactly 1024 KiB
        // prints "1024 КБ". The decimal separator follows the default locale.
        long kbs = bytes / 1024;

        if(kbs > 1024 * 1024) {
            return String.format("%.2f", (kbs / 1024f) / 1024f) + " ГБ";
        }
        if(kbs > 1024) {
            return String.format("%.1f", kbs / 1024f) + " МБ";
        }

        return kbs + " КБ";
    }

    public static long safeSize(Path file) {
        try {
            // A missing or unreadable file yields 0, so in equalsSizes it matches a resource whose
            // size is 0.
            return Files.size(file);
        }catch (IOException e) {
            return 0;
        }
    }

    public static boolean equalsSizes(Path file, ResourceStruct resource) {
        return safeSize(file) == resource.getSize();
    }

    public static boolean noneEqualsSizes(Path file, ResourceStruct resource) {
        return !equalsSizes(file, resource);
    }

    public static void deleteDir(Path path) throws IOException {
        deleteDir(path, predicatePath -> true);
    }

    public static void deleteDir(Path path, Predicate<Path> filter) throws IOException {
        // A missing path is a no-op.
        if(Files.notExists(path)) return;

        if(Files.isDirectory(path)) {
            // Reverse order places each child before its parent, since a parent path sorts before
            // its children, so files go before their directories. If the filter skips a child,
            // deleting its parent fails as non-empty, and that error is only printed.
            try(Stream<Path> walk = Files.walk(path)
                    .filter(filter)
                    .sorted(Comparator.reverseOrder())) {
                walk.forEach(file -> {
                    try {
                        Files.deleteIfExists(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
            }
        }else {
            Files.deleteIfExists(path);
        }
    }
}
