package com.umeng.mini;

import android.app.IntentService;
import android.content.Intent;

/**
 * Stand-in for Umeng's message service (not served): the service Umeng would hand messages to.
 * None arrive here.
 */
public class UmengMessageHandler extends IntentService {
    public UmengMessageHandler() {
        super("UmengMessageHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
