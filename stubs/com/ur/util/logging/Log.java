// Stand-in for PolyScope's log: one line with the level, then any stack trace.
package com.ur.util.logging;

public class Log {

    public static void info(String message) {
        log("INFO", message, null);
    }

    public static void warning(String message, Throwable t) {
        log("WARNING", message, t);
    }

    public static void error(String message, Throwable t) {
        log("ERROR", message, t);
    }

    private static synchronized void log(String level, String message, Throwable t) {
        System.out.println(level + " " + message);
        if (t != null) {
            t.printStackTrace(System.out);
        }
    }
}
