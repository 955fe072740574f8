package com.bytedance.bdturing.setting.global;

/**
 * Stand-in for the maker's verification SDK (not served): its global settings; no settings come
 * from a server, so the second dialog size is off unless set.
 */
public final class GlobalSettings {
    private static volatile boolean dialogSizeV2;

    public static boolean isDialogSizeV2Enabled() {
        return dialogSizeV2;
    }
}
