/*
 * Exposes four string resource ids from the generated R class as static fields of a nested holder,
 * so callers reach them through ResourceIds.StringIds.
 */
package com.ss.android.token;

public final class ResourceIds {

    public static final class StringIds {
        public final static int firstResId = R.string.bytedance_passport_open_id_error;
        public final static int secondResId = R.string.bytedance_passport_segment_entry_click_to_retry;
        public final static int thirdResId =  R.string.bytedance_passport_defense_verify;
        public final static int fourthResId =  R.string.bytedance_passport_multi_sim_data_warnings;
    }
}
