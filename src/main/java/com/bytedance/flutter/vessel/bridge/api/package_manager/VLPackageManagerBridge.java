/*
 * Exposes two package-manager calls to the bridge layer as subscribable results. One returns the
 * page kernel app paths from the host dynamic service. The other looks up one plugin by package
 * name through reflection and reshapes its fields into a fixed JSON object. Both wrap any thrown
 * error into an error result built from the exception message, so no exception escapes to the
 * caller.
 */
package com.bytedance.flutter.vessel.bridge.api.package_manager;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VLPackageManagerBridge extends BridgeModule {

    @SubMethod
    public Single<IBridgeResult> getPageKernelAppsPath(IBridgeContext ctx, String method, JsonObject params) {
        // If the host service lookup or its call throws, the catch below turns it into an error
        // result instead of letting it propagate.
        List<String> path;
        try {
            path = VesselServiceRegistry.getService(IHostDynamicService.class).getPageKernelAppsPath();
            return BridgeResult.createSingleSuccessBridgeResult(path);
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }


    @SubMethod
    public Single<IBridgeResult> getPackageInfo(IBridgeContext ctx, String method, JsonObject params) {
        try {
            Map map = new HashMap();
            // A missing "packageName" key makes params.get return null, so getAsString throws and
            // the outer catch returns an error result.
            String packageName = params.get("packageName").getAsString();
            if (packageName == null) {
                return null;
            }
            // Plugin manager and kernel app info are read reflectively from the dynamicart module
            Class pluginManagerClass = Class.forName("com.bytedance.flutter.dynamicart.manage.PluginManager");

            // getInstance is invoked with a null receiver, which only works for a static method,
            // so this yields the manager singleton.
            Object pluginManagerObject = pluginManagerClass.getDeclaredMethod("getInstance").invoke(null);

            // Looks up the plugin record for the requested package on the singleton; every field
            // read below is taken from this object.
            Object kernelInfo = pluginManagerClass.getMethod("getPlugin", String.class).invoke(pluginManagerObject, packageName);
            Class kernelInfoClass = Class.forName("com.bytedance.flutter.dynamicart.manage.PluginInfo");

            // getDeclaredField finds fields of any access level but only those declared on
            // PluginInfo itself, not inherited ones.
            Field pluginIdField = kernelInfoClass.getDeclaredField("pluginId");
            Field pluginNameField = kernelInfoClass.getDeclaredField("pluginName");
            Field pluginVersionField = kernelInfoClass.getDeclaredField("pluginVersion");
            Field priorityField = kernelInfoClass.getDeclaredField("priority");
            Field md5Field = kernelInfoClass.getDeclaredField("md5");
            Field minAppVersionField = kernelInfoClass.getDeclaredField("minAppVersion");
            Field maxAppVersionField = kernelInfoClass.getDeclaredField("maxAppVersion");
            Field extraField = kernelInfoClass.getDeclaredField("extra");

            // Without setAccessible, reading a non-public field below would throw
            // IllegalAccessException and the whole call would end in an error result.
            pluginIdField.setAccessible(true);
            pluginNameField.setAccessible(true);
            pluginVersionField.setAccessible(true);
            priorityField.setAccessible(true);
            md5Field.setAccessible(true);
            minAppVersionField.setAccessible(true);
            maxAppVersionField.setAccessible(true);
            extraField.setAccessible(true);

            // The result always carries sixteen keys: eight copied from the plugin record and
            // eight with no counterpart there, filled with empty strings.
            map.put("id", pluginIdField.get(kernelInfo));
            map.put("name", pluginNameField.get(kernelInfo));
            map.put("cn_name", "");
            map.put("version", pluginVersionField.get(kernelInfo));
            map.put("priority", priorityField.get(kernelInfo));
            map.put("package_type", "");
            map.put("offline", "");
            map.put("url", "");
            map.put("md5", md5Field.get(kernelInfo));
            map.put("wifionly", "");
            map.put("async_load", "");
            map.put("min_app_version", minAppVersionField.get(kernelInfo));
            map.put("max_app_version", maxAppVersionField.get(kernelInfo));
            map.put("min_os_version", "");
            map.put("max_os_version", "");
            map.put("extra", extraField.get(kernelInfo));

            // Serialises the raw map to a JSON tree and then reads it back as a JsonObject, which
            // is the type the success result is built from.
            JsonElement result = GsonUtils.toJsonElement(map);
            JsonObject jsonObject = GsonUtils.fromJson(result, JsonObject.class);
            return BridgeResult.createSingleSuccessBridgeResult(jsonObject);
        } catch (Throwable e) {
            // Any failure above, such as a class or field not being found, reaches the caller as
            // an error carrying only the exception message.
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }


}
