/*
 * Runs the system layer against the live machine: OS and memory info, process start and kill, URL
 * browsing errors and throwable formatting. The tests share no state. Checks that need Unix
 * commands or non-Windows behaviour are skipped on Windows through assumptions, placed after the
 * checks that hold everywhere.
 */
package ru.cyvovex.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.io.StringWriter;
import java.net.MalformedURLException;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import ru.cyvovex.slauncher.util.logger.formatter.ThrowablePrinter;
import ru.cyvovex.system.exception.SystemException;
import ru.cyvovex.system.info.MemoryInfo;
import ru.cyvovex.system.info.SystemInfo;
import ru.cyvovex.system.process.ProcessActions;
import ru.cyvovex.system.process.ProcessId;

class SystemTest {

    @Test
    void systemAndMemoryInfo() {
        assertEquals(System.getProperty("os.name"), SystemInfo.get().getName());
        assertTrue(SystemInfo.get().toString().startsWith(SystemInfo.get().getId() + "-"));
        long size = MemoryInfo.getSize();
        assertTrue(size > 0);
        // The recommended size may exceed neither the total nor 8192; with a total of 4096 the
        // bound is 4096.
        assertTrue(MemoryInfo.getRecommendedSize() <= Math.min(size, 8192));
    }

    @Test
    void startedProcessIsFoundAndKilled() throws Exception {
        assertEquals(ProcessHandle.current().pid(), ProcessId.self());
        // The pid check above runs on every platform; the rest needs the Unix sleep command, so
        // Windows stops here.
        assumeFalse(SystemInfo.get().isWindows());
        Process process = ProcessActions.exec("sleep 30");
        long pid = ProcessId.from(process);
        assertEquals(process.pid(), pid);

        // Waiting on the kill action first means the signal was sent before the target's exit is
        // checked; 10 seconds is far below the 30-second sleep, so only the kill can end it in
        // time.
        ProcessActions.kill(pid).waitFor();
        assertTrue(process.waitFor(10, TimeUnit.SECONDS));
        // A command that cannot be found must surface as SystemException.
        assertThrows(SystemException.class, () -> ProcessActions.exec("no-such-command-here"));
    }

    @Test
    void badUrlFailsAndGpuPreferenceIsLeftAloneOutsideWindows() throws Exception {
        // The text has no scheme, so parsing fails, and the cause must stay a
        // MalformedURLException.
        SystemException e = assertThrows(SystemException.class, () -> SystemActions.browse("not a url"));
        assertInstanceOf(MalformedURLException.class, e.getCause());
        assumeFalse(SystemInfo.get().isWindows());
        // Outside Windows the GPU preference is left alone.
        SystemActions.setGpuPerformancePreference(Path.of("game.exe"));
    }

    @Test
    void throwableTextHoldsItsCauses() {
        StringWriter writer = new StringWriter();
        new ThrowablePrinter().format(writer, new RuntimeException("outer", new IllegalStateException("inner")));
        // The first line must carry class name and message, with the cause following under a
        // Caused by line.
        assertTrue(writer.toString().startsWith("java.lang.RuntimeException: outer"));
        assertTrue(writer.toString().contains("Caused by: java.lang.IllegalStateException: inner"));
    }
}
