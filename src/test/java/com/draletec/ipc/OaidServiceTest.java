/*
 * Checks that calls made through the interface returned by OaidServiceStub.asInterface reach a
 * recording stub with their arguments unchanged, and that callback objects pass through register
 * and unregister, a null one included. It also checks that a callback the service has stored
 * delivers a bundle to the registered object. RecordingService and RecordingCallback keep what
 * they receive in lists, either as pipe-joined strings or as object references, and the single
 * test reads each list at index 0.
 */
package com.draletec.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OaidServiceTest {

    @Test
    public void resultAndCallbacksCrossTheBinderIntact() throws Exception {
        RecordingService service = new RecordingService();
        OaidService remote = OaidService.OaidServiceStub.asInterface(service);

        remote.onResult(0, 7L, true, 1.5f, 2.25, "oaid-1");
        // Concatenation prints the float and double as 1.5 and 2.25, so this text pins every
        // value, and swapping two parameters would shift the fields.
        assertEquals("0|7|true|1.5|2.25|oaid-1", service.results.get(0));

        RecordingCallback callback = new RecordingCallback();
        remote.registerCallback(callback);
        // assertSame demands the very object that was registered, not just an equal one.
        assertSame(callback, service.registered.get(0));
        remote.unregisterCallback(null);
        // A null unregister is stored as a null entry rather than rejected.
        assertNull(service.unregistered.get(0));

        Bundle bundle = new Bundle();
        bundle.putString("oaid", "oaid-2");
        // The call goes through the reference the service stored, so the result has to arrive in
        // callback.results.
        service.registered.get(0).onBundleResult(3, bundle);
        assertEquals("3|oaid-2", callback.results.get(0));
    }

    /**
     * Records each call in order, so the test reads results, registered and unregistered at index
     * 0.
     */
    static class RecordingService extends OaidService.OaidServiceStub {
        final List<String> results = new ArrayList<>();
        final List<OaidCallback> registered = new ArrayList<>();
        final List<OaidCallback> unregistered = new ArrayList<>();

        @Override
        public void onResult(int code, long longCode, boolean limitTrack, float validTime, double version, String oaid) {
            results.add(code + "|" + longCode + "|" + limitTrack + "|" + validTime + "|" + version + "|" + oaid);
        }

        @Override
        public void registerCallback(OaidCallback callback) {
            registered.add(callback);
        }

        @Override
        public void unregisterCallback(OaidCallback callback) {
            unregistered.add(callback);
        }

        @Override
        public android.os.IBinder asBinder() {
            // Returning this compiles only because the stub is itself an IBinder.
            return this;
        }
    }

    static class RecordingCallback extends OaidCallback.OaidCallbackStub {
        final List<String> results = new ArrayList<>();

        @Override
        public void onResult(int i, long j, boolean limitTrack, float b, double v, String s) {
            // Only the code and the string are kept, giving for example 0|oaid-1, and the other
            // four arguments are ignored.
            results.add(i + "|" + s);
        }

        @Override
        public void onBundleResult(int i, Bundle bundle) {
            // Joins the code with the bundle's oaid string, so 3 with oaid-2 gives 3|oaid-2.
            results.add(i + "|" + bundle.getString("oaid"));
        }
    }
}
