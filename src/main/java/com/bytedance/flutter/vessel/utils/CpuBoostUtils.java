/*
 * Forwards CPU boost and initialization requests to one optional listener held in a static field;
 * both static entry points do nothing until setJatoListener has stored a listener.
 */
package com.bytedance.flutter.vessel.utils;

import android.content.Context;

public final class CpuBoostUtils {

    private static JatoListener jatoListener;

    public static void tryBoost() {
        if (jatoListener != null) {
            jatoListener.tryBoost();
        }
    }

    public void setJatoListener(JatoListener jatoListener) {
        this.jatoListener = jatoListener;
    }

    public static void initialize(Context context) {
        if (jatoListener != null) {
            jatoListener.initialize(context);
        }
    }

    public interface JatoListener {
        void initialize(Context context);

        void tryBoost();
    }
}
