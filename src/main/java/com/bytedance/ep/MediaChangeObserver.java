package com.bytedance.ep;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the media store's image and video tables for MediaManager: a change reloads all media
 * into MediaManager's groups.
 */
public class MediaChangeObserver extends ContentObserver {

    public MediaChangeObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        MediaManager manager = MediaManager.getInstance();
        if (manager != null) {
            manager.loadMedia(MediaManager.getMediaTypeCount(), -1, -1, true);
        }
    }
}
