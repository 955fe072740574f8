package com.ss.android.videoshop.layer;

import com.ss.android.videoshop.a.a_2;
import com.ss.android.videoshop.a.d;
import com.ss.android.videoshop.event.BaseEvent;
import com.ss.android.videoshop.layer.base.BaseLayer;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

/**
 * Stand-in for the player library's layer with its sending side (the maker's videoshop is not
 * published): {@link #sendEvent} hands an event to the media view that holds the layer (which passes
 * it to its layers), {@link #sendVideoEvent} runs a command on it (207 play, 208 pause, 209 seek).
 * Before the layer is added both do nothing and answer false.
 */
public abstract class VideoLayer extends BaseLayer {

    private SimpleMediaView mediaView() {
        return getAVideoPlayerLayout() instanceof SimpleMediaView ? (SimpleMediaView) getAVideoPlayerLayout() : null;
    }

    public boolean sendEvent(BaseEvent event) {
        SimpleMediaView host = mediaView();
        return host != null && host.notifyEvent(event);
    }

    public boolean sendVideoEvent(a_2 command) {
        SimpleMediaView host = mediaView();
        return host != null && command != null && host.execCommand(command);
    }

    public boolean sendVideoEvent(d command) {
        return command != null && sendVideoEvent(new a_2(command.a(), command.b()));
    }
}
