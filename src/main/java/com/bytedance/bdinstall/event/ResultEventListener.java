/*
 * Adapts a ResultListener2 to EventBus by forwarding each ResultEvent's result; if the wrapped
 * listener is null, events are ignored.
 */
package com.bytedance.bdinstall.event;

import com.bytedance.bdinstall.ResultListener2;
import com.bytedance.bdinstall.event.data.ResultEvent;

public class ResultEventListener extends ListenerWrapper<ResultEvent, ResultListener2> implements EventSubscriber<ResultEvent> {

    public ResultEventListener(ResultListener2 l) {
        super(l);
    }

    @Override
    public void onEvent(ResultEvent event) {
        ResultListener2 l = getListener();
        if(l != null) {
            l.onResult(event.getResult());
        }
    }
}
