/*
 * Reads one string column from the first row of a content-provider URI given by a decoded string.
 * Queries go through querySimInfo, which PatchProxy may replace. It returns null in tourist mode
 * for URIs that SimInfoUriChecker recognizes, and getSimInfo then returns null too.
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

public class SimInfoQuery {

    private final Context context;

    /**
     * When PatchProxy reports support, its result is returned without querying. Otherwise the
     * resolver's normal query runs.
     */
    public static Cursor querySimInfo(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri, projection, selection, selectionArgs, sortOrder}, resolver, RedirectHolderG.patchRedirect, false, 29184);
        if (proxy.isSupported) {
            return (Cursor) proxy.result;
        }
        if (SimInfoUriChecker.isSimInfoUri(uri) && TouristModeChecker.isTouristMode()) {
            LogHelper.info("QuerySimInfoProxy", "tourist mode: true");
            return null;
        }
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public SimInfoQuery(Context context) {
        this.context = context;
    }

    public String getSimInfo() {
        Uri uri = Uri.parse((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        Cursor cursor = querySimInfo(this.context.getContentResolver(), uri, null, null, null, null);
        String str = null;
        if (cursor != null) {
            try {
                // Only the first row is read. An empty cursor leaves the result null, and an
                // absent column makes getColumnIndex return -1.
                if (cursor.moveToNext()) {
                    str = cursor.getString(cursor.getColumnIndex((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})));
                }
            } catch (Throwable t) {
                // A read failure is swallowed and leaves null, unless the decode call here throws.
                // In that case the cursor is closed and that error is rethrown.
                try {
                    StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                } catch (Throwable decodeError) {
                    try {
                        cursor.close();
                    } catch (Throwable ignored) {
                    }
                    throw decodeError;
                }
            }
        }
        // On the normal path the cursor is closed here, and close errors are ignored.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
        return str;
    }
}
