/*
 * Single-method contract whose check call answers a yes-or-no condition.
 */
package com.ep.android.launcher.callback;

public interface Check {

    boolean check();
}
