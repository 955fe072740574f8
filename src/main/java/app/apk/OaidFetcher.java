/*
 * Chooses how to obtain the identifier by comparing the upper-cased Build.MANUFACTURER against a
 * chain of decoded strings, plus two reflective lookups. A few branches read the value
 * synchronously through ProviderStringReader, SimInfoQuery or OptionalIdProvider. Others hand off
 * to fetchInBackground, whose thread repeats the manufacturer comparison to pick a provider or
 * binder fetcher that reports through the same callback. fetchOaid then calls the callback itself,
 * with null whenever a background path was chosen or nothing matched, so a caller may get null
 * first and the real result later.
 */
package app.apk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Determines the strategy for retrieving the OAID based on the device manufacturer.
 */
public class OaidFetcher {

    /**
     * Called with a possibly null value, either on the thread that called fetchOaid or on the
     * background thread.
     */
    public interface Callback2 {
        void onResult(String string);
    }

    private final Callback2 callback;

    public OaidFetcher(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Upper-cases with the default locale; under a Turkish locale 'i' becomes a dotted capital I,
     * which can stop a manufacturer name from matching.
     */
    private String getManufacturer() {
        return Build.MANUFACTURER.toUpperCase();
    }

    public void fetchOaid(Context context) {
        // Stays null unless a synchronous branch assigns it.
        String oaid = null;

        // Branches are tested in order and the first match wins; a manufacturer matching none
        // falls through with oaid still null.
        if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            fetchInBackground(context);
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            fetchInBackground(context);
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            fetchInBackground(context);
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            fetchInBackground(context);
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            // IntentIdFetcher blocks this calling thread for up to three seconds; if that is the
            // thread that delivers service callbacks, the wait always times out.
            new IntentIdFetcher(context).fetchId(callback);
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            oaid = new ProviderStringReader(context).fetchStringFromProvider();
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            fetchInBackground(context);
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            fetchInBackground(context);
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            oaid = new SimInfoQuery(context).getSimInfo();
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            oaid = new OptionalIdProvider(context).getProviderId();
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            oaid = new OptionalIdProvider(context).getProviderId();
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
                || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
                || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
                || isLookupMatch()
                || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                .equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
                || isLookupMismatch()) {
            fetchInBackground(context);
        }
        // Also reached after fetchInBackground has started, so the caller receives null here
        // before any background result.
        if (callback != null) {
            callback.onResult(oaid);
        }
    }

    // Reflectively calls a static (String, String) -> String lookup; returns null on any failure.
    private String lookupValue(String key) {
        // A null key returns null without any reflection.
        if (key == null) {
            return null;
        }
        String result = null;
        try {
            Class<?> cls = Class.forName((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            Method method = cls.getMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                    String.class, String.class);
            // cls is passed as the target, which Method.invoke ignores for a static method.
            result = (String) method.invoke(cls, key,
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * The thread is started but not joined, so fetchOaid returns before this work ends. Each
     * fetcher chosen here reports through callback from this thread, and any Throwable ends the
     * thread silently.
     */
    private void fetchInBackground(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                            .equals(getManufacturer().toUpperCase())) {
                        new ProviderQuery(context).queryAndNotify(callback);
                    } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                            .equals(getManufacturer().toUpperCase())) {
                        new BinderIdFetcher(context).fetchId(callback);
                    } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                            .equals(getManufacturer().toUpperCase())) {
                        new ServiceBinder(context).fetchIdentity(callback);
                    } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                            .equals(getManufacturer().toUpperCase())) {
                        new ServiceBinder(context).fetchIdentity(callback);
                    } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                            .equals(getManufacturer().toUpperCase())
                            || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                            .equals(getManufacturer().toUpperCase())
                            || isLookupMatch()
                            || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                            .equals(getManufacturer().toUpperCase())
                            || isLookupMismatch()) {
                        // These matches end the thread with no callback; the caller's only result
                        // is the null from fetchOaid.
                        return;
                    } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                            .equals(getManufacturer().toUpperCase())) {
                        return;
                    } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                            .equals(getManufacturer().toUpperCase())) {
                        // IntentIdFetcher waits here on the background thread, so the connection
                        // callback can still arrive on the main thread.
                        new IntentIdFetcher(context).fetchId(callback);
                    } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                            .equals(getManufacturer().toUpperCase())) {
                        new IntentIdFetcher(context).fetchId(callback);
                    }
                } catch (Throwable ignored) {
                }
            }
        }).start();
    }

    /**
     * True only when the lookup returns a non-empty value that equals a decoded string, ignoring
     * case.
     */
    public boolean isLookupMatch() {
        String value = lookupValue((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return value.equalsIgnoreCase((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
    }

    /**
     * Not the plain negation of isLookupMatch: an empty or null lookup makes both methods return
     * false.
     */
    public boolean isLookupMismatch() {
        String value = lookupValue((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return !value.equalsIgnoreCase((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
    }
}
