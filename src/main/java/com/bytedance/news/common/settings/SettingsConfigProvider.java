/*
 * A service giving the global and lazy settings configs, resolved through ServiceManager.
 */
package com.bytedance.news.common.settings;

import com.bytedance.news.common.service.manager.IService;

public interface SettingsConfigProvider extends IService {

    LazySettings getLazyConfig();

    SettingsConfig getConfig();
}
