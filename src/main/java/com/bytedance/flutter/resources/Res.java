package com.bytedance.flutter.resources;

import com.bytedance.ep.R;

/**
 * The pay library's resources, as app resources.
 */
public final class Res {
    private Res() {
    }

    public static final class string {
        public static final int pay_validate_failed = R.string.flutter_pay_validate_failed;

        private string() {
        }
    }
}
