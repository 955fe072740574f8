/*
 * Native library loading with a swappable loader. loadLibrary sends each name to the loader set by
 * setLoader, or to System.loadLibrary when none is set, and setLoader(null) restores that default.
 */
package com.ss.video.rtc.oner.utils;

/**
 * Loads native libraries, through a loader the host app installs or else System.loadLibrary.
 */
public class LibraryLoaderHelper {

    public interface LibraryLoader {
        void loadLibrary(String libName);
    }

    private static volatile LibraryLoader sLoader;

    public static void setLoader(LibraryLoader loader) {
        sLoader = loader;
    }

    public static boolean hasLoader() {
        return sLoader != null;
    }

    public static void loadLibrary(String libName) {
        // Read once into a local so that a concurrent setLoader cannot change the loader between
        // the check and the call.
        LibraryLoader loader = sLoader;
        if (loader != null) {
            loader.loadLibrary(libName);
        } else {
            System.loadLibrary(libName);
        }
    }
}
