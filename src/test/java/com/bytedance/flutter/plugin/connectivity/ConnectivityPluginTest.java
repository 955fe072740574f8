/*
 * Plays the Dart side of the tt_connectivity channels on a FlutterEngine that has the generated
 * plugins registered. The check helper sends one check call and returns its reply. The test
 * compares that reply with the active network set through Robolectric's shadow: wifi, mobile, or
 * none when there is no active network. It then listens on the tt_connectivity_status stream and
 * broadcasts a loss of connectivity to see none delivered as an event.
 */
package com.bytedance.flutter.plugin.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectivityPluginTest {

    /**
     * Expects the reply to arrive inside invokeMethod; error and notImplemented replies become
     * strings too, and if nothing answered, get(0) throws IndexOutOfBoundsException.
     */
    private static String check(MethodChannel dart) {
        List<Object> answers = new ArrayList<>();
        dart.invokeMethod("check", null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answers.add("error " + errorCode);
            }

            @Override
            public void notImplemented() {
                answers.add("not implemented");
            }
        });
        return (String) answers.get(0);
    }

    @Test
    public void dartLearnsTheConnectionTypeAndHearsWhenItGoes() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        FlutterEngine engine = new FlutterEngine(app);
        GeneratedPluginRegistrant.registerWith(engine, new ShimPluginRegistry(engine));
        BinaryMessenger dartSide = engine.getDartExecutor().getFlutterJNI().getDartMessenger();
        MethodChannel dart = new MethodChannel(dartSide, "tt_connectivity");

        // Sets a connected, available TYPE_WIFI network with subtype 0; the next call swaps in
        // TYPE_MOBILE, and null means no active network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", check(dart));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("mobile", check(dart));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("none", check(dart));

        // The status stream: Dart listens, the system says the connection is gone.
        List<Object> events = new ArrayList<>();
        // A handler for the status channel name on the Dart messenger captures what the plugin
        // sends toward Dart; each message is decoded as a result envelope and answered with null.
        dartSide.setMessageHandler("tt_connectivity_status", (message, reply) -> {
            events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message));
            reply.reply(null);
        });
        // listen is sent before the broadcast so that the stream is open when the change arrives.
        new MethodChannel(dartSide, "tt_connectivity_status").invokeMethod("listen", null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // Broadcast receivers run on the main looper, so idling it delivers the broadcast before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("none"), events);
    }
}
