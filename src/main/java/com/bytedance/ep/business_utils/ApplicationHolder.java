/*
 * Gives configuration names to string resource ids in the nested ConfigKeys class; callers resolve
 * each id with getString to get the value. Its host keys share their names with the top-level
 * ConfigKeys in this package, yet point at the config_ resources rather than the base_ ones.
 */
package com.bytedance.ep.business_utils;

/**
 * Resource ids of the app's configuration, under the names the code reads them by.
 */
public final class ApplicationHolder {

    /**
     * Shares its simple name with the top-level ConfigKeys, so an import decides which set of
     * resources a key reads.
     */
    public static final class ConfigKeys {
        /** The APM service that debug logs are reported under. */
        public static final int apmServiceNameRes = R.string.apm_service_name;

        /** The server hosts that Urls builds its addresses from (the server setting redirects them). */
        public static final int KEY_API_HOST = R.string.config_api_host;
        /**
         * Only ids are held: changing a host means editing its string resource, not this class.
         */
        public static final int KEY_DEFAULT_HOST = R.string.config_default_host;
        public static final int KEY_HOST_A = R.string.config_host_a;
        public static final int KEY_HOST_B = R.string.config_host_b;
        public static final int KEY_HOST_C = R.string.config_host_c;
        public static final int KEY_HOST_D = R.string.config_host_d;
        public static final int KEY_HOST_E = R.string.config_host_e;
        public static final int KEY_HOST_F = R.string.config_host_f;
        public static final int KEY_HOST_G = R.string.config_host_g;
        public static final int KEY_HOST_H = R.string.config_host_h;
        public static final int KEY_HOST_I = R.string.config_host_i;
        public static final int KEY_HOST_J = R.string.config_host_j;
        public static final int KEY_HOST_K = R.string.config_host_k;
        public static final int KEY_HOST_L = R.string.config_host_l;
        /**
         * No keys exist for M through Q; the letters jump from L to R.
         */
        public static final int KEY_HOST_R = R.string.config_host_r;
        public static final int KEY_HOST_S = R.string.config_host_s;
        public static final int KEY_HOST_T = R.string.config_host_t;
        public static final int KEY_HOST_U = R.string.config_host_u;
        public static final int KEY_HOST_V = R.string.config_host_v;
        public static final int KEY_HOST_W = R.string.config_host_w;
        public static final int KEY_HOST_X = R.string.config_host_x;
        public static final int KEY_HOST_Y = R.string.config_host_y;
        public static final int KEY_HOST_Z = R.string.config_host_z;
    }
}
