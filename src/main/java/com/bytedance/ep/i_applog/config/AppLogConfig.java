/*
 * Supplies the channel, parameters and Context that IAppLogService.init receives.
 */
package com.bytedance.ep.i_applog.config;

import android.content.Context;

public interface AppLogConfig {

  String getChannel();

  AppLogParams getAppLogParams();

  Context getContext();
}
