/*
 * Sends method calls to the Android side of a Flutter page the way Dart does: each call is encoded
 * with GsonMethodCodec and sent on the global bridge channel through the binary messenger of the
 * page's engine, and the reply is decoded either as JSON or in the standard format. setUp
 * initialises VesselManager with executors that run tasks at once and builds a page activity. Host
 * services are registered per test through VesselServiceRegistry and unregistered afterwards, so a
 * test without them gets the vessel's own answer. The tests cover the settings, web socket and
 * image bridges, error replies and the codec's number handling.
 */
package com.bytedance.transbridgefluimpl.spec.flutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostSettingsService;
import com.bytedance.flutter.vessel.host.api.websocket.IHostWebSocketService;
import com.bytedance.flutter.vessel.route.FlutterRouteIntentBuilder;
import com.bytedance.flutter.vessel.route.v2.DynamicFlutterActivityTest;
import com.bytedance.flutter.vessel.transbridge.integrete.GsonMethodCodec;
import com.bytedance.news.common.settings.a.e;
import com.bytedance.news.common.settings.api.d;
import com.bytedance.transbridge.FlutterBridge;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlutterBridgeImplTest {
    private BinaryMessenger dart;

    /** The host's settings, as the app registers them. */
    private static class Settings implements IHostSettingsService {
        /**
         * Looked up by getSettings, which ignores needUpdate and gives null for a missing key;
         * getAllSettings returns the map's toString text.
         */
        final Map<String, Object> values = new HashMap<>();

        @Override
        public String getAllSettings() {
            return values.toString();
        }

        @Override
        public Object getSettings(String key, boolean needUpdate) {
            return values.get(key);
        }
    }

    /** The host's sockets: ids handed out on connect, dropped on disconnect. */
    private static class Sockets implements IHostWebSocketService {
        final Set<Integer> open = new HashSet<>();

        @Override
        public int connect(JsonObject config) {
            int id = config.get("url").getAsString().length();
            open.add(id);
            return id;
        }

        @Override
        public void disconnect(int socketId) {
            open.remove(socketId);
        }

        @Override
        public boolean isConnected(int socketId) {
            return open.contains(socketId);
        }

        @Override
        public boolean sendPayload(int socketId, JsonObject payload) {
            // A payload counts as sent only while its socket is open.
            return open.contains(socketId);
        }
    }

    @Before
    public void vesselAndAPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Runnable::run executes each task on the calling thread, so with every pool set to it the
        // bridge's work finishes within the send and the idle that follow.
        Executor direct = Runnable::run;
        VesselManager.getInstance().initVessel(new VesselManager.InitParamsGetter() {
            @Override
            public VesselManager.IThreadPoolGetter threadPoolGetter() {
                return new VesselManager.IThreadPoolGetter() {
                    @Override
                    public Executor getCpuThreadPool() {
                        return direct;
                    }

                    @Override
                    public Executor getIOThreadPool() {
                        return direct;
                    }

                    @Override
                    public Executor getSerialThreadPool() {
                        return direct;
                    }
                };
            }

            @Override
            public Map<String, String> appInfo() {
                return new HashMap<>();
            }

            @Override
            public Context context() {
                return app;
            }
        });
        // A Flutter page: its engine carries the vessel's bridge, delegated to the page's view.
        Intent intent = new FlutterRouteIntentBuilder(app, DynamicFlutterActivityTest.Page.class)
                .setRoute("/settings").setViewToken("bridge-" + System.nanoTime()).build();
        DynamicFlutterActivityTest.Page page = Robolectric.buildActivity(DynamicFlutterActivityTest.Page.class, intent)
                .setup().get();
        // Messages sent through the engine's DartMessenger reach the handlers registered on the
        // Android side, as if Dart had sent them.
        dart = page.getFlutterEngine().getDartExecutor().getFlutterJNI().getDartMessenger();
    }

    @After
    public void dropHostServices() {
        // Host services are unregistered after each test so the next one starts without them.
        VesselServiceRegistry.unregisterService(IHostSettingsService.class);
        VesselServiceRegistry.unregisterService(IHostWebSocketService.class);
    }

    /** Sends one call as the Dart side does and returns the reply's success value (in the standard format). */
    private Object callForValue(String method, Map<String, Object> args) {
        ByteBuffer message = GsonMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args));
        ByteBuffer[] reply = new ByteBuffer[1];
        // The reply arrives through the callback; idling the main looper runs work posted there
        // before it is read, and if no reply came, reply[0] stays null.
        dart.send(FlutterBridge.getGlobalChannelName(), message, answer -> reply[0] = answer);
        shadowOf(Looper.getMainLooper()).idle();
        // The standard format is read in native byte order, so the buffer is set to it before
        // decoding.
        return GsonMethodCodec.INSTANCE.decodeEnvelope(reply[0].order(ByteOrder.nativeOrder()));
    }

    /** Sends one call as the Dart side does and returns the reply's JSON envelope. */
    private JsonArray call(String method, Map<String, Object> args) {
        ByteBuffer message = GsonMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args));
        ByteBuffer[] reply = new ByteBuffer[1];
        dart.send(FlutterBridge.getGlobalChannelName(), message, answer -> reply[0] = answer);
        shadowOf(Looper.getMainLooper()).idle();
        // A first byte of 0 marks the reply as JSON; the rest is a UTF-8 JSON array, holding the
        // result object on success and code, message and details on error.
        assertEquals("JSON envelope", 0, reply[0].get());
        byte[] json = new byte[reply[0].remaining()];
        reply[0].get(json);
        return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Keys and values alternate, so the array needs an even length; a value may itself be a
        // map, as the socket config is.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void dartCallsReachEachBridgeAndTheirResultsReturn() {
        Settings settings = new Settings();
        settings.values.put("course_tab", "live");
        VesselServiceRegistry.registerService(IHostSettingsService.class, settings);
        VesselServiceRegistry.registerService(IHostWebSocketService.class, new Sockets());

        JsonObject result = call("settings.getSettings", args("name", "course_tab")).get(0).getAsJsonObject();
        // Code 1 marks a success whose data is the setting.
        assertEquals(1, result.get("code").getAsInt());
        assertEquals("live", result.get("data").getAsString());

        JsonElement socket = call("webSocket.connect", args("config", args("url", "ws://127.0.0.1/im")))
                .get(0).getAsJsonObject().get("data");
        assertEquals(17, socket.getAsInt());
        assertTrue(call("webSocket.isConnected", args("socketId", 17)).get(0).getAsJsonObject().get("data").getAsBoolean());
        // After disconnect the host no longer holds id 17, so the next isConnected answers false.
        call("webSocket.disconnect", args("socketId", 17));
        assertEquals(false, call("webSocket.isConnected", args("socketId", 17)).get(0).getAsJsonObject()
                .get("data").getAsBoolean());
    }

    @Test
    public void withoutAHostServiceTheVesselsOwnSettingsAnswer() throws Exception {
        // The settings the settings SDK fetched and keeps on the device for its default client.
        e.a(RuntimeEnvironment.getApplication()).a("",
                new d(new JSONObject("{\"course_tab\":\"live\",\"limits\":{\"max\":3}}"), null));

        assertEquals("live", call("settings.getSettings", args("name", "course_tab")).get(0).getAsJsonObject()
                .get("data").getAsString());
        // A nested object comes back as its JSON text, and all settings as one text.
        assertEquals("{\"max\":3}", call("settings.getSettings", args("name", "limits")).get(0).getAsJsonObject()
                .get("data").getAsString());
        // Parsing the text back shows the nested limits object kept its value 3.
        String all = call("settings.getAllSettings", args()).get(0).getAsJsonObject().get("data").getAsString();
        assertEquals(3, new JSONObject(all).getJSONObject("limits").getInt("max"));
        // An unknown name gets the whole settings object, which the bridge cannot send back.
        assertEquals("UnSupported result type", call("settings.getSettings", args("name", "absent")).get(1).getAsString());
    }

    @Test
    public void failuresComeBackAsErrors() {
        // A call without its key: the bridge answers with an error, code "0".
        VesselServiceRegistry.registerService(IHostSettingsService.class, new Settings());
        JsonArray noKey = call("settings.getSettings", args());
        // An error reply has three elements: code, message and details.
        assertEquals(3, noKey.size());
        assertEquals("0", noKey.get(0).getAsString());
        assertEquals("settings key is null", noKey.get(1).getAsString());
        // The registered Settings gives null for the absent name, which also comes back as an
        // unsupported result.
        assertEquals("UnSupported result type", call("settings.getSettings", args("name", "absent")).get(1).getAsString());

        // A method nobody registered falls back to the vessel's handler.
        JsonArray unknown = call("lesson.open", args());
        assertEquals("-1000", unknown.get(0).getAsString());
        assertEquals("Interface method not found", unknown.get(1).getAsString());
    }

    @Test
    public void numbersInAStandardResultKeepTheirValue() {
        ByteBuffer envelope = GsonMethodCodec.INSTANCE.encodeSuccessEnvelope(List.of(70000, 2.5));
        // Encoding leaves the position after the written bytes; flip makes them readable from the
        // start.
        envelope.flip();
        // The decoded list equals the encoded one: 70000 stays the integer 70000 and 2.5 stays a
        // double.
        assertEquals(List.of(70000, 2.5), GsonMethodCodec.INSTANCE.decodeEnvelope(envelope));
    }

    @Test
    public void imagesAreResolvedForFlutterThroughTheImageBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The expected bytes are the raw drawable file, read whole; the assertion on read's count
        // makes sure available gave its full length.
        int id = app.getResources().getIdentifier("ic_retry", "drawable", app.getPackageName());
        InputStream in = app.getResources().openRawResource(id);
        byte[] expected = new byte[in.available()];
        assertEquals(expected.length, in.read(expected));

        // Read in the standard format because the result carries the picture as a byte array under
        // data.data.
        Map<?, ?> result = (Map<?, ?>) callForValue("image.fetchDrawable", args("drawableName", "ic_retry"));
        assertEquals(1, result.get("code"));
        assertArrayEquals(expected, (byte[]) ((Map<?, ?>) result.get("data")).get("data"));

        JsonArray unknown = call("image.fetchDrawable", args("drawableName", "no_such_picture"));
        assertEquals("0", unknown.get(0).getAsString());
        // An unknown drawable name fails with code 0 and a message naming it.
        assertTrue(unknown.get(1).getAsString().contains("no_such_picture's id is invalid"));
    }
}
