/*
 * Callback contract with one no-argument, no-result method, call.
 */
package com.ep.android.launcher.callback;

public interface Callback2 {
    void call();
}
