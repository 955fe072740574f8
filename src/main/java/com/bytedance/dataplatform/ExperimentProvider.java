/*
 * Static hook to an optional Provider that the manager asks first. When no provider is set,
 * fetchValue returns null and initProvider does nothing, so lookups fall through to the next
 * source.
 */
package com.bytedance.dataplatform;

import android.app.Application;

import java.lang.reflect.Type;

public final class ExperimentProvider {
	public interface Provider {
		<T> T fetchValue(String key, Type type);

		void initProvider(Application application, SettingsSource settings, ConfigFetcher fetcher, ExperimentCore core);
	}

	private static Provider provider;

	static <T> T fetchValue(String key, Type type) {
		if (provider == null) return null;
		return provider.fetchValue(key, type);
	}

	static void initProvider(Application application, SettingsSource settingsSource, ConfigFetcher configFetcher, ExperimentCore core) {
		if (provider == null) return;
		provider.initProvider(application, settingsSource, configFetcher, core);
	}

}
