/*
 * Launches a DynamicFlutterActivity from a route intent and plays the Dart router on the
 * tt_route_app channel of the engine the page was given. Once Dart reports onRouteChannelReady,
 * the page must call navigateTo with its route URL, its unique page name and its params.
 * Destroying the page must end with a popFlutter call that names the same page.
 */
package com.bytedance.flutter.vessel.route.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.flutter.vessel.route.FlutterRouteIntentBuilder;
import com.bytedance.flutter.vessel.utils.FlutterHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicFlutterActivityTest {

    /** A Flutter page as the app makes one: it registers the app's plugins on its engine. */
    public static class Page extends DynamicFlutterActivity {
        /**
         * One overload gets the engine with a registry, the other only a registry; both pass what
         * they get to FlutterHelper's generated-registrant call.
         */
        @Override
        protected void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
            FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, pluginRegistry);
        }

        @Override
        protected void onRegisterPlugins(PluginRegistry registry) {
            FlutterHelper.callGeneratedPluginRegistrant(registry);
        }
    }

    @Test
    public void routeOpensItsPageOnTheDartSideAndClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> params = new HashMap<>();
        params.put("course_id", 7);
        // The view token course is the key later passed to FlutterEngineManager.getEngine to find
        // the page's engine; params carry course_id 7 as an Integer.
        Intent intent = new FlutterRouteIntentBuilder(app, Page.class)
                .setRoute("/course/detail")
                .setViewToken("course")
                .setParams(params)
                .build();
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class, intent).setup();
        Page page = controller.get();

        // The Dart program's route handler, on the engine the page got.
        FlutterEngine engine = FlutterEngineManager.getInstance().getEngine("course");
        assertTrue(engine.getDartExecutor().isExecutingDart());
        List<MethodCall> dartCalls = new ArrayList<>();
        MethodChannel dart = new MethodChannel(engine.getDartExecutor().getFlutterJNI().getDartMessenger(), "tt_route_app");
        // Dart's handler keeps every call and answers true, so the page's outgoing calls can be
        // inspected in order.
        dart.setMethodCallHandler((call, result) -> {
            dartCalls.add(call);
            result.success(true);
        });

        dart.invokeMethod("onRouteChannelReady", null);
        // Idling the main looper runs what has been posted there, so calls the page makes in
        // response arrive before the search below.
        shadowOf(Looper.getMainLooper()).idle();

        MethodCall navigate = null;
        // If several navigateTo calls came in, the last one is kept; if none did, navigate stays
        // null and the next assert throws NullPointerException.
        for (MethodCall call : dartCalls) {
            if (call.method.equals("navigateTo")) {
                navigate = call;
            }
        }
        assertEquals("/course/detail", navigate.argument("url"));
        assertEquals(page.getUniquePageName(), navigate.argument("route"));
        assertEquals(7, ((Map<?, ?>) navigate.argument("params")).get("course_id"));
        assertTrue(page.getFlutterView().isAttachedToFlutterEngine());

        // pause, stop and destroy are run in the order of leaving a page; the last call Dart sees
        // must be popFlutter with the page's name under route.
        controller.pause().stop().destroy();
        MethodCall last = dartCalls.get(dartCalls.size() - 1);
        assertEquals("popFlutter", last.method);
        assertEquals(page.getUniquePageName(), last.<Map<String, String>>arguments().get("route"));
    }
}
