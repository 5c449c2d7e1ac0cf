/*
 * Reads a child's pid by reflection from the pid field of java.lang.UNIXProcess, matched by exact
 * class name.
 */
package ru.cyvovex.system.process.id;

import java.lang.reflect.Field;

import ru.cyvovex.system.exception.SystemException;

public class PidFetcherUnix implements IPidFetcher {

    public boolean isSupported(Process process) {
        String className = process.getClass().getName();
        // Any other class name, including a subclass, is rejected and left to the next fetcher.
        return className.equals("java.lang.UNIXProcess");
    }

    public long getPid(Process process) throws SystemException {
        try {
            Field f = process.getClass().getDeclaredField("pid");
            // setAccessible lets getLong read the field regardless of its declared access.
            f.setAccessible(true);

            try {
                // getLong widens an int field, so an int pid comes back as a long.
                return f.getLong(process);
            } catch (IllegalAccessException e) {
                throw new SystemException("Failed to access pid field", e);
            }
        } catch (NoSuchFieldException e) {
            throw new SystemException("Pid field not found", e);
        } catch (SecurityException e) {
            throw new SystemException("Access to pid field denied", e);
        }
    }
}
