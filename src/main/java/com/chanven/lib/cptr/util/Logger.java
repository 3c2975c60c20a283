/*
 * Offers info, debug and error methods that each return early when the static logLevel is above
 * its own threshold. The varargs forms then build the message with String.format, but only when
 * arguments are given.
 */
package com.chanven.lib.cptr.util;

public class Logger {
    /**
     * The thresholds differ per method: 2 for varargs info, 4 for plain info, 1 for both debug
     * forms, 0 for varargs error and 2 for plain error.
     */
    private static int logLevel = 0;

    public static void info(String TAG, String info, Object... args) {
        if (logLevel > 2) {
            return;
        }
        if(args.length > 0){
            info = String.format(info, args);
        }
    }

    public static void info(String TAG, String info) {
        if (logLevel > 4) {
            return;
        }
    }

    public static void debug(String TAG, String info, Object... args) {
        if (logLevel > 1) {
            return;
        }
        if(args.length > 0){
            info = String.format(info, args);
        }
    }

    public static void debug(String TAG, String info) {
        if (logLevel > 1) {
            return;
        }
    }

    public static void error(String TAG, String info, Object... args) {
        if (logLevel > 0) {
            return;
        }

        if(args.length > 0){
            info = String.format(info, args);
        }
    }

    public static void error(String TAG, String info) {
        if (logLevel > 2) {
            return;
        }
    }
}
