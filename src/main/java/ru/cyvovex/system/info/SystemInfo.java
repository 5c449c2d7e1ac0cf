/*
 * Holds one instance built at class load from os.name, with "Unknown" when the property is absent.
 * It sorts the name into windows, linux, macos or unknown and adds a 64-bit flag. toString joins
 * the two, e.g. "linux-x64".
 */
package ru.cyvovex.system.info;

public class SystemInfo {

    private static final SystemInfo instance = new SystemInfo(System.getProperty("os.name", "Unknown"));

    private final String id, name;
    private final boolean x64;

    public static SystemInfo get() {
        return instance;
    }

    private SystemInfo(String name) {
        this.name = name;
        // id must be set before testX64, which reads it.
        id = defineId();
        x64 = testX64();
    }

    private String defineId() {
        // Matching is on the lowercased name, and "win" is tested first, so it wins over any later
        // match.
        if(name.toLowerCase().contains("win"))
            return "windows";

        if(name.toLowerCase().contains("linux") || name.toLowerCase().contains("unix"))
            return "linux";

        if(name.toLowerCase().contains("mac"))
            return "macos";

        return "unknown";
    }

    private boolean testX64() {
        // On Windows the flag follows whether the ProgramFiles(x86) variable exists; elsewhere it
        // follows os.arch containing "64", e.g. "amd64" or "aarch64".
        return "windows".equals(id) ? (System.getenv("ProgramFiles(x86)") != null) : System.getProperty("os.arch").contains("64");
    }

    public boolean isI586() {
        // Any non-64-bit result counts as i586, including on unknown systems.
        return !x64;
    }

    public boolean isWindows() {
        return "windows".equals(id);
    }

    public boolean isLinux() {
        return "linux".equals(id);
    }

    public boolean isMacOS() {
        return "macos".equals(id);
    }

    @Override
    public String toString() {
        return id + (x64 ? "-x64" : "-i586");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isX64() {
        return x64;
    }
}
