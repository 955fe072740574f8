package com.bytedance.transbridgefluimpl;

public final class R {
    private R() {
    }

    public static final class string {

        public static final int app_name = 2131820613;

        private string() {
        }
    }

    public static final class id {
        public static final int __bridge_tag__ = 2131296292;

        private id() {
        }
    }
}
