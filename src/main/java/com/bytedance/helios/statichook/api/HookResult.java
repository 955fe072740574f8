/*
 * Holds a hook's verdict: a handled result is returned by the dispatcher at once, and result
 * carries the value the hook supplies.
 */
package com.bytedance.helios.statichook.api;

public class HookResult {

    private boolean handled;
    private Object result;

    public boolean isHandled() {
        return handled;
    }


    public Object getResult() {
        return result;
    }

    public HookResult(boolean handled, Object result) {
        this.handled = handled;
        this.result = result;
    }
}
