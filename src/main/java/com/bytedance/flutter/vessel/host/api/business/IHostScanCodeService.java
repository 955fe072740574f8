package com.bytedance.flutter.vessel.host.api.business;

import android.app.Activity;

import com.bytedance.transbridgefluimpl.util.Calls;

/**
 * The host's code scanner: whether it has one (its mini-program manager), and a scan whose text
 * goes to the callback.
 */
public interface IHostScanCodeService {
    boolean hasBdpManager();

    void openScanCode(Activity activity, Calls.RCallBack<String> callback);
}
