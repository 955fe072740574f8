/*
 * Stand-in for the maker's storage library (not served): the app's root folder for files it
 * keeps for the user.
 */
package com.tt.storage;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
    private StorageUtils() {
    }

    /** The app's own folder on shared (external) storage, or its internal files folder where there is none. */
    public static File getRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
