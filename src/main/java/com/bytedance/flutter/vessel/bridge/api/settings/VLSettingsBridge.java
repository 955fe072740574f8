/*
 * Lets bridge callers read host settings, either all at once or one value by name. Both calls
 * fetch the settings service from the registry on every call and return an error result if none is
 * registered.
 */
package com.bytedance.flutter.vessel.bridge.api.settings;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostSettingsService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.bytedance.transbridgefluimpl.util.BridgeJson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.Single;

public class VLSettingsBridge extends BridgeModule {
    @SubMethod
    public Single<IBridgeResult> getAllSettings(IBridgeContext ctx, String method, JsonObject params) {
        IHostSettingsService service = VesselServiceRegistry.getService(IHostSettingsService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("settings service is null");
        }
        // The whole settings payload is handed back as one JSON primitive rather than being parsed
        // into an object.
        JsonPrimitive result = new JsonPrimitive(service.getAllSettings());
        return BridgeResult.createSingleSuccessBridgeResult(result);
    }

    @SubMethod
    public Single<IBridgeResult> getSettings(IBridgeContext ctx, String method, JsonObject params) {
        // Reading with a null default means a missing "name" gives an error result instead of an
        // exception; "isFreeze" defaults to false.
        String key = BridgeJson.optString(params, "name", null);
        boolean isFreeze = BridgeJson.optBoolean(params, "isFreeze", false);
        if (key == null) {
            return BridgeResult.createSingleErrorBridgeResult("settings key is null");
        }
        IHostSettingsService service = VesselServiceRegistry.getService(IHostSettingsService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("settings service is null");
        }
        Object o = service.getSettings(params.get("name").getAsString(), isFreeze);
        JsonPrimitive result;
        // Only string, number and boolean values can be returned; a null or any other type, such
        // as a map, ends in the unsupported-type error.
        if (o instanceof String) {
            result = new JsonPrimitive((String) o);
        } else if (o instanceof Number) {
            result = new JsonPrimitive((Number) o);
        } else if (o instanceof Boolean) {
            result = new JsonPrimitive((Boolean) o);
        } else {
            return BridgeResult.createSingleErrorBridgeResult("UnSupported result type");
        }
        return BridgeResult.createSingleSuccessBridgeResult(result);
    }
}
