package com.huawei.a.a.a;

import android.content.Context;

/**
 * Stand-in for the entry of Huawei's vendor boost kit (a system service of Huawei phones, not to
 * be had here). There is no kit on this machine: a() finds none.
 */
public class b_2 {
    public static b_2 a(Context context) {
        return null;
    }

    /** The kit's feature of the given number; none is offered. */
    public Object a(int feature) {
        return null;
    }
}
