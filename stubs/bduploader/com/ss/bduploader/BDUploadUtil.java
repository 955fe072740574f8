package com.ss.bduploader;

/**
 * Stand-in for the uploader SDK's settings: where resumable uploads keep their state.
 */
public final class BDUploadUtil {

    private static volatile String sConfigDir;

    private BDUploadUtil() {
    }

    public static void setSDKConfigDir(String dir) {
        sConfigDir = dir;
    }

    public static String getSDKConfigDir() {
        return sConfigDir;
    }
}
