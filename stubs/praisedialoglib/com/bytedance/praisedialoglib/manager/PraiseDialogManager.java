package com.bytedance.praisedialoglib.manager;

import com.bytedance.praisedialoglib.callback.PraiseDialogActionCallback;

import org.json.JSONObject;

/**
 * Stand-in for the praise-dialog library (not served): holds the app's settings for the prompt and
 * the app's dialog callback.
 */
public class PraiseDialogManager {
    private static final PraiseDialogManager INSTANCE = new PraiseDialogManager();

    private JSONObject config = new JSONObject();
    private PraiseDialogActionCallback callback;

    public static PraiseDialogManager getInstance() {
        return INSTANCE;
    }

    public void setConfig(JSONObject config) {
        this.config = config != null ? config : new JSONObject();
    }

    public PraiseDialogActionCallback getCallback() {
        return callback;
    }

    public void setCallback(PraiseDialogActionCallback callback) {
        this.callback = callback;
    }
}
