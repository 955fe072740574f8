package com.edu.classroom.room;

/**
 * Exposes resource ids (a string, the ring) as static constants in this package.
 */
public final class RoomResources {
    public static final class Ids {
        public static final int android_support_multidex_version_name;
        /** The ring the room timer plays at the class start and at each section's end. */
        public static final int raw;

        static  {
            // The value is read from the generated R class when Ids is first initialized.
            android_support_multidex_version_name = R.string.android_support_multidex_version_name;
            raw = R.raw.classroom_ring_av;
        }
    }
}
