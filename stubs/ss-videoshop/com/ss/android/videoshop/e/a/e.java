package com.ss.android.videoshop.e.a;

import com.ss.android.videoshop.event.BaseEvent;
import com.ss.android.videoshop.event.g;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

/**
 * Stand-in for the player library's layer event listener under its short name (the maker's
 * videoshop is not published): set on a media view with {@code setLayerEventListener}, it hears
 * each event of the player ({@link #onNotifyEvent}) before the layers do, so that it can add the
 * layers that an event needs (the media view's "active layers"). The events its layers send go
 * on to the layers unconsumed.
 */
public interface e extends SimpleMediaView.LayerEventListener {
    boolean onNotifyEvent(g event);

    @Override
    default boolean onLayerEvent(BaseEvent event) {
        return false;
    }
}
