package app.util;

/**
 * Every method ignores its message.
 */
public class AppLogger {

    // Logging is disabled; messages are discarded.
    public static void logInfo(String msg) {
    }

    public static void logError(String msg) {
    }
}
