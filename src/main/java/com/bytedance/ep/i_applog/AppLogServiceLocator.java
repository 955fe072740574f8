/*
 * Looks up the registered IAppLogService through ServiceManager and hands it out only once it
 * reports itself initialized, unless PatchProxy supplies a result first.
 */
package com.bytedance.ep.i_applog;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;

public class AppLogServiceLocator {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static IAppLogService getService() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 3351);
        if (proxy.isSupported) {
            return (IAppLogService) proxy.result;
        }
        IAppLogService service = ServiceManager.getService(IAppLogService.class);
        // Returns null both when no service is registered and when one exists but is not yet
        // initialized, so callers must check for null.
        if (service != null && service.isInitialized()) {
            return service;
        }
        return null;
    }
}
