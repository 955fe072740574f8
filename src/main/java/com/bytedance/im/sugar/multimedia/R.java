package com.bytedance.im.sugar.multimedia;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int log_switcher = 2131297774;
        public static final int x86_support = 2131299303;


        private id() {
        }
    }

    public static final class layout {
        public static final int network_ttnet_inner_debug_activity = 2131493477;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820613;
        public static final int hours_ago = 2131821512;
        public static final int just_now = 2131821640;
        public static final int minutes_ago = 2131821826;

        private string() {
        }
    }
}
