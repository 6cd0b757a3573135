/*
 * Lazily created single logger whose info and warn accept any object and do nothing with it.
 * Callers still pay for building their arguments.
 */
package com.selravan.kids.extra;

import java.util.Hashtable;

public class DebugLog
{
    private static Hashtable<String, DebugLog> loggers;
    private static DebugLog instance;
    private String tag;

    private DebugLog(final String tag) {
        this.tag = tag;
    }

    public static DebugLog getInstance() {
        if (DebugLog.instance == null) {
            DebugLog.instance = new DebugLog("@haha@ ");
        }
        return DebugLog.instance;
    }

    static {
        DebugLog.loggers = new Hashtable<String, DebugLog>();
    }

    public void info(final Object o) {
    }

    public void warn(final Object o) {
    }
}
