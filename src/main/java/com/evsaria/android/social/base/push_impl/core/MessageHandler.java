/*
 * Push receiver service that logs each incoming third-party message and forwards it to the
 * PushDepend registered in PushImpl, with the final argument fixed to false.
 */
package com.evsaria.android.social.base.push_impl.core;

import android.content.Context;

import com.bytedance.common.utility.i_2;
import com.ss.android.newmedia.message.MessageReceiverService;

public class MessageHandler extends MessageReceiverService {

    @Override
    public void a(Context context, int command, String regId, int cmdArg2, String data) {
        i_2.b("MessageHandler",
                "onHandMessage() called with: " + "context = [" + context + "], type = [" + command + "], obj = [" + regId + "], from = [" + cmdArg2 + "], extra = [" + data + "]");
        // Messages that arrive before PushImpl.initPush has stored a PushDepend are dropped.
        if (PushImpl.getPushDepend() == null) {
            return;
        }
        PushImpl.getPushDepend().handle3rdMessage(context, command, regId, cmdArg2, data, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
