/*
 * Reports whether tourist mode is on by reading is_tourist_mode inside the local_settings object,
 * answering true whenever the value is missing, is not a Boolean, or the lookup throws.
 */
package com.bytedance.ep.settings;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class TouristModeChecker {


    public static boolean isTouristMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 29056);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        SettingsFacade settingsFacade = SettingsFacade.getInstance();
        if (settingsFacade == null) {
            return true;
        }
        try {
            // Because the default is a Boolean, a stored string such as "false" fails the class
            // check and true is returned.
            return settingsFacade.getSettingOrDefault("is_tourist_mode", true, "local_settings");
        } catch (Throwable throwable) {
            return true;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
