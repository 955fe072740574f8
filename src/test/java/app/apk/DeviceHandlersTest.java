/*
 * Drives the static HandlerRegistry through its call variants. It covers handlers that read the
 * app's version name, files directory and device info, and stack handlers that read the throwable
 * last given to ErrorTracker. It also checks the failures for a taken key, an unknown key and a
 * throwing handler. Each test first puts the application into AppContextHolder.
 */
package app.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceHandlersTest {
    // The registry is static and keeps its handlers across tests: each test uses keys of its own.
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.getInstance().setContext(app);
    }

    @Test
    public void registeredFetchersAnswerWithTheDevicesValues() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.versionName = "3.4.5";
        // Installs a package record under the app's own name so Robolectric's package manager
        // reports version 3.4.5 for it.
        shadowOf(app.getPackageManager()).installPackage(info);

        HandlerRegistry.register(101, new VersionNameHandler());
        HandlerRegistry.register(102, new FilesDirHandler());
        HandlerRegistry.register(103, new DeviceInfoHandler());

        assertEquals("3.4.5", HandlerRegistry.call(101, 0));
        assertEquals(app.getFilesDir().getAbsolutePath(), HandlerRegistry.callWithString(102, "x"));
        // callFull returns a JSON string here, and its model, sdk_int and screen_width keys must
        // match Build and the display metrics.
        JSONObject device = new JSONObject((String) HandlerRegistry.callFull(103, 0, 0L, null, null));
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals(Build.VERSION.SDK_INT, device.getInt("sdk_int"));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, device.getInt("screen_width"));
    }

    @Test
    public void stackHandlersReadTheRecordedThrowable() {
        HandlerRegistry.register(201, new StackTraceProvider());
        HandlerRegistry.register(202, new StackMethodHandler());
        // These two asserts hold only while ErrorTracker has no recorded throwable, so no earlier
        // test in the same run may record one.
        assertEquals("", HandlerRegistry.call(201, 0));
        assertNull(HandlerRegistry.call(202, 0));

        Throwable thrown = Frames.deep();
        ErrorTracker.getInstance().record(thrown);
        assertEquals(java.util.Arrays.toString(thrown.getStackTrace()), HandlerRegistry.call(201, 0));
        @SuppressWarnings("unchecked")
        List<Method> methods = (List<Method>) HandlerRegistry.call(202, 0);
        // The list holds three entries, b, a and deep, so the creating frame c and the test method
        // are both left out.
        assertEquals(3, methods.size());
        assertEquals("b", methods.get(0).getName());
        assertEquals("a", methods.get(1).getName());
        assertEquals("deep", methods.get(2).getName());
    }

    @Test
    public void registryRefusesASecondHandlerAndAnUnknownKey() {
        HandlerRegistry.register(301, new VersionNameHandler());
        try {
            // A second register under a key that already has a handler must throw a
            // RuntimeException.
            HandlerRegistry.register(301, new FilesDirHandler());
            fail("a key takes one handler");
        } catch (RuntimeException expected) {
        }
        try {
            HandlerRegistry.call(302, 0);
            fail("no handler under 302");
        } catch (RuntimeException expected) {
        }
        // handle may throw any Throwable; call is expected to wrap the checked IOException in a
        // RuntimeException whose cause is that exception.
        HandlerRegistry.register(303, new HandlerRegistry.Handler2() {
            @Override
            protected Object handle(int i, long j, String s, Object o) throws Throwable {
                throw new java.io.IOException("broken");
            }
        });
        try {
            HandlerRegistry.call(303, 0);
            fail("a failing handler surfaces");
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause() instanceof java.io.IOException);
        }
    }

    @Test
    public void handlerGetsTheCallersArguments() {
        HandlerRegistry.register(401, new HandlerRegistry.Handler2() {
            @Override
            protected Object handle(int i, long j, String s, Object o) {
                return i + ":" + j + ":" + s + ":" + o;
            }
        });
        // callFull passes all four arguments through; callWithLong passes only the long, leaving 0
        // and null for the rest, as "0:12:null:null" shows.
        assertEquals("7:9:id:extra", HandlerRegistry.callFull(401, 7, 9L, "id", "extra"));
        assertEquals("0:12:null:null", HandlerRegistry.callWithLong(401, 12L));
    }

    /** Frames 1 to 3 of the throwable made here are b, a and deep. */
    static final class Frames {
        /**
         * Each frame is a separate method so the recorded stack has a fixed shape that the asserts
         * above depend on.
         */
        static Throwable deep() {
            return a();
        }

        static Throwable a() {
            return b();
        }

        static Throwable b() {
            return c();
        }

        static Throwable c() {
            return new Throwable();
        }
    }
}
