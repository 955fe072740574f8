/*
 * Names the host string-resource ids so code picks a host by key and reads its value from
 * resources. Every key here also exists in ApplicationHolder.ConfigKeys, but these point at the
 * base_ resources, so the same key name can resolve to a different host depending on which class
 * is imported.
 */
package com.bytedance.ep.business_utils;

/**
 * The string resources that hold the server hosts, under the names Urls reads them by. Every host
 * is this machine: requests reach the server stand-in through the ep.server.url setting.
 */
public final class ConfigKeys {
    /**
     * Lettered keys run A to L, then R to Z, with none for M through Q.
     */
    public static final int KEY_HOST_A = R.string.base_host_a;
    public static final int KEY_HOST_B = R.string.base_host_b;
    public static final int KEY_HOST_C = R.string.base_host_c;
    public static final int KEY_HOST_D = R.string.base_host_d;
    public static final int KEY_HOST_E = R.string.base_host_e;
    public static final int KEY_HOST_F = R.string.base_host_f;
    public static final int KEY_HOST_G = R.string.base_host_g;
    public static final int KEY_HOST_H = R.string.base_host_h;
    public static final int KEY_HOST_I = R.string.base_host_i;
    public static final int KEY_HOST_J = R.string.base_host_j;
    public static final int KEY_HOST_K = R.string.base_host_k;
    public static final int KEY_HOST_L = R.string.base_host_l;
    public static final int KEY_HOST_R = R.string.base_host_r;
    public static final int KEY_HOST_S = R.string.base_host_s;
    public static final int KEY_HOST_T = R.string.base_host_t;
    public static final int KEY_HOST_U = R.string.base_host_u;
    public static final int KEY_HOST_V = R.string.base_host_v;
    public static final int KEY_HOST_W = R.string.base_host_w;
    public static final int KEY_HOST_X = R.string.base_host_x;
    public static final int KEY_HOST_Y = R.string.base_host_y;
    public static final int KEY_HOST_Z = R.string.base_host_z;
    /**
     * Like the rest, a compile-time id; the host itself lives in the string resources.
     */
    public static final int KEY_DEFAULT_HOST = R.string.base_default_host;
    public static final int KEY_API_HOST = R.string.base_api_host;
}
