package com.ss.android.videoshop.a;

/**
 * Stand-in for the player library's command under its short name (the maker's videoshop is not
 * published): what the video context hands to its listeners and media view, a() the command
 * number and b() its optional payload.
 */
public interface d {
    int a();

    Object b();
}
