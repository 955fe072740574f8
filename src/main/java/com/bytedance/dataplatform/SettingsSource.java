/*
 * Looks up a typed app setting by key, with a default.
 */
package com.bytedance.dataplatform;

import java.lang.reflect.Type;

public interface SettingsSource {
	<T> T fetchSetting(String key, Type type, T defaultValue);
}
