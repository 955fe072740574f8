/*
 * An activity that receives WeChat payment callbacks. onCreate hands its intent to the IWXAPI of
 * the current WX session and finishes at once, so the activity shows no UI. The API calls back
 * onResp. For a pay response, onResp finds the session by prepay id and passes it the error code
 * as a string. If the session asked for it, onResp then reopens the caller's task from its stored
 * intent URI. onStop issues a pre-draw dispatch when EnterTransitionCrashOptimizer has a context.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        // Finishing right after handleIntent works because onResp is called back from within
        // api.handleIntent.
        finish();
    }

    public void onResp(BaseResp resp) {
        if (Logger.debug()) {
            Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        }

        // Only responses whose getType() returns 5 are handled; other types are ignored.
        if (resp.getType() == 5) {
            SSPaySession session = SSPayManager.inst().currentSession();
            if (resp instanceof PayResp) {
                PayResp payResp = (PayResp) resp;
                // A PayResp replaces the current-session choice with the map lookup by prepayId,
                // which gives null for an id with no live WX session.
                session = SSPayManager.inst().getWxSession(payResp.prepayId);
            }

            if (session != null) {
                // The error code goes on as text, for example 0 becomes "0". This ends the session
                // in SSPayManager, but the local reference is still used below.
                session.notifyResult(String.valueOf(resp.errCode));
                if (session instanceof WXPaySession) {
                    if (((WXPaySession) session).getNeedBackToThirdApp()) {
                        try {
                            String taskUrl = ((WXPaySession) session).getThirdAppTaskIntent();
                            if (!TextUtils.isEmpty(taskUrl)) {
                                Intent taskIntent;
                                // Flags are added so the intent starts in its own task and
                                // resolves only to activities that accept browsable intents.
                                // Clearing the component and selector means no fixed target from
                                // the URI is used. Parse or start failures are ignored.
                                taskIntent = Intent.parseUri(taskUrl, Intent.URI_INTENT_SCHEME);
                                taskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                taskIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                taskIntent.setComponent(null);
                                taskIntent.setSelector(null);
                                startActivity(taskIntent);
                            }
                        } catch (Exception e) {
                        }
                    }

                }
            }
        }

    }

    public void onReq(BaseReq req) {
    }

    public void handleIntent(Intent intent) {
        SSPaySession session = SSPayManager.inst().currentSession();
        // Only a WX session has an IWXAPI; with no session, or an Alipay one, the intent is
        // dropped.
        if (session != null && session instanceof WXPaySession) {
            IWXAPI api = ((WXPaySession) session).getApi();
            if (null != api) {
                api.handleIntent(intent, this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                }
            }
        }
    }

}
