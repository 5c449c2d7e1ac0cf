package ru.cyvovex.system.windows;

import java.io.IOException;

/**
 * Adds registry keys and values through Windows' "reg add", so it runs on Windows only. Each
 * argument is passed on its own, so a path or name holding spaces stays whole.
 */
public class WindowsRegistryHelper {

    public enum WRKey { HKCU }

    public enum WRType { REG_SZ }

    public static void addKey(WRKey key, String path) throws IOException, InterruptedException {
        run("reg", "add", key + "\\" + path, "/f");
    }

    /**
     * The data is passed as text in the platform charset.
     */
    public static void addValue(WRKey key, String path, String name, byte[] data, WRType type) throws IOException, InterruptedException {
        run("reg", "add", key + "\\" + path, "/v", name, "/t", type.name(), "/d", new String(data), "/f");
    }

    private static void run(String... command) throws IOException, InterruptedException {
        int exitCode = new ProcessBuilder(command).start().waitFor();
        if (exitCode != 0) throw new IOException("Failed to execute: " + String.join(" ", command) + " (exit code " + exitCode + ")");
    }
}
