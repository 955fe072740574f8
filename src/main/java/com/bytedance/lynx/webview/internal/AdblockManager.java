/*
 * Forwards ad-blocking queries and settings from a process-wide singleton to the glue interface
 * that the web context's glue bridge exposes. Each method looks up the glue again on every call,
 * so a glue that appears later is picked up. Each method answers false while no glue is present,
 * and callers cannot tell that apart from the glue itself returning false.
 */
package com.bytedance.lynx.webview.internal;

import com.bytedance.lynx.webview.glue.ISdkToGlue;

class AdblockManager {
    /**
     * The holder class is initialised only on the first getInstance call, and the JVM's
     * class-initialisation locking yields a single instance across threads.
     */
    private static class InstanceHolder {
        private static final AdblockManager instance = new AdblockManager();
    }

    public static AdblockManager getInstance() {
        return InstanceHolder.instance;
    }


    private ISdkToGlue getGlue() {
        return TTWebContext.getInstance().getGlueBridge().getSdkToGlue();
    }

    // 免广告是否开启
    public boolean isEnabled() {
        ISdkToGlue glue = getGlue();
        if (glue == null) {
            return false;
        }

        return glue.isAdblockEnable();
    }

    // 免广告功能是否可用
    public boolean isAvailable() {
        ISdkToGlue glue = getGlue();
        if (glue == null) {
            return false;
        }

        return glue.isTTwebviewAdblockAvailable();
    }

    // 免广告是否生效
    public boolean isEffective() {
        ISdkToGlue glue = getGlue();
        if (glue == null) {
            return false;
        }

        return glue.isAdblockEffective();
    }

    // 设置开关
    public boolean setEnabled(boolean enable) {
        ISdkToGlue glue = getGlue();
        if (glue == null) {
            return false;
        }

        return glue.setAdblockEnable(enable);
    }

    // 设置反序列化文件存放的路径 及其名字
    public boolean setDeserializeFile(String path, String name) {
        ISdkToGlue glue = getGlue();
        if (glue == null) {
            return false;
        }

        return glue.setAdblockDeserializeFile(path, name);
    }

    // 设置 rust 规则文件路径和名字
    public boolean setRustRulesPath(String[] path, String name[]) {
        ISdkToGlue glue = getGlue();
        if (glue == null) {
            return false;
        }

        return glue.setRustRulesPath(path, name);
    }

    // 设置 规则文件路径和名字
    public boolean setRulesPath(String[] path, String name[]) {
        ISdkToGlue glue = getGlue();
        if (glue == null) {
            return false;
        }

        return glue.setAdblockRulesPath(path, name);
    }
}
