/*
 * Java side of a native adblock engine instance, which is identified by a long handle. The
 * constructor picks the newer init entry point when the library reports engine version 4 or later.
 * It then registers an EngineReleaser holding a NativeDestroyer for the handle, and release clears
 * the handle and calls that releaser's clean. Every native call catches UnsatisfiedLinkError and
 * falls back to false, an empty string or -1, so the wrapper answers with those defaults when the
 * library is not loaded.
 */
package com.bytedance.lynx.webview.adblock;

public class TTWebViewAdblockWrapper {
    /**
     * Zero when construction failed or after release; passed to every per-instance native call.
     */
    private long nativeHandle;
    private EngineReleaser engineReleaser ;

    /**
     * Static and holding only the handle, it keeps no reference to the wrapper.
     */
    private static final class NativeDestroyer implements Runnable {
        private long handle;
        @Override
        public void run() {
            destroyNative(handle);
        }
        private NativeDestroyer(long handle) {
            this.handle = handle;
        }
    }

    /**
     * Calls after the first do nothing, because engineReleaser is cleared; a wrapper whose
     * construction failed has no releaser, so this is a no-op for it.
     */
    public void release() {
        if (engineReleaser != null) {
            assert (nativeHandle != 0);
            nativeHandle = 0;
            engineReleaser.clean();
            engineReleaser = null;
        }
    }
    /**
     * Link errors during destroy are swallowed, so cleanup never throws them.
     */
    private static void destroyNative(long handle) {
        try {
            nativeDestroy(handle);
        } catch (UnsatisfiedLinkError e) {

        }
    }

    public boolean parseRulesString(String rule) {
        boolean ok = false;
        try {
            ok = nativeParseRulesString(nativeHandle, rule);
        } catch (UnsatisfiedLinkError e) {

        }
        return ok;
    }

    public boolean parseRulesFiles(String rawRuleDirPath, String safeRuleDirPath) {
        boolean ok = false;
        try {
            ok = nativeParseRulesFiles(nativeHandle, rawRuleDirPath, safeRuleDirPath);
        } catch (UnsatisfiedLinkError e) {

        }
        return ok;
    }

    /**
     * requestType is a ResourceType code, and thirdParty is forwarded unchanged.
     */
    public boolean shouldBlockUrlRequest(String url, String pageUrl, int requestType, boolean thirdParty) {
        boolean b = false;
        try {
            b = nativeShouldBlockUrlRequest(nativeHandle, url, pageUrl, requestType, thirdParty);
        } catch (UnsatisfiedLinkError e) {

        }
        return b;
    }

    public String shouldHideElement(String pageUrl) {
        String elementSelector = "";
        try {
            elementSelector = nativeShouldHidingElement(nativeHandle, pageUrl);
        } catch (UnsatisfiedLinkError e) {

        }
        return elementSelector;
    }

    /**
     * Static native query; it gives -1 when the call cannot link, which sends the constructor down
     * the older nativeInit path.
     */
    public int getEngineVersion() {
        int version = -1;
        try {
            version = nativeGetEngineVersion();
        } catch (UnsatisfiedLinkError e) {

        }
        return version;
    }

    /**
     * If init throws UnsatisfiedLinkError, the handle stays 0 and no releaser is created.
     */
    public TTWebViewAdblockWrapper(String appCacheDir, String i18nEngineName) {
        try {
            int version = getEngineVersion();
            if (version >= 4) {
                nativeHandle = nativeInitV2(appCacheDir, i18nEngineName);
            } else {
                nativeHandle = nativeInit(appCacheDir);
            }
            engineReleaser = new EngineReleaser(this, new NativeDestroyer(nativeHandle));
        } catch (UnsatisfiedLinkError e) {

        }
    }

    private static final native long nativeInit(String appCacheDir);

    private static final native long nativeInitV2(String appCacheDir, String i18nEngineName);

    private static final native void nativeDestroy(long nativeHandle);

    private static final native boolean nativeShouldBlockUrlRequest(long nativeHandle, String url, String pageUrl,
                                                                    int requestType, boolean thirdParty);
    private static final native String nativeShouldHidingElement(long nativeHandle, String pageUrl);

    private static final native boolean nativeParseRulesString(long nativeHandle, String rule);

    private static final native boolean nativeParseRulesFiles(long nativeHandle, String rawRuleDirPath, String safeRuleDirPath);

    private static final native void nativeEnableLog(long nativeHandle, boolean enable);

    private static final native boolean nativeSerialize(long nativeHandle);

    private static final native int nativeGetEngineVersion();

    private static final native boolean nativeDeserialize(long nativeHandle);

}
