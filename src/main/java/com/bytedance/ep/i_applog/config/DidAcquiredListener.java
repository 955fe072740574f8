/*
 * Parameterless callback accepted by the register and unregister methods of IAppLogService.
 */
package com.bytedance.ep.i_applog.config;

public interface DidAcquiredListener {
    void onAcquired();
}
