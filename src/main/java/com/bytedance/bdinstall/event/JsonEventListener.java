/*
 * Adapts a JsonCallback to EventBus by passing each JsonEvent's JSON to it.
 */
package com.bytedance.bdinstall.event;

import com.bytedance.bdinstall.JsonCallback;
import com.bytedance.bdinstall.event.data.JsonEvent;

/**
 * EventSubscriber must stay the first implemented interface, since EventBus reads the event type
 * from it.
 */
public class JsonEventListener extends ListenerWrapper<JsonEvent, JsonCallback> implements EventSubscriber<JsonEvent> {

    public JsonEventListener(JsonCallback l) {
        super(l);
    }

    @Override
    public void onEvent(JsonEvent event) {
        JsonCallback l = getListener();
        if(l != null) {
            l.onResult(event.getJson());
        }

    }
}
