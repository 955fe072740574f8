package com.bytedance.librarian;

import android.content.Context;

/**
 * Stand-in for the maker's native library loader (not served): loads the library by the system's
 * loader.
 */
public final class NativeLibraryLoader {
    private NativeLibraryLoader() {
    }

    public static void loadLibrary(String libraryName, Context context) {
        System.loadLibrary(libraryName);
    }
}
