/*
 * Supplies an android.location.Address to settings code that holds this config.
 */
package com.bytedance.ep.settings.callback;

import android.location.Address;

public interface SettingsConfig {

    Address getAddress();
}
