package com.edu.classroom.room;

/**
 * Exposes a string resource id as a static constant in this package.
 */
public final class RoomResources {
    public static final class Ids {
        public static final int android_support_multidex_version_name;

        static  {
            // The value is read from the generated R class when Ids is first initialized.
            android_support_multidex_version_name = R.string.android_support_multidex_version_name;
        }
    }
}
