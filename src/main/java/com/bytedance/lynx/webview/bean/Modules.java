/*
 * Labels the SDK's functional areas, each paired with a readable description string returned by
 * getModuleDesc.
 */
package com.bytedance.lynx.webview.bean;

public enum Modules {
    LOAD("Load"),
    HOOK("Hook"),
    PREPARE("Prepare"),
    SETTING("Setting"),
    DOWNLOAD("Download");

    private String mModuleDesc;

    Modules(String moduleDesc) {
        mModuleDesc = moduleDesc;
    }

    public String getModuleDesc() {
        return mModuleDesc;
    }
}
