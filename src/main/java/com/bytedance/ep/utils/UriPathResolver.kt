/*
 * Turns a file, content or document URI into a filesystem path string, or returns null.
 * getPathFromUri first rewrites document URIs from the external storage, downloads and media
 * providers, either into a direct path or into a queryable URI with an _id selection. It then
 * resolves by scheme: a file URI gives its path, and a content URI is queried for the DATA column
 * through safeQuery. safeQuery gates queries: SIM info URIs return null in tourist mode, and any
 * other URI goes straight to ContentResolver.query.
 */
package com.bytedance.ep.utils

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.shell.lancet.uri.SimInfoUriChecker
import com.bytedance.ep.utils.logging.AppLogger
import java.util.Locale
import kotlin.jvm.JvmStatic

object UriPathResolver {

    fun getPathFromUri(context: Context, uri: Uri): String? {
        var selection: String? = null
        var selectionArgs: Array<String>? = null
        // The document branches below set these three values and the content query reads them; a
        // URI that is not a document keeps its own value with no selection.
        var resultUri = uri

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":")
                    // A document id looks like "volume:relative/path"; for the primary volume only
                    // the part after the colon is appended to the external storage directory, other
                    // volumes give null, and an id with no colon throws here.
                    if (!"primary".equals(split[0], ignoreCase = true)) return null
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
                "com.android.providers.downloads.documents" -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val contentUri = Uri.parse("content://downloads/public_downloads")
                    resultUri = ContentUris.withAppendedId(
                        contentUri,
                        docId.toLongOrNull() ?: return null
                    )
                }
                "com.android.providers.media.documents" -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":")
                    // Example: "image:57" queries the external images table with _id=57. Other
                    // types keep the document URI but still get the _id selection, and an id with
                    // no colon throws at split[1].
                    when (split[0]) {
                        "image" -> resultUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> resultUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> resultUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    selection = "_id=?"
                    selectionArgs = arrayOf(split[1])
                }
            }
        }

        var path: String? = null
        // The scheme is compared in lowercase; any scheme other than file or content leaves the
        // path null.
        when (resultUri.scheme?.lowercase(Locale.getDefault())) {
            "file" -> path = resultUri.path
            "content" -> {
                val column = MediaStore.Images.Media.DATA
                safeQuery(
                    context.contentResolver,
                    resultUri,
                    arrayOf(column),
                    selection,
                    selectionArgs,
                    null
                )?.use { cursor ->
                    val columnIndex = cursor.getColumnIndexOrThrow(column)
                    // Only the first row is read, and an empty cursor gives null.
                    // getColumnIndexOrThrow throws when the provider has no DATA column.
                    path = if (cursor.moveToFirst()) cursor.getString(columnIndex) else null
                }
            }
        }
        return path
    }

    // SIM info queries return no cursor while in tourist mode
    @JvmStatic
    fun safeQuery(
        resolver: ContentResolver,
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // Both conditions must hold. The returned null looks the same to callers as a provider
        // that returned no cursor.
        if (SimInfoUriChecker.isSimInfoUri(uri) && TouristModeChecker.isTouristMode()) {
            AppLogger.info("QuerySimInfoProxy", "tourist mode: true")
            return null
        }
        // The cursor goes back as is, and closing it is the caller's job; getPathFromUri does this
        // with use.
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder)
    }
}
