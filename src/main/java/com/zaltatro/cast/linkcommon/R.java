package com.zaltatro.cast.linkcommon;

public final class R {

    private R() {
    }


    public static final class dimen {
        public static final int mohist_utility_large_pad_min_height = 0x7f070124;
        public static final int mohist_utility_large_pad_min_width = 0x7f070125;

        private dimen() {
        }

    }


    public static final class string {
        public static final int app_name = 0x7f110045;
        public static final int hours_ago = 0x7f1103c8;
        public static final int just_now = 0x7f110448;
        public static final int minutes_ago = 0x7f110502;

        private string() {
        }

    }

}
