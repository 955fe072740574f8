/*
 * Carries the inputs for preparing a core: its version and MD5, where it comes from, the source
 * URL, a signature, the host ABI and a delay in milliseconds. The constructor sets every field,
 * only delayMs can change afterwards, and selectSource picks the Source value to pass in.
 */
package com.bytedance.lynx.webview.bean;

import com.bytedance.lynx.webview.util.DebugSettings;

public class PrepareInfo extends ResultBase {
    private String sourceUrl;
    private String signature;
    private String hostAbi;
    private long delayMs;
    private Source source;

    public String getHostAbi() {
        return hostAbi;
    }

    public String getSignature() {
        return signature;
    }

    public Source getSource() {
        return source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    @Override
    public String toString() {
        return "PrepareInfo{" +
                "mSourceUrl='" + sourceUrl + '\'' +
                ", mHostAbi='" + hostAbi + '\'' +
                ", mSignature='" + signature + '\'' +
                ", mDelayMs=" + delayMs +
                ", mSource=" + source +
                ", mCoreMd5=" + getCoreMd5() +
                ", mCoreVersino=" + getCoreVersion() +
                '}';
    }

    public void setDelayMs(long ms) {
        delayMs = ms;
    }

    public enum Source {
        SETTING,
        BUILTIN,
        ASSET_DEBUG,
        DEBUG_PAGE,
    }

    /**
     * Priority is builtin, then debug mode, then settings, so when hasBuiltin is true the debug
     * flag is never consulted; DEBUG_PAGE is never returned here and has to be passed in
     * explicitly.
     */
    public static Source selectSource(boolean hasBuiltin) {
        if (hasBuiltin) {
            return Source.BUILTIN;
        } else if (DebugSettings.isDebug()) {
            return Source.ASSET_DEBUG;
        } else {
            return Source.SETTING;
        }
    }

    public PrepareInfo(String coreVersion, String coreMd5,
                       Source source, String sourceUrl, String signature,
                       String hostAbi, long delayMs) {
        super(coreVersion, coreMd5);
        this.source = source;
        this.sourceUrl = sourceUrl;
        this.signature = signature;
        this.hostAbi = hostAbi;
        this.delayMs = delayMs;
    }
}
