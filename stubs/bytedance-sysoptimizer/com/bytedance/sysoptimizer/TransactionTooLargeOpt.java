package com.bytedance.sysoptimizer;

import android.content.Context;

/** Stand-in for the maker's native system optimizers (sysoptimizer), which are not served: the workaround for binder transactions that are too large hooks the runtime from native code, which is not rebuilt, so this does nothing. */
public final class TransactionTooLargeOpt {
    private TransactionTooLargeOpt() {
    }

    public static void start(Context context) {
    }
}
