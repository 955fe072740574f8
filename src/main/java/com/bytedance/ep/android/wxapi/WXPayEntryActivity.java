/*
 * Declares an activity that adds nothing to what BaseWXPayEntryActivity already does.
 */
package com.bytedance.ep.android.wxapi;

import com.bytedance.flutter.vessel_extra.pay.BaseWXPayEntryActivity;

public final class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
