package com.bytedance.news.common.settings.internal;

import android.content.Context;

import com.bytedance.news.common.settings.a.e;
import com.bytedance.news.common.settings.api.SettingsClient;

/**
 * Stand-in for the maker's settings SDK: makes the client of a settings id over the settings the
 * SDK keeps on the device for that id.
 */
public final class SettingsClientFactory {
    private final Context context;

    private SettingsClientFactory(Context context) {
        this.context = context;
    }

    public static SettingsClientFactory getInstance(Context context) {
        return new SettingsClientFactory(context);
    }

    /** A client reading what is kept for the id at this moment. */
    public SettingsClient getClient(String settingsId) {
        return new SettingsClient(e.a(context).a(settingsId));
    }
}
