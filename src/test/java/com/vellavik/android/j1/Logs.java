package com.vellavik.android.j1;

import org.robolectric.shadows.ShadowLog;

/** What the program logged, read as the tests check it. */
final class Logs {
    static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    static long count(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(part)).count();
    }

    /** The text between prefix and suffix in the latest message under tag that has both. */
    static String last(String tag, String prefix, String suffix) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix) && item.msg.endsWith(suffix)) {
                found = item.msg.substring(prefix.length(), item.msg.length() - suffix.length());
            }
        }
        return found;
    }
}
