/*
 * Process-wide singleton that holds a pending refresh request and applies it to a weakly held
 * verification dialog. requestRefresh only sets a flag. refreshIfNeeded consumes the flag when the
 * dialog is still alive and its challenge code matches, then records the time, sends a refresh
 * message through the dialog's JS bridge and shows the dialog again.
 */
package com.bytedance.bdturing;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import com.bytedance.bdturing.jsb.JsbMessageBuilder;

public class RefreshManager {
    private WeakReference<VerifyDialog> viewRef;
    private boolean needRefresh = false;
    private long startTime;
    private long refreshTime;

    public long getStartTime() {
        return startTime;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void requestRefresh() {
        needRefresh = true;
    }

    private RefreshManager() {

    }

    public static RefreshManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 已请求刷新且验证类型一致时，刷新验证页面并重新显示弹窗
     */
    public boolean refreshIfNeeded(int challenge) {
        if(viewRef == null) {
            return false;
        }
        VerifyDialog view = viewRef.get();

        // The flag is cleared only here, so a call with a different challenge code leaves the
        // request pending.
        if(needRefresh && view != null && challenge == view.getVerifyRequest().getChallengeCode()) {
            needRefresh = false;
            refreshTime = System.currentTimeMillis();

            JSONObject jsonObject = new JSONObject();
            view.callJsb(JsbMessageBuilder.build(1, "bytedcert.refreshVerifyView", "call", jsonObject,"bytedcert.refreshVerifyView"));
            view.show();

            return true;
        }

        return false;
    }

    private static class SingletonHolder {
        private static RefreshManager instance = new RefreshManager();
    }
}
