/*
 * Logs at FINE, which the default java.util.logging setup does not print, so these messages appear
 * only once a logger and handler accept that level.
 */
package com.baidu.tts.chainofresponsibility.logger;

import java.util.logging.Logger;

/**
 * Debug logging for the package, through java.util.logging (which Android sends to logcat), so
 * the engines also run on a plain JVM.
 */
public class LoggerProxy {

    public static void d(String tag, String message) {
        Logger.getLogger(tag).fine(message);
    }

}
