package com.ss.android.deviceregister.identifier;

import android.content.Context;

/**
 * Of the maker's device-register SDK (its missing part, written here): the device's OAID
 * (base/Oaid). a(context) gives the one instance; a() the
 * OAID that the device's vendor provider reports. The vendor providers (MSA, Honor, ZUI, ...
 * chosen by OaidProviderFactory) and their device services are not in this build nor on these
 * devices: no provider answers, and a() is null, as on a device without one.
 */
public final class Oaid {
    private static volatile Oaid instance;

    private Oaid() {
    }

    public static Oaid a(Context context) {
        if (instance == null) {
            synchronized (Oaid.class) {
                if (instance == null) {
                    instance = new Oaid();
                }
            }
        }
        return instance;
    }

    /** The OAID, or null when no provider supports this device. */
    public String a() {
        return null;
    }
}
