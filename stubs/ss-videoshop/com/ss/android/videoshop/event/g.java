package com.ss.android.videoshop.event;

/**
 * Stand-in for the player library's event under its short name (the maker's videoshop is not
 * published), as the short-named layers ({@code e.a.b_2}) take it: every {@link Event} is one,
 * {@link #g()} is its type and {@link #payload()} what it carries.
 */
public interface g {
    int getEventType();

    Object getPayload();

    default int g() {
        return getEventType();
    }

    default Object payload() {
        return getPayload();
    }
}
