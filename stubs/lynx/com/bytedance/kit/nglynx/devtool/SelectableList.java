package com.bytedance.kit.nglynx.devtool;

/**
 * Stand-in for the Lynx kit's dev tool switch list (the Lynx engine is not rebuilt): the stand-in
 * renderer has no dev tool, so no command turns one on.
 */
public final class SelectableList {
    public static final SelectableList instance = new SelectableList();

    private SelectableList() {
    }

    public boolean triggerDevTool(String command) {
        return false;
    }
}
