package com.ep.android.launcher.constants;

/**
 * Which processes a launch task runs in: the main process only, or every process.
 */
public enum ProcessMode {
    MAIN,
    ALL
}
