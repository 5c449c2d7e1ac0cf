/*
 * Contract for writing a throwable's text into a caller-supplied StringWriter.
 */
package ru.cyvovex.slauncher.util.logger.formatter;

import java.io.StringWriter;

public interface IThrowableFormatter {
    void format(StringWriter writer, Throwable throwable);
}
