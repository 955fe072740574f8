/*
 * Opens the host share panel through BdpShareService and maps its three outcomes onto one
 * callback: the chosen channel on success, and an error on failure or cancel.
 */
package com.bytedance.flutter.vessel_extra;

import android.app.Activity;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.hostimpl.share.BdpShareCallback;
import com.bytedance.bdp.serviceapi.hostimpl.share.BdpShareInfoModel;
import com.bytedance.bdp.serviceapi.hostimpl.share.BdpShareService;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.business.IHostShareService;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

public class HostShareImpl implements IHostShareService {

    @Override
    public void showSharePanel(Activity activity, JsonObject params, final Calls.RCallBack<String> callback) {
        BdpShareService bdpShareService = BdpManager.getInst().getService(BdpShareService.class);
        // The params are passed as their JSON text for BdpShareInfoModel to parse.
        bdpShareService.share(activity, BdpShareInfoModel.parse(params.toString()), new BdpShareCallback() {
            @Override
            public void onSuccess(String channel) {
                callback.onResult(channel);
            }

            @Override
            public void onFail(String message) {
                callback.onError(new VesselRuntimeException(message));
            }

            @Override
            public void onCancel(String message) {
                // Cancellation is reported as an error whose message starts with "onCancel :", so
                // callers can tell it from a plain failure message.
                callback.onError(new VesselRuntimeException("onCancel :" + message));
            }
        });
    }

}
