package com.bytedance.ep.m_account;

/**
 * The account module's resources under the names its screens use
 * (src/main/res: layout/three_authorized_success_smallmods.xml, values/strings_account_smallmods.xml).
 */
public final class AccountResources {
    public static final class Layout2 {
        public static final int SUCCESS = R.layout.three_authorized_success_smallmods;
    }

    public static final class Id {
        public static final int SUCCESS_BUTTON = R.id.three_authorized_success_button;
    }
}
