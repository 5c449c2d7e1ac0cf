package ru.cyvovex.slauncher.util.logger;

/**
 * Logging contract: info and warn take a format with arguments, error takes a message and a
 * throwable.
 */
public interface ILogger {

    /**
     * Log info
     * @param format String format
     * @param args Format arguments
     */
    void info(String format, Object... args);

    /**
     * Log error
     * @param message Error message
     * @param e Exception
     */
    void error(String message, Throwable e);

    /**
     * Log warning
     * @param format String format
     * @param args Format arguments
     */
    void warn(String format, Object... args);
}
