/*
 * Plays the Dart side of the flutter_forbidshot channel by sending calls through the engine's Dart
 * messenger after GeneratedPluginRegistrant has wired the plugins into a FlutterEngine. The first
 * test checks that setOn and setOff toggle FLAG_SECURE on the attached activity's window and that
 * a call made with no activity is tolerated. It also checks that setOff leaves the flag alone once
 * the activity is detached. The second test checks that each call replies success to a waiting
 * Dart caller.
 */
package com.bytedance.flutter.forbidshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForbidShotPluginTest {

    /**
     * Masks the window flags, so any set FLAG_SECURE bit gives true whatever other flags are set.
     */
    private static boolean isSecure(ComponentActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void pageThatAsksForbidsScreenshotsUntilItAllowsThemAgain() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        GeneratedPluginRegistrant.registerWith(engine, new ShimPluginRegistry(engine));
        // Built on the Dart messenger, this channel sends its invokeMethod calls to the plugin as
        // if they came from Dart.
        MethodChannel dart = new MethodChannel(engine.getDartExecutor().getFlutterJNI().getDartMessenger(),
                "flutter_forbidshot");

        // No page yet: the call has no window to act on.
        dart.invokeMethod("setOn", null);

        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // Attaching hands the activity to the plugins, which gives later calls a window to change.
        engine.getActivityControlSurface().attachToActivity(page, page.getLifecycle());
        assertEquals(false, isSecure(page));
        dart.invokeMethod("setOn", null);
        assertTrue(isSecure(page));
        dart.invokeMethod("setOff", null);
        assertEquals(false, isSecure(page));

        dart.invokeMethod("setOn", null);
        // setOn comes right before detaching, so the flag is on; the setOff that follows has no
        // activity, and the flag stays set.
        engine.getActivityControlSurface().detachFromActivity();
        dart.invokeMethod("setOff", null);
        assertTrue("a detached page keeps its flag", isSecure(page));
    }

    @Test
    public void dartAwaitingTheSwitchHearsBack() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        GeneratedPluginRegistrant.registerWith(engine, new ShimPluginRegistry(engine));
        MethodChannel dart = new MethodChannel(engine.getDartExecutor().getFlutterJNI().getDartMessenger(),
                "flutter_forbidshot");
        List<String> answers = new ArrayList<>();
        MethodChannel.Result awaiting = new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add("done");
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answers.add("error " + errorCode);
            }

            @Override
            public void notImplemented() {
                answers.add("not implemented");
            }
        };

        // No activity is attached, yet each call is expected to answer success; an error or
        // notImplemented reply would record a different string.
        dart.invokeMethod("setOn", null, awaiting);
        dart.invokeMethod("setOff", null, awaiting);
        assertEquals(List.of("done", "done"), answers);
    }
}
