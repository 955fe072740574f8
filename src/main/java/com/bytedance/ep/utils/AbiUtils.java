package com.bytedance.ep.utils;

import android.os.Build;
import android.os.Process;

/**
 * The ABI the app's process runs with (the first the device supports in the process's bitness).
 */
public final class AbiUtils {
    private AbiUtils() {
    }

    public static String getHostAbi() {
        String[] abis = Process.is64Bit() ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "";
    }
}
