/*
 * Holds one layout resource id, assigned once in a static initializer.
 */
package com.bytedance.sdk.account;

public final class AccountResources {

    public static final class Layout2 {
        public static final int layoutId;

        public Layout2() {
        }

        static {
            layoutId = 2131492922;
        }
    }
}
