// Stand-in for the maker's utility library (not served): writes a SharedPreferences editor's changes.
package com.bytedance.common.utility.prefs;

import android.content.SharedPreferences;

public final class EditorCompat {
    private EditorCompat() {
    }

    /** Writes the editor's changes in the background (apply). */
    public static void applyChanges(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
