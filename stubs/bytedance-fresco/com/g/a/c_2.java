package com.g.a;

/**
 * Stand-in for the maker's image monitor SDK (not served): holds the app's listener (a(i)), which
 * the monitor's request listener (d) tells of each image fetched from the network.
 */
public final class c_2 {
    private static volatile i listener;

    private c_2() {
    }

    public static void a(i monitor) {
        listener = monitor;
    }

    static i a() {
        return listener;
    }
}
