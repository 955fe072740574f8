/*
 * Wraps one native rule engine behind the factory's engine interface, and guards it with one lock
 * so a query never sees a wrapper that is being replaced. Rules are loaded by parseRules or
 * parseRulesFiles. Each of them throws away the current wrapper, builds a new one in the app cache
 * directory, and keeps it only if parsing succeeds. Until a parse succeeds, and after a failed
 * one, shouldBlock answers false and shouldHideElements answers an empty string.
 */
package com.bytedance.lynx.webview.adblock;

import android.content.Context;

class AdblockEngineImpl implements TTAdblockEngineFactory.AdblockEngine {
    /**
     * Held by every method that reads or swaps wrapper.
     */
    final Object lock = new Object();
    final String engineName;
    Context context;
    /**
     * Null before the first successful parse and after a failed one.
     */
    TTWebViewAdblockWrapper wrapper;

    @Override
    public boolean shouldBlock(String URL, String baseUrl, TTAdblockEngineFactory.ResourceType resourceType) {
        synchronized (lock) {
            boolean block = false;
            if (wrapper != null) {
                // The third-party flag is always passed as false, and the resource type is sent as
                // its integer code.
                block = wrapper.shouldBlockUrlRequest(URL, baseUrl, resourceType.getValue(), false);
            }
            return block;
        }
    }

    @Override
    public String shouldHideElements(String URL) {
        synchronized (lock) {
            String selectors = "";
            if (wrapper != null) {
                selectors = wrapper.shouldHideElement(URL);
            }
            return selectors;
        }
    }


    public AdblockEngineImpl(Context context, String engineName) {
        this.context = context;
        this.engineName = engineName;
    }

    public boolean parseRules(String rulesData) {
        synchronized (lock) {
            // The old wrapper is released before the new rules are parsed, so a failed parse
            // leaves no rules at all rather than the previous ones.
            if (wrapper != null) {
                wrapper.release();
                wrapper = null;
            }

            TTWebViewAdblockWrapper tmp =
                    new TTWebViewAdblockWrapper(context.getCacheDir().getAbsolutePath(), engineName);
            boolean res = tmp.parseRulesString(rulesData);
            if (res) {
                wrapper = tmp;
                return true;
            } else {
                // Released here because it is never stored.
                tmp.release();
                return false;
            }
        }
    }

    public boolean parseRulesFiles(String rawRuleDirPath, String safeRuleDirPath) {
        synchronized (lock) {
            if (wrapper != null) {
                wrapper.release();
                wrapper = null;
            }

            TTWebViewAdblockWrapper tmp =
                    new TTWebViewAdblockWrapper(context.getCacheDir().getAbsolutePath(), engineName);
            boolean res = tmp.parseRulesFiles(rawRuleDirPath, safeRuleDirPath);
            if (res) {
                wrapper = tmp;
                return true;
            } else {
                tmp.release();
                return false;
            }
        }
    }
}
