/*
 * Aliases the error information dialog's layout and its title, message, copy and close view ids to
 * the app's R values, so callers use these names; none of the holder classes can be instantiated.
 */
package com.bytedance.flutter.resource;

import com.bytedance.ep.R;

/**
 * The Flutter bridge's error information dialog's resources, as app resources.
 */
public final class Res {
    private Res() {
    }

    public static final class Layout {
        public static final int error_information_dialog = R.layout.error_information_dialog;

        private Layout() {
        }
    }

    public static final class Id {
        public static final int title = R.id.title;
        public static final int message = R.id.message;
        public static final int btn_copy = R.id.btn_copy;
        public static final int btn_close = R.id.btn_close;

        private Id() {
        }
    }
}
