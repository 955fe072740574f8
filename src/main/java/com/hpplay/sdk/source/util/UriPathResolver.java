/*
 * Turns an Android Uri into a file system path string, or null when no path can be found. File
 * Uris return their path directly, and content Uris below API 19 read the _data column of the Uri
 * itself. From API 19 on, only document Uris are resolved, by authority: external storage ids
 * become paths under the external storage directory, downloads ids are looked up in the public
 * downloads table, and media ids in the matching MediaStore table. Every content lookup goes
 * through query, which PatchProxy can redirect and which refuses SIM info Uris in tourist mode.
 */
package com.hpplay.sdk.source.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.bytedance.ep.settings.TouristModeChecker;
import com.bytedance.ep.shell.lancet.RedirectHolderG;
import com.bytedance.ep.shell.lancet.uri.SimInfoUriChecker;
import com.bytedance.ep.utils.LogHelper;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;

public class UriPathResolver {
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static String getFilePath(Context context, Uri uri) {
        Uri contentUri = null;
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The cursor is closed only when it is non-null, and path stays null if there is no row or
        // no _data column.
        if ("content".equals(uri.getScheme()) && Build.VERSION.SDK_INT < 19) {
            String path = null;
            Cursor cursor = query(context.getContentResolver(), uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
            return path;
        } else if (!"content".equals(uri.getScheme()) || Build.VERSION.SDK_INT < 19 || !DocumentsContract.isDocumentUri(context, uri)) {
            return null;
        } else {
            if (isExternalStorageDocument(uri)) {
                String[] idParts = DocumentsContract.getDocumentId(uri).split(":");
                // Example: id "primary:Download/a.mp4" splits into "primary" and "Download/a.mp4",
                // giving the external storage directory plus "/Download/a.mp4". Any other volume
                // prefix falls through to the final null.
                if ("primary".equalsIgnoreCase(idParts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + idParts[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // Downloads ids are parsed as a number and appended to the public downloads Uri. A
                // non-numeric id gives null.
                try {
                    return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue()), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                if (isMediaDocument(uri)) {
                    // Example: id "image:42" selects the Images table and queries it with "_id=?"
                    // bound to "42". A type other than image, video or audio leaves contentUri
                    // null and returns null.
                    String[] idParts = DocumentsContract.getDocumentId(uri).split(":");
                    String type = idParts[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return contentUri == null ? null : getDataColumn(context, contentUri, "_id=?", new String[]{idParts[1]});
                }
            }
            return null;
        }
    }

    /**
     * Returns the _data value of the first row, or null for a null or empty cursor. The finally
     * block closes the cursor on every path, including when getColumnIndexOrThrow throws because
     * _data is absent.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {"_data"};
        try {
            cursor = query(context.getContentResolver(), uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Hotfix-aware query that returns null for SIM info URIs while tourist mode is on.
    public static Cursor query(ContentResolver contentResolver, Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        // If the proxy reports isSupported, its result is cast to Cursor and returned without the
        // checks or the real query below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri, strArr, str, strArr2, str2}, contentResolver, RedirectHolderG.patchRedirect, false, 29184);
        if (proxy.isSupported) {
            return (Cursor) proxy.result;
        }
        // A null return here makes getFilePath and getDataColumn report no path instead of
        // failing.
        if (SimInfoUriChecker.isSimInfoUri(uri) && TouristModeChecker.isTouristMode()) {
            LogHelper.AppLogger.info("QuerySimInfoProxy", "tourist mode: true");
            return null;
        }
        return contentResolver.query(uri, strArr, str, strArr2, str2);
    }
}
