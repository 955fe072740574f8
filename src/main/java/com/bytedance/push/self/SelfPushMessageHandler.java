/*
 * Handles queued self push work by reading the message_data string extra. It returns early for a
 * null intent, logs and drops an empty message, and passes any other message to the shared message
 * handler tagged with the self push channel id.
 */
package com.bytedance.push.self;

import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.push.PushLogger;
import com.bytedance.push.self.impl.service.BDJobIntentService;

public class SelfPushMessageHandler extends BDJobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        super.onHandleWork(intent);
        if (intent == null) {
            return;
        }

        String msg = intent.getStringExtra("message_data");
        if (TextUtils.isEmpty(msg)) {
            PushLogger.getLogger().error("SelfPush","msg is null, drop!");
            return;
        }

        PushLogger.getMessageHandler().handleMessage(msg, SelfPushAdapter.getMyselfPush(), null);
    }
}
