package com.bytedance.lynx.webview.glue;

/**
 * Stand-in for the maker's TTWebView SDK (not served): the engine glue's adblock calls.
 */
public interface ISdkToGlue {
    boolean isAdblockEnable();

    boolean isTTwebviewAdblockAvailable();

    boolean isAdblockEffective();

    boolean setAdblockEnable(boolean enable);

    boolean setAdblockDeserializeFile(String path, String name);

    boolean setRustRulesPath(String[] path, String[] name);

    boolean setAdblockRulesPath(String[] path, String[] name);
}
