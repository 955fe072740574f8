package com.ss.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's common library (not served): preferences shared across the app's
 * processes, here one SharedPreferences file.
 */
public final class MultiProcessSharedProvider {
    private static final String NAME = "multi_process_shared_provider";

    private MultiProcessSharedProvider() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Editor edit(Context context) {
        return new Editor(getPreferences(context).edit());
    }

    /** Puts values and applies them together. */
    public static final class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public Editor putFloat(String key, float value) {
            editor.putFloat(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
