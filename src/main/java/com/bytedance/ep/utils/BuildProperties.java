package com.bytedance.ep.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The build's properties (channel, release build, commit, branch, ...), read once per process from
 * the app's asset ss.properties; a missing file gives no properties.
 */
public class BuildProperties extends Properties {

    private static volatile BuildProperties instance;

    private BuildProperties(Context context) {
        try (InputStream in = context.getAssets().open("ss.properties")) {
            load(in);
        } catch (IOException e) {
            // no properties in this build
        }
    }

    public static BuildProperties inst(Context context) {
        if (instance == null) {
            synchronized (BuildProperties.class) {
                if (instance == null) {
                    instance = new BuildProperties(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static BuildProperties getInstance(Context context) {
        return inst(context);
    }

    public static BuildProperties getProperties(Context context) {
        return inst(context);
    }

    public String get(String key, String defaultValue) {
        return getProperty(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getProperty(key, defaultValue);
    }
}
