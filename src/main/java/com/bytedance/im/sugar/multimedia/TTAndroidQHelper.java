/*
 * Turns a media path string into an open read-only FileDescriptor by scanning the MediaStore
 * images or videos table for a matching row. getImageFD and getVideoFD query the table newest
 * first and build each row's match key, which is a content URI from _ID on API 28 and the DATA
 * column otherwise. On a match they open that row's content URI with openDupFD, and they return
 * null when no row matched, the cursor was null or opening failed. isContentUriExists tests
 * whether a URI opens for reading, and query checks a patch hook and a tourist-mode filter before
 * calling ContentResolver.query.
 */
package com.bytedance.im.sugar.multimedia;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.provider.MediaStore;

import com.bytedance.ep.settings.TouristModeChecker;
import com.bytedance.ep.shell.lancet.RedirectHolderG;
import com.bytedance.ep.shell.lancet.uri.SimInfoUriChecker;
import com.bytedance.ep.utils.LogHelper;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.utils.IMLog;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TTAndroidQHelper {
    private static final String TAG = "ttmn";

    public static FileDescriptor getImageFD(String imagePath) {
        return androidQImage(imagePath);
    }

    public static FileDescriptor getVideoFD(String videoPath) {
        return androidQVideo(videoPath);
    }

    /**
     * Opens the URI read-only through the IMClient context, then duplicates the descriptor with
     * Os.dup so the copy stays valid after the finally block closes the ParcelFileDescriptor; the
     * caller owns the returned descriptor and must close it. An ErrnoException from dup is
     * rethrown as IOException.
     */
    static FileDescriptor openDupFD(Uri uri) throws IOException {
        ParcelFileDescriptor pfd = IMClient.inst().getContext().getContentResolver().openFileDescriptor(uri, "r");
        try {
            return Os.dup(pfd.getFileDescriptor());
        } catch (ErrnoException e) {
            throw new IOException(e);
        } finally {
            pfd.close();
        }
    }

    private static FileDescriptor androidQImage(String fileName) {
        IMLog.d(TAG, "androidQImage");

        Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] IMAGE_PROJECTION = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
        };

        String[] IMAGE_TYPES = new String[]{
                "image/jpeg",
                "image/png",
                "image/jpg",
        };

        // The sort puts the newest rows first, so when several rows give the same key the most
        // recently added one is opened.
        Cursor imageCursor = query(IMClient.inst().getContext().getContentResolver(), IMAGE_URI,
                IMAGE_PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC ");

        IMLog.e(TAG, "Cursor end");

        FileDescriptor fd = null;
        if (imageCursor != null) {
            while (imageCursor.moveToNext()) {
                int pathCol = imageCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                int picSizeIndex = imageCursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
                int dataIndex = imageCursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int imageId = imageCursor
                        .getColumnIndex(MediaStore.Images.Media._ID);
                Long picSize = imageCursor.getLong(picSizeIndex) * 1000;
                String uri;
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) { // Android P系统
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                            .appendPath(String.valueOf(imageCursor.getInt(imageId))).build().toString();
                } else {
                    String path = imageCursor.getString(pathCol);
                    uri = imageCursor.getString(dataIndex);
                }

                if (uri.equals(fileName)) {
                    IMLog.d(TAG, uri);

                    // Column 0 is _ID because _ID comes first in IMAGE_PROJECTION; reordering the
                    // projection would change which id is appended.
                    Uri imageUri = ContentUris.withAppendedId(IMAGE_URI, imageCursor.getLong(0));
                    try {
                        IMLog.e(TAG, "open file Descriptor result");
                        fd = openDupFD(imageUri);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The loop stops at the first match even when opening failed, so fd stays null
                    // and later rows are not tried.
                    break;
                }
            }
            imageCursor.close();
        }

        return fd;
    }

    private static FileDescriptor androidQVideo(String videoPath) {
        Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        final String VIDEO_LIST[] = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_MODIFIED
        };

        String mTypes[] = new String[]{
                "video/mp4",
                "video/3gp",
                "video/aiv",
                "video/rmvb",
                "video/vob",
                "video/flv",
                "video/mkv",
                "video/mov",
                "video/mpg",
        };

        Cursor videoCursor = query(IMClient.inst().getContext().getContentResolver(), VIDEO_URI, VIDEO_LIST, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC ");
        FileDescriptor fd = null;
        if (videoCursor != null) {
            while (videoCursor.moveToNext()) {
                int id = videoCursor.getInt(videoCursor
                        .getColumnIndex(MediaStore.Video.Media._ID));
                String uri;
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) { // Android P系统
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                            .appendPath(String.valueOf(id)).build().toString();
                } else {
                    uri = videoCursor.getString(videoCursor
                            .getColumnIndex(MediaStore.Video.Media.DATA));
                }

                // Same as the image lookup: column 0 is _ID only because _ID comes first in
                // VIDEO_LIST.
                Uri videoUri = ContentUris.withAppendedId(VIDEO_URI, videoCursor.getLong(0));
                IMLog.e(TAG, "findpath:" + uri + " , videopath" + videoPath);
                // Rows whose key differs from videoPath are skipped; a null DATA value makes
                // equals return false and the scan goes on.
                if (!videoPath.equals(uri)) {
                    continue;
                } else {
                    try {
                        fd = openDupFD(videoUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Unlike the image lookup, a FileNotFoundException keeps scanning later
                        // rows. Other I/O errors stop the scan with fd left null.
                        continue;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            videoCursor.close();
        }
        return fd;
    }

    /**
     * Returns true only when openAssetFileDescriptor yields a non-null descriptor; a null context,
     * a null descriptor or FileNotFoundException all give false. The descriptor is closed at once
     * and a failure to close it is ignored, since only the open matters.
     */
    public static boolean isContentUriExists(Context mContext, Uri uri) {
        if (mContext == null) {
            return false;
        }
        final ContentResolver cr = mContext.getContentResolver();
        try {
            final AssetFileDescriptor afd = cr.openAssetFileDescriptor(uri, "r");
            if (afd == null) {
                IMLog.e(TAG, ": is Uri Exists, afd == null");
                return false;
            }
            // Since we close the stream immediately after opening it,
            // any exceptions here are probably irrelevant.
            try {
                afd.close();
            } catch (IOException ex) {
                // ignore
            }


        } catch (FileNotFoundException ex) {
            IMLog.e(TAG, ": is Uri Exists, file not found");
            return false;
        }

        IMLog.e(TAG, ": is Uri Exists == true");
        return true;
    }

    public static Cursor query(ContentResolver cr, Uri mUri, String arr[], String str, String array[], String sort) {
        // PatchProxy.proxy is called first with the arguments, the resolver and a fixed id; when
        // its result reports isSupported, that result is returned and nothing below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mUri, arr, str, array, sort}, cr, RedirectHolderG.patchRedirect, false, 29184);
        if (result.isSupported) {
            return (Cursor) result.result;
        }
        // hook原方法 + 判断拦截
        if (SimInfoUriChecker.isSimInfoUri(mUri) && TouristModeChecker.isTouristMode()) {
            LogHelper.info("QuerySimInfoProxy", "tourist mode: " + true);
            return null;
        }
        return cr.query(mUri, arr, str, array, sort);
    }

}
