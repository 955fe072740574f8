/*
 * Answers Flutter calls on the "tt_image" channel by passing image fetch and scale requests to
 * ImageManager and returning the map it reports as the call's result. Construction also creates an
 * ImageLoaderImpl and registers it with an object obtained from the registrar, unless that object
 * is null or a loader is already registered. Bad arguments yield a success map with code -1, not a
 * channel error.
 */
package com.bytedance.flutter.plugin.image;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valneren.flutter.commonprotocol.CommonCallback;
import com.bytedance.flutter.imageprotocol.ImageManager;
import com.bytedance.flutter.imageprotocol.ImageRequest;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.AndroidImageLoader;
import io.flutter.view.f;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 图片插件，主要提供Flutter端获取图片或者图片信息的相关能力
 */
public class ImagePlugin implements MethodChannel.MethodCallHandler {

    /**
     * Application context taken in the constructor; every ImageManager lookup and the image loader
     * use it.
     */
    private Context mApplicationContext;
    private AndroidImageLoader.b_2 imageLoader;
    /**
     * Instance flag; once true, later registerAndroidImageLoader calls on this object return at
     * once. It stays false when the registry is null.
     */
    private boolean isLoaderRegistered;

    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.d(), "tt_image");
        channel.setMethodCallHandler(new ImagePlugin(registrar));
    }

    /**
     * The context must be assigned before registration, because the loader is built from it.
     */
    private ImagePlugin(PluginRegistry.Registrar registrar) {
        mApplicationContext = registrar.b().getApplicationContext();
        registerAndroidImageLoader(registrar);
    }

    /**
     * 注册直接读图通道
     */
    private void registerAndroidImageLoader(PluginRegistry.Registrar registrar) {
        if (isLoaderRegistered) {
            return;
        }
        f registry = registrar.g();
        if (registry == null) {
            return;
        }
        imageLoader = new ImageLoaderImpl(mApplicationContext);
        registry.a(imageLoader);
        isLoaderRegistered = true;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Looked up on every call; a null manager makes the Dart side receive a
        // MissingPluginException.
        ImageManager imageManager = ImageManager.getInstance(mApplicationContext);
        if (imageManager == null) {
            result.notImplemented();
            return;
        }

        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("fetchImage")) {
            String url = call.argument("url");
            String drawableName = call.argument("name");
            // Either argument alone is enough: an empty url with a name set passes, and both
            // values, empty or not, go into the request.
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(drawableName)) {
                handleError(result, "need url or drawableName");
                return;
            }
            // The channel result is answered later, from the callback, with whatever map the
            // manager reports.
            imageManager.fetchImage(new ImageRequest.ImageRequestBuilder()
                    .url(url)
                    .name(drawableName)
                    .callback(new CommonCallback() {
                        @Override
                        public void onResult(Map map) {
                            result.success(map);
                        }
                    }).build());
        } else if (call.method.equals("getScale")) {
            String drawableName = call.argument("name");
            // getScale works only from a drawable name; no url is read.
            if (TextUtils.isEmpty(drawableName)) {
                handleError(result, "name is empty");
                return;
            }
            imageManager.getScale(new ImageRequest.ImageRequestBuilder()
                    .name(drawableName)
                    .callback(new CommonCallback() {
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
     * Failures are sent as a successful result {code: -1, errMsg: message}, so Dart callers must
     * check code rather than catch a PlatformException.
     */
    private void handleError(MethodChannel.Result result, String errorMsg) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("code", -1);
        resultMap.put("errMsg", errorMsg);
        result.success(resultMap);
    }
}
