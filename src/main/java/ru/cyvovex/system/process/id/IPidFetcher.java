/*
 * Contract for one strategy of reading a child process's id.
 */
package ru.cyvovex.system.process.id;

import ru.cyvovex.system.exception.SystemException;

public interface IPidFetcher {

    boolean isSupported(Process process);
    long getPid(Process process) throws SystemException;

}
