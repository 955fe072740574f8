/*
 * Drives the bd_flutter_audio plugin through a FlutterEngine with the generated plugins registered
 * and an activity attached. The test calls it over the "bd_flutter_audio" MethodChannel as the
 * Dart side would. dartSide's handler records each event the plugin sends as its JSON argument,
 * with the method name added under "event"; answer records each reply in call order. The tests
 * cover three cases: playing with progress and then stopping, refusal without the storage
 * permission, and playing with an update period of zero.
 */
package com.bytedance.flutter.bd_flutter_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BdFlutterAudioPluginTest {
    /**
     * The same path is registered with ShadowMediaPlayer and passed to startPlaying, so the shadow
     * player knows that file's duration.
     */
    private static final String PATH = "/sdcard/lesson.mp3";

    /** The Dart side of the "bd_flutter_audio" channel: its calls in, the plugin's events out. */
    private final List<JSONObject> events = new ArrayList<>();
    /**
     * Each reply is stored as the success value, "error <code>" or "notImplemented".
     */
    private final List<Object> answers = new ArrayList<>();

    private MethodChannel dartSide(FlutterEngine engine) {
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getFlutterJNI().getDartMessenger(),
                "bd_flutter_audio");
        channel.setMethodCallHandler((call, result) -> {
            try {
                // Event arguments must be JSON strings; a non-string or malformed argument fails
                // the test through the AssertionError.
                events.add(new JSONObject((String) call.arguments).put("event", call.method));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            result.success(null);
        });
        return channel;
    }

    private MethodChannel.Result answer() {
        return new MethodChannel.Result() {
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
                answers.add("notImplemented");
            }
        };
    }

    @Test
    public void playsReportsProgressAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MediaInfo(60_000, 0) gives the file a 60,000 ms duration and no preparation delay, and
        // the STARTED event reports that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();

        FlutterEngine engine = new FlutterEngine(app);
        GeneratedPluginRegistrant.registerWith(new ShimPluginRegistry(engine));
        engine.getActivityControlSurface().attachToActivity(activity, activity.getLifecycle());
        MethodChannel dart = dartSide(engine);

        Map<String, Object> args = new HashMap<>();
        args.put("path", PATH);
        // An updatePeriod of 20, together with the 150 ms sleep below, leaves time for at least
        // one progress event.
        args.put("updatePeriod", 20);
        dart.invokeMethod("startPlaying", args, answer());
        shadowOf(Looper.getMainLooper()).idle();
        // The status codes checked are 0 for STARTED, 1 for UPDATING and 3 for COMPLETED, as the
        // assertion messages name them.
        assertEquals("STARTED", 0, events.get(0).getInt("status"));
        assertEquals(60_000, events.get(0).getInt("duration"));
        assertEquals(PATH, events.get(0).getString("path"));

        dart.invokeMethod("isPlaying", null, answer());
        // The sleep lets real time pass for the progress updates, and idling the main looper then
        // delivers what they posted.
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject progress = events.get(1);
        assertEquals("UPDATING", 1, progress.getInt("status"));
        // Progress events carry no path; only the start and completion events name the file.
        assertTrue(progress.isNull("path"));

        // The COMPLETED event is read with no idle in between, so stop must send it during the
        // call itself.
        dart.invokeMethod("stop", null, answer());
        JSONObject last = events.get(events.size() - 1);
        assertEquals("COMPLETED", 3, last.getInt("status"));
        assertEquals(PATH, last.getString("path"));
        dart.invokeMethod("isPlaying", null, answer());
        // startPlaying replied null, the first isPlaying replied true, and the isPlaying after
        // stop replied false.
        assertEquals(null, answers.get(0));
        assertEquals(true, answers.get(1));
        assertEquals(false, answers.get(answers.size() - 1));
    }

    @Test
    public void playingWithoutStoragePermissionAsksForItAndStaysSilent() {
        Application app = RuntimeEnvironment.getApplication();
        // With the permission denied, canPlay answers false and startPlaying answers null without
        // sending any event, and the plugin requests the permission from the attached activity.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(app);
        GeneratedPluginRegistrant.registerWith(new ShimPluginRegistry(engine));
        engine.getActivityControlSurface().attachToActivity(activity, activity.getLifecycle());
        MethodChannel dart = dartSide(engine);

        dart.invokeMethod("canPlay", null, answer());
        Map<String, Object> args = new HashMap<>();
        args.put("path", PATH);
        dart.invokeMethod("startPlaying", args, answer());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(false, answers.get(0));
        assertEquals(null, answers.get(1));
        assertTrue(events.isEmpty());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void playingWithAnUpdatePeriodOfZeroStartsWithoutProgressEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(app);
        GeneratedPluginRegistrant.registerWith(new ShimPluginRegistry(engine));
        engine.getActivityControlSurface().attachToActivity(activity, activity.getLifecycle());
        MethodChannel dart = dartSide(engine);

        Map<String, Object> args = new HashMap<>();
        args.put("path", PATH);
        // With a period of zero, only the STARTED event may appear, even after an idle, a 50 ms
        // sleep and another idle.
        args.put("updatePeriod", 0);
        dart.invokeMethod("startPlaying", args, answer());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertEquals("STARTED", 0, events.get(0).getInt("status"));
    }
}
