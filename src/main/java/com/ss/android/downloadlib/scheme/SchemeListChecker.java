/*
 * Holds only a private three-state enum: installed, uninstalled or unknown.
 */
package com.ss.android.downloadlib.scheme;

class SchemeListChecker {
    private enum OpenUrlStatus {
        INSTALLED,
        UNINSTALLED,
        UNKNOWN
    }


}
