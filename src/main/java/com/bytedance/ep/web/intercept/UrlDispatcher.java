/*
 * Asks the shared UrlHandlerRegistry whether a page URL should be intercepted and, if so, posts it
 * to a main-thread Handler, which later calls the registry's handleUrl with the held Context; the
 * caller gets only the intercept decision.
 */
package com.bytedance.ep.web.intercept;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 网页 Url 中指定的 scheme 会统一派发给 UrlHandler 多处理
 */
public class UrlDispatcher {

    /**
     * Held weakly so the dispatcher never keeps the Context alive; once it is collected, get()
     * returns null and the handler receives that null.
     */
    private WeakReference<Context> contextRef;
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof String) {
                UrlHandlerRegistry.getInstance().handleUrl(contextRef.get(), (String) msg.obj);
            }
        }
    };

    public UrlDispatcher(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * 根据网页 Url 确定是否要拦截还是执行某个指定的动作
     * @param url 网页 Url
     * @return 是否拦截
     */
    public boolean interceptUrl(String url) {
        boolean intercept = UrlHandlerRegistry.getInstance().shouldIntercept(url);
        if (intercept) {
            Message message = Message.obtain();
            message.obj = url;
            mainHandler.sendMessage(message);
        }
        return intercept;
    }

}
