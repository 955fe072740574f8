/*
 * Stops device discovery and then clears the device manager's browse results. The results are
 * cleared even when stopping the control point throws, because that exception is caught first.
 */
package com.zaltatro.dlna.source.runnable;

import com.zaltatro.cast.linkcommon.cybergarage.upnp.ControlPoint;
import com.zaltatro.dlna.source.impl.DeviceManager;

public class StopBrowserRunnable implements Runnable {
    private ControlPoint controlPoint;
    private DeviceManager deviceManager;

    public StopBrowserRunnable(ControlPoint controlPoint, DeviceManager deviceManager) {
        this.controlPoint = controlPoint;
        this.deviceManager = deviceManager;
    }

    @Override
    public void run() {
        if (controlPoint != null) {
            try {
                controlPoint.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deviceManager != null) {
            deviceManager.clearBrowseResult();
        }
    }
}
