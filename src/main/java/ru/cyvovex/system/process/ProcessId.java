/*
 * Finds process ids for the running JVM and for a child Process. The JVM's own id is parsed from
 * the runtime name. A child's id is resolved by trying the fetchers registered in the static block
 * in order, stopping at the first one that reports support and returns a value.
 */
package ru.cyvovex.system.process;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.ArrayList;
import java.util.List;

import ru.cyvovex.system.exception.SystemException;
import ru.cyvovex.system.process.id.IPidFetcher;
import ru.cyvovex.system.process.id.PidFetcherNeo;
import ru.cyvovex.system.process.id.PidFetcherUnix;
import ru.cyvovex.system.process.id.PidFetcherWindows;

public class ProcessId {

    /**
     * Order matters: the pid() method check is tried first, then the reflective Unix and Windows
     * class-name checks.
     */
    private static final List<IPidFetcher> fetchers = new ArrayList<>();
    static {
        fetchers.add(new PidFetcherNeo());
        fetchers.add(new PidFetcherUnix());
        fetchers.add(new PidFetcherWindows());
    }

    public static long self() throws SystemException {
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        String name = runtime.getName();
        if (name == null || name.isEmpty()) throw new SystemException("Failed to get the process name (RuntimeMXBean returned null or an empty string).");

        // The leading part before "@" is taken as the id, so "12345@myhost" splits into "12345"
        // and "myhost" and yields 12345.
        String[] parts = name.split("@");
        if (parts.length == 0 || parts[0].isEmpty()) throw new SystemException("Invalid process name format: " + name);

        try {
            return Long.parseLong(parts[0]);
        } catch (NumberFormatException e) {
            throw new SystemException("Failed to parse PID to a number: " + parts[0], e);
        }
    }

    public static long from(Process process) throws SystemException {
        Long pid = null;
        // Created up front so each failing fetcher's error can be attached as suppressed; if no
        // fetcher is supported, it is thrown with nothing suppressed.
        SystemException exception = new SystemException("Failed to get the pid from the process.");

        for(IPidFetcher fetcher : fetchers) {
            if(!fetcher.isSupported(process)) continue;
            try {
                pid = fetcher.getPid(process);
                break;
            } catch(SystemException e) {
                exception.addSuppressed(e);
            }
        }

        // pid stays null only when no supported fetcher returned a value.
        if(pid == null) throw exception;
        return pid;
    }
}
