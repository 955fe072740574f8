package com.ss.bytertc.base.utils;

import android.content.Context;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public class RtcContextUtils {
    private static volatile Context sContext;

    public static void initialize(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
