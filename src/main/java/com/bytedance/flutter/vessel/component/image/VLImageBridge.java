/*
 * Async bridge methods for image work, each of which delegates to the host's IHostImageService.
 * Each method looks the service up in VesselServiceRegistry on every call and reports an
 * IllegalStateException through the callback when none is registered. It then checks any required
 * key in the JSON parameters and passes the whole parameter object and the callback to the
 * service, which delivers the result. Every error path returns right after calling onError, so the
 * callback gets at most one outcome from this class.
 */
package com.bytedance.flutter.vessel.component.image;

import com.bytedance.flutter.vessel.common.Constant;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostImageService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

public class VLImageBridge extends BridgeModule {
    @SubMethod(isAsync = true)
    public void fetchImage(IBridgeContext context, String code, JsonObject param, Calls.RCallBack<Map> callBack) {
        IHostImageService service = VesselServiceRegistry.getService(IHostImageService.class);
        if (service == null) {
            callBack.onError(new IllegalStateException("IHostImageService can not found"));
            return;
        }
        // GsonUtils.isNull decides whether the url entry is missing; a null param itself would
        // throw NullPointerException here.
        if (GsonUtils.isNull(param.get(Constant.KEY_URL))) {
            callBack.onError(new IllegalArgumentException("url is null"));
            return;
        }
        // No result is produced here; success or failure comes from the service through callBack.
        service.fetchImage(param, callBack);
    }

    @SubMethod(isAsync = true)
    public void cancelImage(IBridgeContext context, String code, JsonObject param, Calls.RCallBack<Map> callBack) {
        IHostImageService service = VesselServiceRegistry.getService(IHostImageService.class);
        if (service == null) {
            callBack.onError(new IllegalStateException("IHostImageService can not found"));
            return;
        }
        // The "request_id" key is a literal rather than a Constant entry.
        if (GsonUtils.isNull(param.get("request_id"))) {
            callBack.onError(new IllegalArgumentException("request_id is null"));
            return;
        }
        service.cancelImage(param, callBack);
    }

    @SubMethod(isAsync = true)
    public void clearDiskCache(IBridgeContext context, String code, JsonObject param, Calls.RCallBack<Map> callBack) {
        IHostImageService service = VesselServiceRegistry.getService(IHostImageService.class);
        if (service == null) {
            callBack.onError(new IllegalStateException("IHostImageService can not found"));
            return;
        }
        // No parameter is checked; the service receives param as given.
        service.clearDiskCache(param, callBack);
    }

    @SubMethod(isAsync = true)
    public void getDiskCacheSize(IBridgeContext context, String code, JsonObject param, Calls.RCallBack<Map> callBack) {
        // Like clearDiskCache, this needs only the service to exist.
        IHostImageService service = VesselServiceRegistry.getService(IHostImageService.class);
        if (service == null) {
            callBack.onError(new IllegalStateException("IHostImageService can not found"));
            return;
        }
        service.getDiskCacheSize(param, callBack);
    }

    @SubMethod(isAsync = true)
    public void fetchDrawable(IBridgeContext context, String code, JsonObject param, Calls.RCallBack<Map> callBack) {
        IHostImageService service = VesselServiceRegistry.getService(IHostImageService.class);
        if (service == null) {
            callBack.onError(new IllegalStateException("IHostImageService can not found"));
            return;
        }
        // Checks the "drawableName" key, even though the error message says url.
        if (GsonUtils.isNull(param.get(Constant.KEY_DRAWABLE_URL))) {
            callBack.onError(new IllegalArgumentException("url is null"));
            return;
        }
        service.fetchDrawable(param, callBack);
    }

    @SubMethod(isAsync = true)
    public void getScale(IBridgeContext context, String code, JsonObject param, Calls.RCallBack<Map> callBack) {
        IHostImageService service = VesselServiceRegistry.getService(IHostImageService.class);
        if (service == null) {
            callBack.onError(new IllegalStateException("IHostImageService can not found"));
            return;
        }
        // getScale requires the same "drawableName" key as fetchDrawable.
        if (GsonUtils.isNull(param.get(Constant.KEY_DRAWABLE_URL))) {
            callBack.onError(new IllegalArgumentException("url is null"));
            return;
        }
        service.getScale(param, callBack);
    }
}
