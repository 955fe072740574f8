/*
 * Thin facade that forwards every call to one CastProxyImpl created in the constructor and returns
 * its result unchanged.
 */
package com.zaltatro.cast.proxy;

import android.content.Context;

import com.zaltatro.cast.proxy.impl.CastProxyImpl;

public class CastProxy {

    private CastProxyImpl impl;
    public CastProxy() {
        impl = new CastProxyImpl();
    }

    public String getVersion() {
        return impl.getVersion();
    }

    public boolean stop() {
        return impl.stop();
    }

    /**
     * Start and stop are handled by the shared impl instance.
     */
    public boolean start(Context context, Config config) {
        return impl.start(context, config);
    }

    public String proxyUrl(String appkey,String appsecret,String url){
        return impl.proxyUrl(appkey, appsecret, url);
    }

    /**
     * Same as the three-argument form, with a room id also passed through to the impl.
     */
    public String proxyUrl(String appkey,String appsecret,String url, String roomId){
        return impl.proxyUrl(appkey, appsecret, url, roomId);
    }

}
