package com.ss.android.account.c;

import android.content.Context;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the host's check of whether
 * sign-in may be offered in a context. a(context) answers it.
 */
public interface a_2 {
    boolean a(Context context);
}
