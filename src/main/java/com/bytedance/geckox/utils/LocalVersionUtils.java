package com.bytedance.geckox.utils;

import java.io.File;

public class LocalVersionUtils {
    /**
     * The newest version of the channel unpacked under rootDir/accessKey/channel, or null.
     */
    public static Long getLocalVersion(File rootDir, String accessKey, String channel) {
        return VersionUtils.findLatestVersion(new File(new File(rootDir, accessKey), channel));
    }
}
