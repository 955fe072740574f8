// Stand-in for the maker's utility library (not served): the signing certificate of an APK file
// (its v1 jar signature) and whether it is the installed app's own.
package com.bytedance.common.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ApkSignatureUtils {
    private ApkSignatureUtils() {
    }

    /** The encoded certificate that signed the APK's manifest entry, or null when it has none or cannot be read. */
    public static byte[] getSignature(String apkPath) {
        try (JarFile jar = new JarFile(apkPath, true)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // Certificates are known only once the entry has been read through.
                byte[] buffer = new byte[8192];
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                        // read to the end
                    }
                }
                Certificate[] certificates = entry.getCertificates();
                return certificates == null || certificates.length == 0 ? null : certificates[0].getEncoded();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** True when the APK is signed with the same certificate as the installed app. */
    @SuppressWarnings("deprecation")
    public static boolean isSignatureValid(Context context, String apkPath) {
        byte[] apk = getSignature(apkPath);
        if (apk == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                if (Arrays.equals(signature.toByteArray(), apk)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }
}
