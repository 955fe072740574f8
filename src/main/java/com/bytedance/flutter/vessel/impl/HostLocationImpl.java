/*
 * Bridges the host's location services to Flutter with two BDLocationClient instances: one for
 * one-shot lookups and one for continuous tracking. getLocation answers its callback once with a
 * Map built by processLocation. startLocation answers its callback at once with an empty map, then
 * pushes each later fix to Flutter as a "vessel_location" event. stopLocation halts the continuous
 * client that startLocation configured, so the two share that client's state.
 */
package com.bytedance.flutter.vessel.impl;

import android.os.Build;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.BDLocationException;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.device.IHostLocationService;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HostLocationImpl implements IHostLocationService {


    /**
     * Used only by getLocation; the timeout and max cache time set there stay on this client for
     * later calls.
     */
    private final BDLocationClient getLocationClient = new BDLocationClient("vessel_location_get_location");
    /**
     * Used only by startLocation and stopLocation, so stopping tracking doesn't touch the one-shot
     * client's settings.
     */
    private final BDLocationClient continuousClient;
    private static final String LOCATION_TAG = "vessel_location";

    public HostLocationImpl() {
        // Both clients get location mode 2 once here, and every later request on either client
        // runs with it.
        getLocationClient.setLocationMode(2);
        continuousClient = new BDLocationClient(("vessel_location_continuous_location"));
        continuousClient.setLocationMode(2);
    }

    @Override
    public void startLocation(JsonObject params, final Calls.RCallBack<Map> callBack) {
        // Precondition: params must hold a numeric "locationInterval"; if the key is absent, get
        // returns null and getAsLong throws before tracking starts.
        long locationInterval = params.get("locationInterval").getAsLong();
        continuousClient
                .setLocationInterval(locationInterval)
                .startLocation(new BDLocationClient.Callback() {
                    @Override
                    public void onError(BDLocationException e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onLocationChanged(BDLocation bdLocation) {
                        // A null fix is sent to the start callback's onError, but tracking isn't
                        // stopped, so later fixes still produce events.
                        if (bdLocation == null) {
                            callBack.onError(new IllegalStateException("bdLocation is null"));
                            return;
                        }
                        // Builds the same keys as processLocation except "districtCode", as a
                        // JsonObject because it is posted as an event payload rather than returned
                        // through the callback.
                        final JsonObject res = new JsonObject();
                        res.addProperty("latitude", bdLocation.getLatitude());
                        res.addProperty("longitude", bdLocation.getLongitude());
                        res.addProperty("speed", bdLocation.getSpeed());
                        res.addProperty("accuracy", bdLocation.getAccuracy());
                        res.addProperty("address", bdLocation.getAddress());
                        res.addProperty("countryCode", bdLocation.getCountryCode());
                        res.addProperty("country", bdLocation.getCountry());
                        res.addProperty("province", bdLocation.getAdministrativeArea());
                        res.addProperty("cityCode", bdLocation.getCityCode());
                        res.addProperty("city", bdLocation.getCity());
                        res.addProperty("district", bdLocation.getDistrict());

                        // getVerticalAccuracyMeters is only called on Android O (API 26) and
                        // later; older devices always report 0.0.
                        res.addProperty("verticalAccuracy", Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? bdLocation.getVerticalAccuracyMeters() : 0.0F);
                        // "horizontalAccuracy" repeats the value already stored under "accuracy".
                        res.addProperty("horizontalAccuracy", bdLocation.getAccuracy());
                        res.addProperty("street", bdLocation.getStreet());
                        res.addProperty("streetNumber", bdLocation.getStreetNum());
                        // Each fix is delivered as an event tagged LOCATION_TAG, not through
                        // callBack, which has already been answered by then.
                        VesselBridgeManager.postEventToFlutter(null, LOCATION_TAG, res);
                    }
                });

        // The caller gets an empty map as soon as tracking is requested; that empty map only
        // acknowledges the start and holds no position.
        callBack.onResult(Collections.<String, Object>emptyMap());

    }

    @Override
    public void stopLocation(JsonObject params, Calls.RCallBack<String> callBack) {
        try {
            // Any exception from stopping becomes a VesselRuntimeException with a fixed message;
            // on success the callback gets a fixed confirmation string instead.
            continuousClient.stopLocation();
        } catch (Exception e) {
            callBack.onError(new VesselRuntimeException("暂停连续定位失败"));
            return;
        }

        callBack.onResult("暂停连续定位成功");
    }


    @Override
    public void getLocation(JsonObject params, final Calls.RCallBack<Map> callBack) {
        // Both "locationTimeOut" and "locationCacheTime" must be present and numeric, or the call
        // throws before any request is made.
        long timeOut = params.get("locationTimeOut").getAsLong();
        long cacheTime = params.get("locationCacheTime").getAsLong();
        getLocationClient.setLocationTimeOut(timeOut).setMaxCacheTime(cacheTime).getLocation(new BDLocationClient.Callback() {
            @Override
            public void onError(BDLocationException e) {
                callBack.onError(e);
            }

            @Override
            public void onLocationChanged(BDLocation bdLocation) {
                if (bdLocation == null) {
                    callBack.onError(new IllegalStateException("bdLocation is null"));
                    return;
                }
                // Only non-null fixes reach processLocation, so it can read the fields without
                // checks.
                processLocation(bdLocation, callBack);
            }
        });


    }

    /**
     * Copies the fix into a HashMap, boxing the numeric values, and hands it to the callback
     * exactly once.
     */
    private void processLocation(BDLocation bdLocation, Calls.RCallBack<Map> callBack) {
        final Map<String, Object> res = new HashMap<>();
        res.put("latitude", bdLocation.getLatitude());
        res.put("longitude", bdLocation.getLongitude());
        res.put("speed", bdLocation.getSpeed());
        res.put("accuracy", bdLocation.getAccuracy());
        res.put("address", bdLocation.getAddress());
        res.put("countryCode", bdLocation.getCountryCode());
        res.put("country", bdLocation.getCountry());
        res.put("province", bdLocation.getAdministrativeArea());
        res.put("cityCode", bdLocation.getCityCode());
        res.put("city", bdLocation.getCity());
        res.put("district", bdLocation.getDistrict());
        res.put("verticalAccuracy", Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? bdLocation.getVerticalAccuracyMeters() : 0.0F);
        res.put("horizontalAccuracy", bdLocation.getAccuracy());
        res.put("street", bdLocation.getStreet());
        res.put("streetNumber", bdLocation.getStreetNum());
        // Any Error raised while reading the district id is swallowed, so the map is still
        // delivered, just without "districtCode".
        try {
            res.put("districtCode", bdLocation.getDistrictLocalID());
        } catch (Error ignore) {
        }
        callBack.onResult(res);
    }
}
