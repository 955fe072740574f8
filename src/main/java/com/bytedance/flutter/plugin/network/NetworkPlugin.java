/*
 * Serves Flutter's "tt_network" channel by forwarding HTTP sends, file downloads, file path
 * lookups, multipart posts and common-parameter queries to the NetworkProtocol service registered
 * under "protocol_network". Each branch reads its arguments, rejects missing required ones, builds
 * a NetworkRequest whose callback passes the service's result map back to Flutter, and calls the
 * matching service method. The plugin keeps no state. The service is looked up afresh on each
 * call, and a missing service or an unknown method gets notImplemented.
 */
package com.bytedance.flutter.plugin.network;

import android.text.TextUtils;

import com.valneren.flutter.commonprotocol.CommonCallback;
import com.valneren.flutter.em.ServiceManager;
import com.valneren.flutter.networkprotocol.NetworkProtocol;
import com.valneren.flutter.networkprotocol.NetworkRequest;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 基础能力插件，主要提供Flutter端发起网络请求的相关能力
 */
public class NetworkPlugin implements MethodChannel.MethodCallHandler {

    /**
     * The handler has no fields, so a plain new instance is all registration needs.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "tt_network");
        channel.setMethodCallHandler(new NetworkPlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Resolving per call means a service registered after this plugin is still picked up; if
        // none is registered, every method reports notImplemented.
        NetworkProtocol networkProtocol = (NetworkProtocol) ServiceManager.getInstance().getService("protocol_network");
        if (networkProtocol == null) {
            result.notImplemented();
            return;
        }

        if (call.method.equals("send")) {
            String method = call.argument("method");
            String url = call.argument("url");
            // Both the HTTP method and the URL are required; headers and body may be absent and
            // then arrive as null.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
                handleError(result, "url or text can not be empty");
                return;
            }
            Map<String, String> headers = call.argument("headers");
            byte[] body = call.argument("body");
            // Nothing is sent to Flutter here; the Dart future completes only when the service
            // invokes the callback.
            networkProtocol.send(NetworkRequest.builder().method(method).url(url).body(body).headers(headers)
                .callback(new CommonCallback() {
                    @Override
                    public void onResult(Map map) {
                        result.success(map);
                    }
                }).build());
        } else if (call.method.equals("downloadFile")) {
            String url = call.argument("url");
            String name = call.argument("fileName");
            // A download needs a URL and a file name; the target path is optional and passed
            // through even when null.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
                handleError(result, "url or fileName can not be empty");
                return;
            }
            Map<String, String> headers = call.argument("headers");
            String path = call.argument("path");
            networkProtocol.downloadFile(NetworkRequest.builder()
                .callback(new CommonCallback() {
                    @Override
                    public void onResult(Map map) {
                        result.success(map);
                    }
                })
                .path(path)
                .headers(headers)
                .fileName(name)
                .url(url).build());
        } else if (call.method.equals("getFilePath")) {
            String path = call.argument("path");
            String name = call.argument("fileName");
            // Here path is required as well as fileName, unlike downloadFile where it may be null.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(path)) {
                handleError(result, "fileName or path can not be empty");
                return;
            }
            networkProtocol.getFilePath(NetworkRequest.builder().fileName(name).path(path)
                .callback(new CommonCallback() {
                    @Override
                    public void onResult(Map map) {
                        result.success(map);
                    }
                }).build());
        } else if (call.method.equals("postMultiPart")) {
            String url = call.argument("url");
            // Only the URL is checked; the query map, headers, timeout and the three part lists
            // are optional and forwarded as received.
            if (TextUtils.isEmpty(url)) {
                handleError(result, "url can not be empty");
                return;
            }
            Map<String, String> queryMap = call.argument("queryMap");
            Map<String, String> header = call.argument("headers");
            Double timeout = call.argument("timeout");
            // The part lists are raw, untyped Lists; their element layout is interpreted by the
            // service, not here.
            List stringParts = call.argument("stringParts");
            List byteParts = call.argument("binaryParts");
            List fileParts = call.argument("fileParts");
            networkProtocol.postMultiPart(NetworkRequest.builder().callback(new CommonCallback() {
                @Override
                public void onResult(Map map) {
                    result.success(map);
                }
            }).url(url).timeout(timeout).headers(header).queryMap(queryMap)
                .stringParts(stringParts)
                .binaryParts(byteParts)
                .fileParts(fileParts).build());
        } else if (call.method.equals("getCommonParams")) {
            // This call takes no arguments; the request carries only the callback.
            networkProtocol.getCommonParams(NetworkRequest.builder().callback(new CommonCallback() {
                @Override
                public void onResult(Map map) {
                    result.success(map);
                }
            }).build());
        } else {
            result.notImplemented();
        }
    }

    /**
     * Validation errors are delivered as a successful result {code: -1, errMsg: message}, never
     * via result.error, so Dart must inspect code.
     */
    private void handleError(MethodChannel.Result result, String errorMsg) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("code", -1);
        resultMap.put("errMsg", errorMsg);
        result.success(resultMap);
    }
}
