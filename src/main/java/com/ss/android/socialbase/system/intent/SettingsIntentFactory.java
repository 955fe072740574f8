/*
 * Common contract for building a settings-page intent from a Context.
 */
package com.ss.android.socialbase.system.intent;

import android.content.Context;
import android.content.Intent;

public interface SettingsIntentFactory {

    Intent createSettingsIntent(Context context); // 创建对应厂商的设置页面 Intent
}
