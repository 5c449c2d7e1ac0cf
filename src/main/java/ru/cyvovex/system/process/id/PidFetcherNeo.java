/*
 * Reads a child's pid through Process.pid(), counted as supported when the process's runtime class
 * exposes a public pid method.
 */
package ru.cyvovex.system.process.id;

import ru.cyvovex.system.exception.SystemException;

public class PidFetcherNeo implements IPidFetcher {

    public boolean isSupported(Process process) {
        try {
            process.getClass().getMethod("pid");
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public long getPid(Process process) throws SystemException {
        try {
            return process.pid();
        } catch (Throwable th) {
            // Any throwable is wrapped so ProcessId can record it and move on to the next fetcher.
            throw new SystemException(th);
        }
    }
}
