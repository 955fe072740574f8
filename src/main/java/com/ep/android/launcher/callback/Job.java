/*
 * Single-method contract for a unit of work that takes no arguments.
 */
package com.ep.android.launcher.callback;

public interface Job {
    /**
     * 实际工作
     */
    void run();
}
