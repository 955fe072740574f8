package com.edu.classroom.base.webview;

/**
 * Stand-in for the check-in ("punch card") SDK's entry, which Classroom.initialize starts. The SDK
 * is the maker's and not part of this program; nothing else of it is called, so its start does
 * nothing here.
 */
public final class PunchCardController {
    private PunchCardController() {
    }

    public static void init() {
    }
}
