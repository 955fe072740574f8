/*
 * getDefaultInt ignores every argument and returns 0 for any input.
 */
package com.bytedance.ep.utils.data.sp;

import java.io.File;

public class SpCompat {
    private static final File[] emptyFiles = new File[]{};


    public static int getDefaultInt(String file, int defLocalVesion, int httpCount, int timeout) {
        return 0;
    }
}
