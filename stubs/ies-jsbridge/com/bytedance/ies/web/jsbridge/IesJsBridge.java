/*
 * Fetches and answers a page's bridge calls: handleUrl, reached from IesWebViewClient, asks the
 * page for its queue, and onQueue parses the result, unwrapping it once more when it arrives as a
 * JSON string, and passes each object to handleCall. handleCall gives the call to messageHandler
 * when it accepts it; otherwise it answers code -2 when no method is found under the name, -1 when
 * the inherited check f refuses the page URL and its host is not in a set hosts list, else the
 * method's own response. Answers and events are posted to the main thread as script calls; a call
 * without a callback id gets none.
 */
package com.bytedance.ies.web.jsbridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.ies.a.a.a_2;
import com.bytedance.ies.a.a.d;
import com.bytedance.ies.a.a.f;
import com.bytedance.ies.a.a.h;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.List;

/**
 * Stand-in for the maker's JS bridge (not served): the bridge of one WebView. Loading
 * "scheme://dispatch_message/" makes it fetch the page's queued calls (bridgeScript._fetchQueue());
 * each call goes to the message handler when it takes it, else to the method registered under
 * its name. Answers and events go to bridgeScript.handleMessageMethod(...).
 */
public class IesJsBridge extends a_2 {
    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String scheme = "bytedance";
    private String bridgeScript = "javascript:JSBridge";
    private String handleMessageMethod = "_handleMessageFromApp";
    private f messageHandler;
    private List<String> hosts;

    private IesJsBridge(WebView webView) {
        super(webView);
        this.webView = webView;
    }

    public static IesJsBridge create(WebView webView) {
        return new IesJsBridge(webView);
    }

    public IesJsBridge setScheme(String scheme) {
        if (scheme != null) {
            this.scheme = scheme;
        }
        return this;
    }

    public IesJsBridge setWebViewClient(WebViewClient client) {
        if (client instanceof IesWebViewClient) {
            ((IesWebViewClient) client).bridge = this;
        }
        webView.setWebViewClient(client);
        return this;
    }

    public IesJsBridge setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
        return this;
    }

    public IesJsBridge setJsMessageHandler(f handler) {
        this.messageHandler = handler;
        return this;
    }

    public IesJsBridge setSafeHostList(List<String> safeHostList) {
        safeHosts.clear();
        if (safeHostList != null) {
            safeHosts.addAll(safeHostList);
        }
        return this;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public void setBridgeScript(String bridgeScript) {
        this.bridgeScript = bridgeScript;
    }

    public void setHandleMessageMethod(String method) {
        this.handleMessageMethod = method;
    }

    public void registerJsMethod(String name, JsMethod method) {
        a(name, method);
    }

    public void release() {
        e();
        messageHandler = null;
    }

    /** Whether the URL is the bridge's; its queued calls are then fetched. */
    boolean handleUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!scheme.equals(uri.getScheme()) || !"dispatch_message".equals(uri.getHost())) {
            return false;
        }
        webView.evaluateJavascript(script() + "._fetchQueue()", this::onQueue);
        return true;
    }

    private String script() {
        return bridgeScript.startsWith("javascript:") ? bridgeScript.substring("javascript:".length()) : bridgeScript;
    }

    private void onQueue(String queue) {
        try {
            Object value = new JSONTokener(queue == null ? "" : queue).nextValue();
            if (value instanceof String) {
                value = new JSONTokener((String) value).nextValue();
            }
            if (!(value instanceof JSONArray)) {
                return;
            }
            JSONArray calls = (JSONArray) value;
            for (int i = 0; i < calls.length(); i++) {
                JSONObject call = calls.optJSONObject(i);
                if (call != null) {
                    handleCall(call);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void handleCall(JSONObject json) throws Exception {
        final h request = new h();
        request.a = json.optString("__msg_type");
        request.b = json.optString("__callback_id");
        request.c = json.optString("func");
        request.d = json.optJSONObject("params");
        JSONObject response = new JSONObject();
        if (messageHandler != null && messageHandler.a(request)) {
            messageHandler.a(request, response, webView.getUrl(), (callNames, call, detail) -> {
                try {
                    if (callNames != null) {
                        detail.put("call", new JSONArray(callNames));
                    }
                } catch (Exception ignored) {
                }
                invokeJsCallback(call.b, detail);
            });
            return;
        }
        d method = b(request.c);
        if (method == null) {
            response.put("code", -2);
        } else if (!f(webView.getUrl()) && (hosts == null || !isHost(webView.getUrl()))) {
            response.put("code", -1);
        } else {
            method.a(request, response);
        }
        invokeJsCallback(request.b, response);
    }

    private boolean isHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && hosts.contains(host);
    }

    public void invokeJsCallback(String callbackId, JSONObject params) {
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        try {
            send(new JSONObject().put("__msg_type", "callback").put("__callback_id", callbackId)
                    .put("__params", params == null ? new JSONObject() : params));
        } catch (Exception ignored) {
        }
    }

    public void sendJsEvent(String event, JSONObject data) {
        try {
            send(new JSONObject().put("__msg_type", "event").put("__event_id", event)
                    .put("__params", data == null ? new JSONObject() : data));
        } catch (Exception ignored) {
        }
    }

    private void send(JSONObject message) {
        final String js = script() + "." + handleMessageMethod + "(" + message + ")";
        mainHandler.post(() -> webView.evaluateJavascript(js, null));
    }
}
