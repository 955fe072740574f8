/*
 * Detects the device vendor. The Huawei check defers to BuildInfo's manufacturer test. The Oppo
 * check reads the brand system property by running getprop as a child process. The property helper
 * returns null when the command fails, so callers must treat null as an unknown brand.
 */
package android.ss.com.vboost;

import android.ss.com.vboost.vendor.BuildInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    @SuppressWarnings("SpellCheckingInspection")
    public static boolean isHuawei() {
        // This match is case-sensitive on Build.MANUFACTURER, unlike isOppo below.
        return BuildInfo.isHuaweiDevice();
    }

    @SuppressWarnings("SpellCheckingInspection")
    public static boolean isOppo() {
        String brand = getSystemProperty("ro.product.brand");
        // isEmpty covers both a null result and empty output, and lowercasing lets "OPPO" and
        // "Oppo" both match.
        return !TextUtils.isEmpty(brand) && brand.toLowerCase().contains("oppo");
    }

    /**
     * Reads a system property by running getprop and returns its first line.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static String getSystemProperty(final String key) {
        BufferedReader reader = null;
        @SuppressWarnings("SpellCheckingInspection")
        Process p = null;
        try {
            // If exec or readLine throws IOException, the catch logs it and control falls through
            // to return null.
            p = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first line is read, and readLine gives null when getprop prints nothing.
            String line = reader.readLine();
            reader.close();
            return line;
        } catch (IOException ex) {
            Log.d("RomUtils", "Unable to read sysprop " + key, ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Log.d("RomUtils", "Exception while closing InputStream", ex);
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return null;
    }

    public @interface AppRunFrom {
    }

}
