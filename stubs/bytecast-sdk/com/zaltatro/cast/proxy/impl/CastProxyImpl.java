/*
 * Stand-in for the maker's cast proxy SDK's missing parts (com.zaltatro.cast.proxy: its settings,
 * logger and implementation), which are not fetched: only the members the project calls. The
 * proxy is an HTTP server on this machine (127.0.0.1) that hands each proxied address on to its
 * source with a redirect.
 */
package com.zaltatro.cast.proxy.impl;

import android.content.Context;
import com.zaltatro.cast.proxy.Config;
import com.zaltatro.cast.proxy.Event;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.fourthline.cling.transport.Http;

/**
 * The proxy: start() opens its server, proxyUrl() gives a device an address on it for a source
 * address, and a request to that address is redirected (302) to the source.
 */
public class CastProxyImpl {
    private final Map<String, String> sources = new ConcurrentHashMap<>();
    private final AtomicInteger next = new AtomicInteger();
    private Http.Server server;
    private Config config;
    private Context context;

    public String getVersion() {
        return "1.0.0-standin";
    }

    public synchronized boolean start(Context context, Config config) {
        if (server != null) {
            return true;
        }
        this.context = context;
        this.config = config;
        long begin = System.currentTimeMillis();
        try {
            server = new Http.Server(InetAddress.getLoopbackAddress(), 0, this::serve);
        } catch (IOException e) {
            if (config != null && config.logger != null) {
                config.logger.onError("CastProxy", "start failed", e);
            }
            return false;
        }
        if (config != null && config.monitor != null && context != null) {
            config.monitor.onEvent(Event.BYTECAST_CASTPROXY_START,
                    new Event(context, config.appId, System.currentTimeMillis() - begin, true));
        }
        return true;
    }

    public synchronized boolean stop() {
        if (server == null) {
            return false;
        }
        server.stop();
        server = null;
        sources.clear();
        if (config != null && config.monitor != null && context != null) {
            config.monitor.onEvent(Event.BYTECAST_CASTPROXY_STOP, new Event(context, config.appId));
        }
        return true;
    }

    public String proxyUrl(String appkey, String appsecret, String url) {
        return proxyUrl(appkey, appsecret, url, null);
    }

    /** The address on this proxy for url; the url itself while the proxy is not running. */
    public synchronized String proxyUrl(String appkey, String appsecret, String url, String roomId) {
        if (server == null || url == null) {
            return url;
        }
        String path = "/media/" + next.incrementAndGet();
        sources.put(path, url);
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + path;
    }

    private void serve(Http.Message request, Http.Message response) {
        String[] parts = request.startLine == null ? new String[0] : request.startLine.split(" ");
        String source = parts.length > 1 ? sources.get(parts[1]) : null;
        if (source == null) {
            response.startLine = "HTTP/1.1 404 Not Found";
            return;
        }
        response.startLine = "HTTP/1.1 302 Found";
        response.headers.put("Location", source);
    }
}
