/*
 * Starts external commands by splitting a command string on whitespace into an argument array for
 * ProcessBuilder. Killing a process by pid goes through that same path, using a forced TASKKILL on
 * Windows and kill -9 elsewhere.
 */
package ru.cyvovex.system.process;

import java.io.IOException;
import java.util.StringTokenizer;

import ru.cyvovex.system.exception.SystemException;
import ru.cyvovex.system.info.SystemInfo;

public class ProcessActions {

    public static Process kill(long pid) throws SystemException {
        // The returned Process is the kill command itself, not the process being killed.
        if(SystemInfo.get().isWindows()) return exec("cmd /c TASKKILL /F /PID " + pid);
        return exec("kill -9 " + pid);
    }

    public static Process exec(String command) throws SystemException {
        try {
            // Default whitespace delimiters are used and quotes are not treated specially, so
            // "kill -9 42" becomes the three elements kill, -9 and 42.
            StringTokenizer st = new StringTokenizer(command);
            String[] cmdarray = new String[st.countTokens()];
            for (int i = 0; st.hasMoreTokens(); i++) cmdarray[i] = st.nextToken();
            return new ProcessBuilder(cmdarray).start();
        } catch (IOException e) {
            throw new SystemException("Failed to execute: " + command, e);
        }
    }
}
