/*
 * Static wrappers around java.awt.Desktop to browse a URL and to open or edit a file with its
 * associated application. It also has a Windows-only registry write that stores a GPU preference
 * for an executable path. Checked failures and missing desktop support are rethrown as
 * SystemException, naming the URL or file where one is involved.
 */
package ru.cyvovex.system;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;

import ru.cyvovex.system.exception.SystemException;
import ru.cyvovex.system.info.SystemInfo;
import ru.cyvovex.system.windows.WindowsRegistryHelper;

public class SystemActions {

    private static Desktop getDesktop() throws SystemException {
        // Desktop support is absent in headless environments. getDesktop can still throw, so any
        // Throwable here is wrapped.
        if(Desktop.isDesktopSupported()) {
            try {
                return Desktop.getDesktop();
            }catch (Throwable e) {
                throw new SystemException("Failed to get desktop!", e);
            }
        }else{
            throw new SystemException("Desktop not supported!");
        }
    }

    public static void browse(String url) throws SystemException {
        try {
            // Parsing the URL string can fail, and so can the later URL-to-URI conversion, e.g.
            // for a space that URL accepts but URI rejects.
            browse(new URL(url));
        }catch (MalformedURLException e) {
            throw new SystemException("Failed to browse URL: " + url, e);
        }
    }

    public static void browse(URL url) throws SystemException {
        try {
            // An UnsupportedOperationException from Desktop for an unsupported action is not
            // caught here and propagates unchecked.
            getDesktop().browse(url.toURI());
        }catch (IOException | URISyntaxException e) {
            throw new SystemException("Failed to browse URL: " + url, e);
        }
    }

    public static void open(Path path) throws SystemException {
        open(path.toFile());
    }

    public static void open(File file) throws SystemException {
        try {
            getDesktop().open(file);
        }catch (IOException e) {
            throw new SystemException("Failed to open file: " + file.getPath(), e);
        }
    }

    public static void edit(Path path) throws SystemException {
        edit(path.toFile());
    }

    public static void edit(File file) throws SystemException {
        try {
            getDesktop().edit(file);
        }catch (IOException e) {
            throw new SystemException("Failed to edit file: " + file.getPath(), e);
        }
    }

    public static void setGpuPerformancePreference(Path path) throws SystemException {
        // On other systems this returns without doing anything.
        if(!SystemInfo.get().isWindows()) return;

        try {
            // The key is created first so the value write has a target. The value name is the path
            // wrapped in double quotes, and its data is the given string's bytes, typed REG_SZ.
            WindowsRegistryHelper.addKey(WindowsRegistryHelper.WRKey.HKCU, "Software\\Microsoft\\DirectX\\UserGpuPreferences");
            WindowsRegistryHelper.addValue(
                    WindowsRegistryHelper.WRKey.HKCU,
                    "Software\\Microsoft\\DirectX\\UserGpuPreferences",
                    "\"" + path + "\"",
                    "GpuPreference=2;".getBytes(),
                    WindowsRegistryHelper.WRType.REG_SZ
            );
        }catch (InterruptedException | IOException e) {
            throw new SystemException("Failed to set GPU preference!", e);
        }
    }
}
