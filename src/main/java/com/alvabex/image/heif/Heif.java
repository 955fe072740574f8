/*
 * Static entry points to native code that checks for HEIF data, parses its basic metadata and
 * decodes it to RGBA. The static block runs once when the class loads, before any native call.
 */
package com.alvabex.image.heif;

import com.facebook.imageutils.b_2;

public class Heif {

    private Heif() { }

    static {
        b_2.a("ttheif_dec");
        b_2.a("heif");
        // Runs after both native libraries have been loaded.
        nativeInit();
    }

    public static native boolean isHeif(byte[] heifBytes, int length);

    public static native int[] parseSimpleMeta(byte[] bytes, int length);

    public static native HeifData toRgba(byte[] heifBytes, int length, boolean premultiply, int mExpectWidth, int mExpectHeight, int mSampleSize, int profile, int compat);

    private static native void nativeInit();
}
