/*
 * Gets a child's pid on Windows in two steps. Reflection reads the native handle stored in the
 * process object's handle field. JNA then passes that handle to Kernel32 GetProcessId, which
 * returns the id of the process the handle refers to.
 */
package ru.cyvovex.system.process.id;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinNT;

import java.lang.reflect.Field;

import ru.cyvovex.system.exception.SystemException;

public class PidFetcherWindows implements IPidFetcher {

    public boolean isSupported(Process process) {
        String className = process.getClass().getName();
        // Only these two exact class names are accepted; others fall through to later fetchers.
        return className.equals("java.lang.Win32Process") || className.equals("java.lang.ProcessImpl");
    }

    public long getPid(Process process) throws SystemException {
        return getPidFromHandleJna(getProcessHandle(process));
    }

    private long getProcessHandle(Process process) throws SystemException {
        try {
            Field f = process.getClass().getDeclaredField("handle");
            f.setAccessible(true);
            // The raw handle is read as a number; any failure, including a missing field, is
            // wrapped.
            return f.getLong(process);
        } catch (Throwable e) {
            throw new SystemException("Failed to access handle field", e);
        }
    }

    private long getPidFromHandleJna(long handleId) throws SystemException {
        try {
            WinNT.HANDLE handle = new WinNT.HANDLE();
            // Pointer.createConstant wraps the numeric handle as a pointer with that address
            // without allocating memory, so the HANDLE names the same kernel object the Process
            // holds.
            handle.setPointer(Pointer.createConstant(handleId));
            return Kernel32.INSTANCE.GetProcessId(handle);
        } catch (Throwable e) {
            throw new SystemException("Failed to access GetProcessId in Kernel32", e);
        }
    }
}
