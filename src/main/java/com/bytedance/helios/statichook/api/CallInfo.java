/*
 * Holds a label and a flag that the dispatcher passes unchanged to hooks.
 */
package com.bytedance.helios.statichook.api;

public class CallInfo {


    String label;
    boolean flag;

    public CallInfo(boolean flag, String label) {
        this.flag = flag;
        this.label = label;
    }
}
