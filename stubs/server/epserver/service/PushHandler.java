package epserver.service;

import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/** PushService: records that the app was opened from a push (touch), counting the user's touches. */
public final class PushHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table touches = store.table("push_touch", "touch_id");
        server.post("/ep/push/touch/", r -> {
            touches.insert(obj("user_id", USER_ID, "time", now()));
            return obj("touch_count", touches.where(t -> Store.lng(t, "user_id") == USER_ID).size());
        });
    }
}
