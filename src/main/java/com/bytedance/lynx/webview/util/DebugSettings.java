/*
 * Holds a process-wide debug flag and loads JSON configuration, either from a bundled asset that
 * is read once in debug mode and cached, or from a file path. Both readers join the lines without
 * separators and parse the result with org.json. getDebugConfig returns data only after
 * setDebug(true) has been called.
 */
package com.bytedance.lynx.webview.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.bytedance.lynx.webview.internal.InternalLogger;
import com.bytedance.lynx.webview.internal.TTWebContext;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class DebugSettings {
    private static boolean debugMode = false;
    private static boolean enabled = true;
    /**
     * Null until an asset load succeeds; a missing asset leaves it null, so the next call reads
     * again.
     */
    private static JSONObject debugConfig = null;


    public static boolean isDebug() {
        return debugMode;
    }

    public static JSONObject getDebugConfig() {
        // Outside debug mode, this logs an error and returns null without touching the assets.
        if (debugMode) {
            if (debugConfig == null) {
                debugConfig = readAssetsConfig();
                if (debugConfig == null) {
                    return null;
                }
                // JSONObject.get throws when the key is absent, so this catch only changes what
                // gets logged; the config is still returned.
                try {
                    InternalLogger.info("[Settings] Get config from assets in debugMode. soVersion:" + debugConfig.get("sdk_upto_so_versioncode"));
                } catch (Exception e) {
                    InternalLogger.info("[Settings] Get config from assets. ", e);
                }
            }
            return debugConfig;
        } else {
            InternalLogger.error("[DebugUtil] should never get here! erro get debug json object");
            return null;
        }
    }


    /**
     * A missing asset yields null. An asset that exists but cannot be read or parsed raises a
     * RuntimeException that wraps the cause. Joining lines without newlines is harmless here
     * because JSON ignores whitespace between tokens.
     */
    public static JSONObject readAssetsConfig() {
        final Context appContext = TTWebContext.getInstance().getContext();
        boolean isExist = AssetUtils.assetExists(appContext, "ttwebview.json");
        if (!isExist) {
            return null;
        }
        AssetManager am = appContext.getAssets();
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(am.open("ttwebview.json")));
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            String config = stringBuilder.toString();
            return new JSONObject(config);

        } catch (Exception ex) {
            Logger2.error("json error:" + ex.toString());
            throw new RuntimeException("ttwebview.json has error!", ex);
        } finally {
            // Closing the BufferedReader also closes the asset stream beneath it; a failure to
            // close is only logged.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex2) {
                Logger2.error(ex2.toString());
            }
        }


    }

    /**
     * The flag is a plain static field, and the change is logged before it is applied.
     */
    public static void setDebug(boolean bDebug) {
        InternalLogger.info("[Interface] setDebug :" + bDebug);
        debugMode = bDebug;
    }

    /**
     * Unlike the asset reader, any failure here, such as a missing file or invalid JSON, is logged
     * and returns null instead of throwing.
     */
    public static JSONObject readJsonFile(String jsonFileName) {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(jsonFileName);
            br = new BufferedReader(fr);
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            String config = stringBuilder.toString();
            return new JSONObject(config);
        } catch (Exception e) {
            Logger2.error(e.toString());
            return null;

        } finally {
            try {
                // Closing the BufferedReader also closes the FileReader it wraps.
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex2) {
                Logger2.error(ex2.toString());
            }
        }
    }
}
