/*
 * Exposes Flutter framework, engine and Dart SDK version strings read from
 * flutter_assets/flutter_version_detail.json. Every public getter goes through the
 * VersionInfoCache singleton, which reads and parses the asset on first use and afterwards returns
 * the same VersionInfo object. The VesselManager context must be set before the first call, or an
 * IllegalStateException is thrown.
 */
package com.bytedance.flutter.vessel.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.bytedance.flutter.vessel.VesselManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterVersion {

    private static final String TAG = "FlutterVersion";

    /**
     * The engine tag is the channel value from the same JSON, not a separate field.
     */
    public static String getFlutterEngineTag() {
        return getFlutterChannel();
    }

    public static String getDartSdkVersion() {
        return VersionInfoCache.getInstance().getFlutterVersion().dartSdkVersion;
    }

    public static String getEngineRevision() {
        return VersionInfoCache.getInstance().getFlutterVersion().engineRevision;
    }

    public static String getFlutterChannel() {
        return VersionInfoCache.getInstance().getFlutterVersion().channel;
    }

    public static String getFlutterVersionInfoString() {
        return VersionInfoCache.getInstance().getFlutterVersion().toString();
    }

    public static String getFrameworkCommitDate() {
        return VersionInfoCache.getInstance().getFlutterVersion().frameworkCommitDate;
    }

    public static String getFrameworkRevision() {
        return VersionInfoCache.getInstance().getFlutterVersion().frameworkRevision;
    }

    public static String getFrameworkVersion() {
        return VersionInfoCache.getInstance().getFlutterVersion().frameworkVersion;
    }


    /**
     * Eagerly created holder whose only state is the lazily parsed VersionInfo.
     */
    private static class VersionInfoCache {
        private static final VersionInfoCache info = new VersionInfoCache();

        private static VersionInfoCache getInstance() {
            return info;
        }

        /**
         * Concatenates all lines without separators, which is enough for JSON; returns an empty
         * string if the asset cannot be read.
         */
        private static String getAssetsContent() {
            final Context context = VesselManager.getInstance().getContext();
            if (context == null) {
                throw new IllegalStateException("Ensure VesselManager.getInstance().getContext() not null before getFlutterVersion()");
            }
            AssetManager assets = context.getAssets();
            try {
                StringBuilder builder = new StringBuilder();
                InputStream open = assets.open("flutter_assets/flutter_version_detail.json");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                bufferedReader.close();
                open.close();
                return builder.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }


        private VersionInfo cachedInfo;

        /**
         * Synchronized so that concurrent first callers parse the asset only once. If
         * getAssetsContent throws because the context is null, cachedInfo stays null and the next
         * call retries; a failed read or parse is cached as a VersionInfo with null fields and is
         * never retried.
         */
        public synchronized VersionInfo getFlutterVersion() {
            if (cachedInfo == null) {
                cachedInfo = VersionInfo.fromJson(getAssetsContent());
            }
            return cachedInfo;
        }

    }

    private static class VersionInfo {
        String frameworkVersion;
        String channel;
        String frameworkRevision;
        String frameworkCommitDate;
        String engineRevision;
        String dartSdkVersion;

        @Override
        public String toString() {
            return "VersionInfo{" +
                    "frameworkVersion='" + frameworkVersion + '\'' +
                    ", channel='" + channel + '\'' +
                    ", frameworkRevision='" + frameworkRevision + '\'' +
                    ", frameworkCommitDate='" + frameworkCommitDate + '\'' +
                    ", engineRevision='" + engineRevision + '\'' +
                    ", dartSdkVersion='" + dartSdkVersion + '\'' +
                    '}';
        }

        /**
         * An empty or malformed string makes the JSONObject constructor throw, so every field
         * stays null; a key missing from valid JSON yields an empty string from optString instead.
         */
        public static VersionInfo fromJson(String json) {
            VersionInfo info = new VersionInfo();
            try {
                JSONObject jo = new JSONObject(json);
                info.frameworkVersion = jo.optString("frameworkVersion");
                info.channel = jo.optString("channel");
                info.frameworkRevision = jo.optString("frameworkRevision");
                info.frameworkCommitDate = jo.optString("frameworkCommitDate");
                info.engineRevision = jo.optString("engineRevision");
                info.dartSdkVersion = jo.optString("dartSdkVersion");
            } catch (JSONException e) {
                Log.e(TAG, "cannot parse json", e);
            }
            return info;
        }
    }
}
