/*
 * Writes a throwable's full stack trace, causes included, into the caller's StringWriter.
 */
package ru.cyvovex.slauncher.util.logger.formatter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowablePrinter implements IThrowableFormatter {

    @Override
    public void format(StringWriter writer, Throwable throwable) {
        // The wrapper is left open, so the caller's writer stays usable and reads the trace
        // directly afterwards.
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
    }
}
