/*
 * Callback contract with one no-argument, no-result method, invoke.
 */
package com.ep.android.launcher.callback;

public interface Action2 {
    void invoke();
}
