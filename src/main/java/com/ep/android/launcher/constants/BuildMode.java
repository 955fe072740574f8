package com.ep.android.launcher.constants;

/**
 * Which builds a launch task runs in: every build, debug builds only, or release builds only.
 */
public enum BuildMode {
    ALL,
    DEBUG,
    RELEASE
}
