/*
 * Forwards channel log lines, tag then message, to KeyLogUtil.
 */
package com.edu.classroom.channel.util;

import com.edu.classroom.base.log.KeyLogUtil;

public class ChannelLog {
    public static void log(String str1, String str2) {
        KeyLogUtil.log(str1, str2);
    }
}
