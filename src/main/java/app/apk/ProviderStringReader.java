/*
 * Calls a method on a content provider and returns a string from the result Bundle, or null on any
 * failure. Above API 17 it goes through an acquired ContentProviderClient, freed with close() on
 * API 24 and up and release() below that; otherwise it uses ContentResolver.call directly.
 */
package app.apk;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public class ProviderStringReader {
    private final Context context;

    public ProviderStringReader(Context context) {
        this.context = context;
    }

    public String fetchStringFromProvider() {
        Uri parse = Uri.parse((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        try {
            Bundle call;
            if (Build.VERSION.SDK_INT > 17) {
                ContentProviderClient client = this.context.getContentResolver().acquireContentProviderClient(parse);
                call = client.call((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), null, null);
                if (Build.VERSION.SDK_INT >= 24) {
                    client.close();
                } else {
                    client.release();
                }
            } else {
                call = this.context.getContentResolver().call(parse, (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), null, null);
            }
            // A status int of 0 means success, and then the string under one key is returned; an
            // absent status reads as -1 and, like any nonzero status, returns null.
            if (call.getInt((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), -1) == 0) {
                return call.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            }
            call.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            return null;
        } catch (Exception unused) {
            return null;
        }
    }
}
