/*
 * Tests identifier sources against fakes. IdentityServiceProxy reads an identifier from a Binder
 * by transaction code 3, and SimInfoQuery returns null for the telephony siminfo URI but answers
 * for other content URIs. Two fetchers bind to a service from a worker thread. IdService is the
 * fake binder, and IdProvider always returns a single row whose value is 9f8e7d.
 */
package app.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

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
public class IdentifierSourcesTest {

    @Test
    public void binderServiceHandsOverItsIdentifier() {
        IdentityServiceProxy proxy = new IdentityServiceProxy(new IdService("A1B2-C3"));
        assertEquals("A1B2-C3", proxy.getIdentifier());
    }

    @Test
    public void binderServiceThatFailsGivesNoIdentifier() {
        Binder failing = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The failure travels in the reply parcel, and the proxy is expected to give null
                // rather than throw.
                reply.writeException(new SecurityException("not allowed"));
                return true;
            }
        };
        assertNull(new IdentityServiceProxy(failing).getIdentifier());
        assertNull(new IdentityServiceProxy(new IdService("other code") {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Refusing code 3 leaves the reply without an identifier, and the proxy must then
                // give null.
                return code == 3 ? false : super.onTransact(code, data, reply, flags);
            }
        }).getIdentifier());
    }

    @Test
    public void simInfoIsHiddenInTouristModeAndOtherProvidersAnswer() {
        Robolectric.setupContentProvider(IdProvider.class, "ids");
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // Only a null result is checked for the siminfo URI; no provider is set up for that
        // authority here.
        assertNull(SimInfoQuery.querySimInfo(resolver, Uri.parse("content://telephony/siminfo"), null, null, null, null));

        Cursor cursor = SimInfoQuery.querySimInfo(resolver, Uri.parse("content://ids/oaid"), null, null, null, null);
        assertTrue(cursor.moveToNext());
        // IdProvider ignores the URI and the query arguments, so this is its single fixed row.
        assertEquals("9f8e7d", cursor.getString(cursor.getColumnIndex("value")));
        cursor.close();
    }

    @Test
    public void binderFetchGivesUpWhenTheServiceNeverConnects() throws Exception {
        BinderIdFetcher fetcher = new BinderIdFetcher(RuntimeEnvironment.getApplication());
        // fetchId waits for a connection, so it runs on a worker; as a daemon, a stuck worker
        // cannot keep the JVM alive after the test.
        Thread worker = new Thread(() -> fetcher.fetchId(null));
        worker.setDaemon(true);
        worker.start();
        worker.join(10_000);
        assertFalse(worker.isAlive());
        // After giving up, the fetcher must have unbound its own connection, which the test reads
        // through the package-visible field.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(fetcher.connection));
    }

    @Test
    public void intentFetchReadsTheIdentifierOnceTheServiceConnects() throws Exception {
        // Makes Robolectric answer a bind to this intent with an IdService holding A1B2-C3.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName("", ""), new ComponentName("", ""), new IdService("A1B2-C3"));
        List<String> results = new ArrayList<>();
        Thread worker = new Thread(() -> new IntentIdFetcher(RuntimeEnvironment.getApplication()).fetchId(results::add));
        worker.start();
        long deadline = System.currentTimeMillis() + 10_000;
        // Service connection callbacks arrive on the main looper, which runs only when idled, so
        // the loop keeps idling while the worker waits, for at most 10 seconds.
        while (worker.isAlive() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        // Exactly one callback carrying the identifier is expected.
        assertEquals(List.of("A1B2-C3"), results);
    }

    /** A service that answers code 3 with an identifier. */
    static class IdService extends Binder {
        private final String id;

        IdService(String id) {
            this.id = id;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Any other code returns false, so the transaction counts as not handled.
            if (code != 3) {
                return false;
            }
            // The reply must carry the no-exception status before the string, since readers check
            // that status first.
            reply.writeNoException();
            reply.writeString(id);
            return true;
        }
    }

    public static class IdProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The test finds the identifier by the column name value, so these names must stay as
            // they are.
            MatrixCursor cursor = new MatrixCursor(new String[]{"code", "value"});
            cursor.addRow(new Object[]{0, "9f8e7d"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
