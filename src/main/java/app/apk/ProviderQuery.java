/*
 * Reads one string from a content provider and passes it to a callback. queryAndNotify first looks
 * up a package through the package manager and ignores any failure. It then parses a URI and runs
 * it through the static query wrapper with a single selection argument. The resulting cursor goes
 * to readCursorValue, which takes the string from a named column of the first row. The query
 * wrapper lets a hotfix proxy supply the cursor, returns null for SIM-info URIs in tourist mode,
 * and otherwise delegates to the ContentResolver.
 */
package app.apk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.ep.settings.TouristModeChecker;
import com.bytedance.ep.shell.lancet.RedirectHolderG;
import com.bytedance.ep.shell.lancet.uri.SimInfoUriChecker;
import com.bytedance.ep.utils.LogHelper;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;

public class ProviderQuery {
    private final Context context;

    /**
     * Returns null for a null or closed cursor; otherwise it moves to the first row and reads one
     * named string column. Only an index above zero is read, so a missing column (-1) leaves the
     * result null.
     */
    private String readCursorValue(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (cursor.isClosed()) {
            return null;
        }
        String str = null;
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if (columnIndex > 0) {
            str = cursor.getString(columnIndex);
        }
        int columnIndex2 = cursor.getColumnIndex((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if (columnIndex2 > 0) {
            cursor.getInt(columnIndex2);
        }
        int columnIndex3 = cursor.getColumnIndex((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if (columnIndex3 > 0) {
            cursor.getLong(columnIndex3);
        }
        return str;
    }

    public ProviderQuery(Context context) {
        this.context = context;
    }

    public void queryAndNotify(final OaidFetcher.Callback2 callback) {
        // The lookup's exception is swallowed, so a missing package does not stop the query below.
        try {
            this.context.getPackageManager().getPackageInfo((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), 0);
        } catch (Exception unused) {
        }
        Uri parse = Uri.parse((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        Cursor cursor = null;
        ContentResolver contentResolver = this.context.getContentResolver();
        try {
            // Projection, selection and sort order are null, so the one-element array goes in as
            // selection arguments.
            cursor = query(contentResolver, parse, null, null, new String[]{(String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})}, null);
            String readCursorValue = readCursorValue(cursor);
            // The callback receives the value even when it is null; a null callback is simply
            // skipped.
            if (callback != null) {
                callback.onResult(readCursorValue);
            }
        } catch (Throwable unused2) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        if (cursor == null) {
            return;
        }
        cursor.close();
    }

    // Goes through the hotfix proxy first; blocked URIs return no cursor.
    public static Cursor query(ContentResolver contentResolver, Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        // If the proxy reports that it handled the call, its result is cast and returned as the
        // cursor and the checks below are skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri, strArr, str, strArr2, str2}, contentResolver, RedirectHolderG.patchRedirect, false, 29184);
        if (proxy.isSupported) {
            return (Cursor) proxy.result;
        }
        // Returns null instead of querying when the URI is a SIM-info URI and tourist mode is on,
        // so callers must handle a null cursor.
        if (SimInfoUriChecker.isSimInfoUri(uri) && TouristModeChecker.isTouristMode()) {
            LogHelper.info("", "");
            return null;
        }
        return contentResolver.query(uri, strArr, str, strArr2, str2);
    }
}
