/*
 * Singleton factory that builds standalone rule engines from either a rules string or a pair of
 * rule directories. It returns an engine only when parsing succeeds, and null otherwise. Each
 * engine gets the app context and its name, and answers block queries with a ResourceType whose
 * integer code is what the native layer receives.
 */
package com.bytedance.lynx.webview.adblock;

import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.Logger2;

/**
 * class for native engine factory
 */
public class TTAdblockEngineFactory {
    /**
     * Holder, so the factory is created on the first getInstance call.
     */
    private static class FactoryHolder {
        private static TTAdblockEngineFactory INSTANCE = new TTAdblockEngineFactory();
    }
    public static TTAdblockEngineFactory getInstance() {
        return FactoryHolder.INSTANCE;
    }

    /**
     * Query side of an engine; parsing stays on AdblockEngineImpl.
     */
    interface AdblockEngine {
        boolean shouldBlock(String URL, String baseUrl, ResourceType resourceType);
        String shouldHideElements(String URL);
    }

    /**
     * A failed parse gives null, so callers must null-check; the discarded engine holds no native
     * wrapper because a failed parse releases it.
     */
    public AdblockEngine createEngine(String engineName, String rulesData) {
        AdblockEngineImpl engineImpl = new AdblockEngineImpl(
                TTWebContext.getInstance().getContext(), engineName);
        boolean res = engineImpl.parseRules(rulesData);
        if (res) {
            Logger2.i("TTAdblockEngine " + engineName + " parse success");
        } else {
            Logger2.i("TTAdblockEngine " + engineName + " parse fail");
        }

        if (res) {
            return engineImpl;
        } else {
            return null;
        }
    }


    /**
     * Same flow as createEngine, but the rules are read from the two directories.
     */
    public AdblockEngine createEngineWithRules(String engineName, String rawRuleDirPath, String safeRuleDirPath) {
        AdblockEngineImpl engineImpl = new AdblockEngineImpl(
                TTWebContext.getInstance().getContext(), engineName);
        boolean res = engineImpl.parseRulesFiles(rawRuleDirPath, safeRuleDirPath);
        if (res) {
            Logger2.i("TTAdblockEngine " + engineName + " parse success");
        } else {
            Logger2.i("TTAdblockEngine " + engineName + " parse fail");
        }
        if (!res)
            return null;
        return engineImpl;
    }

    /**
     * Integer codes passed to the native engine by AdblockEngineImpl.shouldBlock; they run
     * consecutively from 0 in declaration order.
     */
    public enum ResourceType {
        kMainFrame(0),
        kSubFrame(1),
        kStylesheet(2),
        kScript(3),
        kImage(4),
        kFontResource(5),
        kSubResource(6),
        kObject(7),
        kMedia(8),
        kWorker(9),
        kSharedWorker(10),
        kPrefetch(11),
        kFavicon(12),
        kXhr(13),
        kPing(14),
        kServiceWorker(15),
        kCspReport(16),
        kPluginResource(17),
        kNavigationPreload(18);

        private final int val;

        public int getValue() {
            return val;
        }

        /**
         * Linear search over values(); an unknown code, for example 42 or -1, falls back to
         * kMainFrame instead of failing.
         */
        public static ResourceType getType(int value) {
            for (ResourceType resourceType : ResourceType.values()) {
                if (resourceType.getValue() == value)
                    return resourceType;
            }

            return kMainFrame;
        }

        ResourceType(int val) {
            this.val = val;
        }
    }

}
