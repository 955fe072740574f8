package com.zaltatro.cast.linkcommon.cybergarage.cast;

import com.zaltatro.cast.linkcommon.cybergarage.util.ThreadCore;

/**
 * Background thread that re-announces its device twice per lease period until stopped; the sleep
 * comes first, so the first periodic announce waits half a lease.
 */
public class CastAdvertiser extends ThreadCore {
    private CastDevice device;

    public CastDevice getDevice() {
        return device;
    }

    @Override
    public void run() {
        long leaseTime = device.getLeaseTime();
        while (isRunnable()) {
            try {
                // Lease time is in seconds; a lease of 0 gives no pause and announces in a tight
                // loop, and an interrupt just cuts the wait short.
                Thread.sleep(1000 * leaseTime / 2);
            } catch (InterruptedException e) {
            }
            device.announce();
        }
    }

    public CastAdvertiser(CastDevice device) {
        this.device = device;
    }
}
