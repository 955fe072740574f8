package com.bytedance.ep;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.Serializable;

/**
 * One image or video of the device's media store, as MediaManager and the chooser hold it:
 * id is the media store row (-1 for a file the store does not know), type 0 image, 1 video,
 * 2 gif.
 */
public class MediaModel implements Serializable, Comparable<MediaModel> {
    private final long id;
    private int type;
    private String filePath;
    private String thumbnail;
    private String mimeType;
    private String editFilePath;
    private long fileSize;
    private long date;
    private long duration;
    private int width;
    private int height;

    public MediaModel(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getEditFilePath() {
        return editFilePath;
    }

    public void setEditFilePath(String editFilePath) {
        this.editFilePath = editFilePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The media store's content URI of this item, or the file's URI when the store has no row. */
    public Uri getUri() {
        if (id < 0) {
            return filePath == null ? Uri.EMPTY : Uri.fromFile(new File(filePath));
        }
        Uri table = type == 1 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(table, id);
    }

    /** Newest first: MediaManager sorts its lists with this, and the chooser reads them in that order. */
    @Override
    public int compareTo(MediaModel other) {
        return Long.compare(other.date, date);
    }
}
