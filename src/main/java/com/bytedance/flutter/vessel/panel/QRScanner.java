package com.bytedance.flutter.vessel.panel;

import android.app.Activity;

/**
 * The host's QR code scanner, used by the info panel to load a package from a code.
 */
public interface QRScanner {
    interface ScanResultCallBack {
        void result(String result);
    }

    void scan(Activity activity, ScanResultCallBack callBack);
}
