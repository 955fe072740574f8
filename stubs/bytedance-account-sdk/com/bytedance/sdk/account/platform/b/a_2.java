package com.bytedance.sdk.account.platform.b;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the maker's Douyin sign-in SDK (sign-in is not rebuilt): the entry activity that
 * the platform opens with its authorisation answer. No platform answers here, so it only closes.
 */
public class a_2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
