/*
 * Each nested class copies R references of one kind (layouts, ids, colours, strings) into
 * constants; a class's values are read from R when that class is first loaded.
 */
package com.bytedance.ep.m_account;

/**
 * The account module's resources under the names its screens use
 * (src/main/res: layout/three_authorized_success_smallmods.xml, three_authorized_check_smallmods.xml,
 * three_authorized_verify_smallmods.xml, values/strings_account_smallmods.xml;
 * the sign-in screens': layout/m_account_activity_account.xml, m_account_activity_legacy_dy_login.xml,
 * m_account_activity_bind2.xml, values/strings_account.xml, colors_account.xml).
 */
public final class AccountResources {
    public static final class Layout2 {
        public static final int SUCCESS = R.layout.three_authorized_success_smallmods;
        public static final int CHECK = R.layout.three_authorized_check_smallmods;
        public static final int VERIFY = R.layout.three_authorized_verify_smallmods;
        /**
         * CONTENT_LAYOUT and activity_legacy_dy_login point at the sign-in screens' layouts, while
         * the three above point at the three_authorized ones.
         */
        public static final int CONTENT_LAYOUT = R.layout.m_account_activity_account;
        public static final int activity_legacy_dy_login = R.layout.m_account_activity_legacy_dy_login;
    }

    public static final class Id {
        public static final int SUCCESS_BUTTON = R.id.three_authorized_success_button;
        public static final int CHECK_BUTTON = R.id.three_authorized_check_button;
        public static final int FRAGMENT_CONTAINER = R.id.three_authorized_fragment_container;
        public static final int CONTAINER = R.id.m_account_container;
        public static final int iv_agreement_check = R.id.legacy_agreement_check;
        public static final int tv_agreement = R.id.legacy_agreement;
        public static final int iv_back = R.id.legacy_back;
        public static final int tv_douyin_login = R.id.legacy_douyin_login;
        public static final int iv_mobile_login = R.id.legacy_mobile_login;
        /**
         * phone_input and sms_code_input hold ids with the aet_bind_ prefix, which their field
         * names do not show.
         */
        public static final int phone_input = R.id.aet_bind_phone_input;
        public static final int sms_code_input = R.id.aet_bind_code_input;
    }

    public static final class ColorRes {
        public static final int agreement_highlight = R.color.account_highlight_color;
    }

    /**
     * Several field names differ from the resource names they hold, e.g. cancel_logout_fail holds
     * cancel_logout_failed and logging_in holds lg_btn_loading; trace a string to its file by the
     * R name.
     */
    public static final class StringIds {
        public static final int cancel_logout_success = R.string.cancel_logout_success;
        public static final int cancel_logout_fail = R.string.cancel_logout_failed;
        public static final int logging_in = R.string.lg_btn_loading;
        public static final int login_success = R.string.login_success;
        /**
         * profile_key_empty holds func_error_guide_tip, so changing that string also changes this
         * message.
         */
        public static final int profile_key_empty = R.string.func_error_guide_tip;
    }
}
