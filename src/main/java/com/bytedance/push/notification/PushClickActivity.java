package com.bytedance.push.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.push.PushBody;
import com.bytedance.push.PushLogger;
import com.bytedance.push.PushClient;
import com.bytedance.push.interfaze.PushClickHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the maker's push SDK (its missing part, written here): where a click on a push notification lands. The
 * app's click handler (PushClient.a().a(handler)) gets the message; without one the message's URL (one
 * of the app's schemes) is opened in the app, or the app's start screen when it names none or no
 * screen of the app takes it.
 */
public class PushClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String message = intent.getStringExtra(PushNotifier.EXTRA_BODY);
        int pushChannel = intent.getIntExtra(PushNotifier.EXTRA_CHANNEL, 0);
        try {
            if (message != null) {
                open(new PushBody(new JSONObject(message)), pushChannel);
            }
        } catch (JSONException e) {
            PushLogger.getLogger().error("PushClick", "bad message " + message);
        }
        finish();
    }

    private void open(PushBody body, int pushChannel) {
        PushClickHandler handler = PushClient.a().b();
        if (handler != null) {
            handler.a(this, pushChannel, body);
            return;
        }
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (!TextUtils.isEmpty(body.open_url)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(body.open_url)).setPackage(getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            } catch (ActivityNotFoundException e) {
                PushLogger.getLogger().error("PushClick", "no screen takes " + body.open_url);
            }
        }
        if (launch != null) {
            startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
