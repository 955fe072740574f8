/*
 * Reads the device's images and videos from the external media store, newest modified first, and
 * turns each row into a MediaModel. Columns are read by index, so each projection's order must
 * match the getter indices below. A null cursor gives an empty list. The cursor is closed in
 * finally, even when reading a row throws. getImageSize is separate: it decodes only a file's
 * bounds, not its pixels.
 */
package com.bytedance.ep;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's images and videos from Android's media store into MediaModels for
 * MediaManager (type 0 image, 1 video, 2 gif; date in seconds, as the store keeps it).
 */
public class MediaLoader {

    public static List<MediaModel> loadImages(Context context) {
        List<MediaModel> result = new ArrayList<>();
        // The order here fixes the indices: 0 id, 1 path, 2 modified date, 3 mime type, 4 size, 5
        // width, 6 height.
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                "date_modified",
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
        };
        Cursor cursor = query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection);
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                MediaModel model = new MediaModel(cursor.getLong(0));
                String mimeType = cursor.getString(3);
                // A gif counts as type 2 when its mime type contains "gif", for example
                // "image/gif" gives 2, while "image/jpeg" or a null mime type gives 0.
                model.setType(mimeType != null && mimeType.contains("gif") ? 2 : 0);
                model.setFilePath(cursor.getString(1));
                // The thumbnail is the same path as the file itself.
                model.setThumbnail(cursor.getString(1));
                model.setDate(cursor.getLong(2));
                model.setMimeType(mimeType);
                model.setFileSize(cursor.getLong(4));
                model.setWidth(cursor.getInt(5));
                model.setHeight(cursor.getInt(6));
                result.add(model);
            }
        } finally {
            // The cursor is closed here whether the loop ends normally or throws.
            cursor.close();
        }
        return result;
    }

    /** MediaManager passes false for withThumbnails; the file itself serves as the thumbnail. */
    public static List<MediaModel> loadVideos(Context context, boolean withThumbnails) {
        List<MediaModel> result = new ArrayList<>();
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                "date_modified",
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DURATION
        };
        Cursor cursor = query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection);
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                MediaModel model = new MediaModel(cursor.getLong(0));
                // Every video row gets type 1, whatever its mime type.
                model.setType(1);
                model.setFilePath(cursor.getString(1));
                model.setThumbnail(cursor.getString(1));
                model.setDate(cursor.getLong(2));
                model.setMimeType(cursor.getString(3));
                model.setFileSize(cursor.getLong(4));
                model.setWidth(cursor.getInt(5));
                model.setHeight(cursor.getInt(6));
                // Column 7 is the media store's duration, which is kept in milliseconds.
                model.setDuration(cursor.getLong(7));
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Media other than images and videos: none is read from the store. */
    public static List<MediaModel> loadOtherMedia(Context context) {
        // Each call returns a new, empty list that the caller may change.
        return new ArrayList<>();
    }

    /** The image file's width and height from its header, or null when it cannot be decoded. */
    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no bitmap and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded leaves the sizes at zero or below, which this check turns
        // into null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new Pair<>(options.outWidth, options.outHeight);
    }

    private static Cursor query(Context context, Uri uri, String[] projection) {
        ContentResolver resolver = context.getContentResolver();
        // There is no selection, so every row comes back, sorted by date_modified descending; the
        // resolver may return null, which the callers handle.
        return resolver.query(uri, projection, null, null, "date_modified DESC");
    }
}
