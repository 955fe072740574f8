/*
 * Picks one of two nested implementations by SDK level once, at class load; neither declares any
 * members, so both choices behave the same.
 */
package com.bytedance.common.compat;

import android.os.Build;

public class ApiFeatureLoader {

    private static ApiFeatureLoaderBase impl = null;

    static {
        if (Build.VERSION.SDK_INT >= 19) {
            impl = new ApiFeatureLoaderApi19();
        } else {
            impl = new ApiFeatureLoaderBase();
        }
    }

    private static class ApiFeatureLoaderBase {


    }

    private static class ApiFeatureLoaderApi19 extends ApiFeatureLoaderBase {

    }


}
