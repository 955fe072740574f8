/*
 * Builds the JSON header attached to monitoring reports: app identity, build and version data,
 * device, display, locale, network and identifier fields. Static setters and setiMonitorHeaderInfo
 * store values that initHeader reads, so they take effect only if called before it. initHeader
 * records the context in mContext, fills the header, then calls prepareUDID, which relies on that
 * context to add telephony values, a ROM string and two persistent ids. Those ids come from
 * loadOpenUDID and loadClientUDID. Both keep the ids in the snssdk_openudid preferences and mirror
 * them to files on external storage through loadUDIDFromSdcard, so a value already stored there is
 * reused.
 */
package com.bytedance.article.common.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.n;
import com.ss.android.common.util.e;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorHeaderInfoUtil {
    private static final int DENSITY_XHIGH = 320;
    static final String KEY_ACCESS = "access";
    public static final String KEY_AID = "aid";
    static final String KEY_APPKEY = "appkey";
    static final String KEY_APP_VERSION = "app_version";
    static final String KEY_CARRIER = "carrier";
    static final String KEY_CHANNEL = "channel";
    public static final String KEY_CLIENTUDID = "clientudid";
    static final String KEY_DEVICE_BRAND = "device_brand";
    static final String KEY_DEVICE_MANUFACTURER = "device_manufacturer";
    static final String KEY_DEVICE_MODEL = "device_model";
    static final String KEY_DISPLAY_DENSITY = "display_density";
    static final String KEY_DISPLAY_NAME = "display_name";
    static final String KEY_LANGUAGE = "language";
    static final String KEY_MANIFEST_VERSION_CODE = "manifest_version_code";
    static final String KEY_MC = "mc";
    static final String KEY_MCC_MNC = "mcc_mnc";
    public static final String KEY_OPENUDID = "openudid";
    static final String KEY_OS = "os";
    static final String KEY_OS_API = "os_api";
    static final String KEY_OS_VERSION = "os_version";
    static final String KEY_PACKAGE = "package";
    static final String KEY_RELEASE_BUILD = "release_build";
    static final String KEY_RESOLUTION = "resolution";
    static final String KEY_ROM = "rom";
    static final String KEY_SDK_VERSION = "sdk_version";
    static final String KEY_TIMEZONE = "timezone";
    static final String KEY_UDID = "udid";
    static final String KEY_UPDATE_VERSION_CODE = "update_version_code";
    static final String KEY_USER_AGENT = "user_agent";
    public static final String KEY_USER_ID = "user_id";
    static final String KEY_VERSION_CODE = "version_code";
    private static final int MAX_UDID_LENGTH = 128;
    private static final int MIN_UDID_LENGTH = 13;
    private static final String SDCARD_CLIENTUDID_FNAME = "clientudid.dat";
    private static final String SDCARD_OPENUDID_FNAME = "openudid.dat";
    public static final String SP_APPLOG_STATS = "applog_stats";
    private static final String SP_OPENUDID = "snssdk_openudid";
    private static final String TAG = "com.bytedance.article.common.monitor.MonitorHeaderInfoUtil";
    /**
     * Optional source for the version name and codes. When it is null, whatever mVersionName and
     * mVersionCode already hold (initially "" and 1) goes into the header.
     */
    private static a_2 iMonitorHeaderInfo;
    /**
     * Assigned by initHeader and read by prepareUDID, the id loaders and the user-agent lookup, so
     * those depend on initHeader having run first.
     */
    private static Context mContext;
    static int mVersionCode = 1;
    static String mVersionName = "";
    static int sAid;
    static String sChannel;
    static String sCustomVersion;
    static String sReleaseBuild;
    /**
     * Last ROM string built by prepareUDID; it stays null until a non-empty one has been built.
     */
    static String sRomInfo;

    public static void setiMonitorHeaderInfo(a_2 monitorHeaderInfo) {
        iMonitorHeaderInfo = monitorHeaderInfo;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void setCustomVersion(String customVersion) {
        sCustomVersion = customVersion;
    }

    public static void setAppId(int appId) {
        sAid = appId;
    }

    public static void setReleaseBuild(String releaseBuild) {
        sReleaseBuild = releaseBuild;
    }

    /**
     * Returns false if the package or metadata lookup throws, or if channel, appkey, package or
     * app version is rejected by n.a; otherwise it returns true. A false return can leave the
     * header partly filled, because display name, version codes and aid are put before the
     * required-key check finishes. Later sections each have their own catch, so a failure there
     * only leaves out those fields.
     */
    public static boolean initHeader(JSONObject header, Context context) {
        mContext = context;
        Map hashMap = new HashMap();
        String packageName;
        ApplicationInfo applicationInfo;
        try {
            packageName = context.getPackageName();
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 128);
            // A channel set through setChannel wins; otherwise the manifest meta-data value
            // UMENG_CHANNEL is used. Missing meta-data throws here and makes initHeader return
            // false.
            if (sChannel == null || sChannel.length() <= 0) {
                hashMap.put(KEY_CHANNEL, applicationInfo.metaData.getString("UMENG_CHANNEL"));
            } else {
                hashMap.put(KEY_CHANNEL, sChannel);
            }
            hashMap.put(KEY_APPKEY, applicationInfo.metaData.getString("UMENG_APPKEY"));
            hashMap.put(KEY_PACKAGE, context.getPackageName());
            if (iMonitorHeaderInfo != null) {
                mVersionName = iMonitorHeaderInfo.a();
            }
            // sCustomVersion replaces the interface-supplied version name unless n.a reports true
            // for it.
            if (!n.a(sCustomVersion)) {
                mVersionName = sCustomVersion;
            }
            hashMap.put(KEY_APP_VERSION, mVersionName);
            if (iMonitorHeaderInfo != null) {
                mVersionCode = iMonitorHeaderInfo.b();
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (!(packageInfo.applicationInfo == null || packageInfo.applicationInfo.labelRes <= 0)) {
                header.put(KEY_DISPLAY_NAME, context.getString(packageInfo.applicationInfo.labelRes));
            }
            if (iMonitorHeaderInfo != null) {
                // The update and manifest version codes are added only when they are positive.
                int c = iMonitorHeaderInfo.c();
                if (c > 0) {
                    header.put(KEY_UPDATE_VERSION_CODE, c);
                }
                c = iMonitorHeaderInfo.d();
                if (c > 0) {
                    header.put(KEY_MANIFEST_VERSION_CODE, c);
                }
            }
        } catch (Exception ex) {
            return false;
        }
        // These four values are copied from hashMap into the header in this order. The first one
        // for which n.a is true ends the call with false.
        String[] requiredKeys = new String[]{KEY_CHANNEL, KEY_APPKEY, KEY_PACKAGE, KEY_APP_VERSION};
        try {
            header.put(KEY_AID, sAid);
            for (String key : requiredKeys) {
                String value = (String) hashMap.get(key);
                if (n.a(value)) {
                    return false;
                }
                header.put(key, value);
            }
            header.put(KEY_VERSION_CODE, mVersionCode);
            header.put(KEY_SDK_VERSION, 1);
            header.put(KEY_OS, "Android");
            header.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
            header.put(KEY_OS_API, Build.VERSION.SDK_INT);
            header.put(KEY_DEVICE_MODEL, Build.MODEL);
            header.put(KEY_DEVICE_BRAND, Build.BRAND);
            header.put(KEY_DEVICE_MANUFACTURER, Build.MANUFACTURER);
            header.put(KEY_RELEASE_BUILD, n.a(sReleaseBuild) ? "" : sReleaseBuild);
        } catch (Exception ex) {
        }
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int densityDpi = displayMetrics.densityDpi;
            // Maps 120 to ldpi, 240 to hdpi, 320 to xhdpi, and any other density, e.g. 160 or 480,
            // to mdpi.
            if (densityDpi != 120) {
                if (densityDpi == 240) {
                    packageName = "hdpi";
                } else if (densityDpi != DENSITY_XHIGH) {
                    packageName = "mdpi";
                } else {
                    packageName = "xhdpi";
                }
            } else {
                packageName = "ldpi";
            }
            header.put(KEY_DISPLAY_DENSITY, packageName);
            // Height comes first: a screen 1080 wide and 1920 tall gives "1920x1080".
            header.put(KEY_RESOLUTION, displayMetrics.heightPixels + "x" + displayMetrics.widthPixels);
        } catch (Exception ex) {
        }
        try {
            packageName = context.getResources().getConfiguration().locale.getLanguage();
            if (!n.a(packageName)) {
                header.put(KEY_LANGUAGE, packageName);
            }
            packageName = NetworkUtils.b(context);
            if (!n.a(packageName)) {
                header.put(KEY_MC, packageName);
            }
            // Whole hours of the raw UTC offset, truncated toward zero and clamped to -12..12. For
            // example, +5:30 (19800000 ms) gives 5 and -3:30 gives -3. Daylight saving time is not
            // included.
            int rawOffset = TimeZone.getDefault().getRawOffset() / 3600000;
            if (rawOffset < -12) {
                rawOffset = -12;
            }
            if (rawOffset > 12) {
                rawOffset = 12;
            }
            header.put(KEY_TIMEZONE, rawOffset);
            packageName = NetworkUtils.e(context);
            if (packageName != null) {
                header.put(KEY_ACCESS, packageName);
            }
        } catch (Exception ex) {
        }
        // Runs outside any catch; prepareUDID handles its own failures.
        prepareUDID(header);
        try {
            // The user agent is read from the applog_stats preferences and is left out when n.a
            // rejects it.
            packageName = mContext.getSharedPreferences(SP_APPLOG_STATS, 0).getString(KEY_USER_AGENT, null);
            if (!n.a(packageName)) {
                header.put(KEY_USER_AGENT, packageName);
            }
        } catch (Exception ex) {
        }
        return true;
    }

    private static void prepareUDID(JSONObject header) {
        String mccMnc = null;
        String carrier = null;
        String deviceId;
        try {
            // A failing telephony lookup leaves deviceId null. The inner catch keeps deviceId when
            // only the operator calls fail.
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService("phone");
            deviceId = telephonyManager.getDeviceId();
            try {
                carrier = telephonyManager.getNetworkOperatorName();
                mccMnc = telephonyManager.getNetworkOperator();
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
            deviceId = null;
        }
        StringBuilder romBuilder = new StringBuilder();
        try {
            // When e.c() is true, the ROM string is "MIUI-" plus the incremental build. Otherwise
            // it starts with "EMUI-" when e.a accepts the value from e.b(), then adds that value
            // and "-" if the value is non-empty, then the incremental build.
            if (e.c()) {
                romBuilder.append("MIUI-");
            } else {
                String romVersion = e.b();
                if (e.a(romVersion)) {
                    romBuilder.append("EMUI-");
                }
                if (!TextUtils.isEmpty(romVersion)) {
                    romBuilder.append(romVersion).append("-");
                }
            }
            romBuilder.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable t) {
        }
        // Both ids are resolved and persisted before any header write, so a JSON failure below
        // cannot skip their storage.
        String openUdid = loadOpenUDID(mContext, true);
        String clientUdid = loadClientUDID(mContext);
        try {
            if (!n.a(deviceId)) {
                header.put(KEY_UDID, deviceId);
            }
            if (!n.a(carrier)) {
                header.put(KEY_CARRIER, carrier);
            }
            if (!n.a(mccMnc)) {
                header.put(KEY_MCC_MNC, mccMnc);
            }
            if (!n.a(clientUdid)) {
                header.put(KEY_CLIENTUDID, clientUdid);
            }
            if (!n.a(openUdid)) {
                header.put(KEY_OPENUDID, openUdid);
            }
            // A throwable midway through the ROM build leaves whatever prefix was already
            // appended, and that partial string is still stored and sent.
            if (romBuilder.length() > 0) {
                sRomInfo = romBuilder.toString();
                header.put(KEY_ROM, sRomInfo);
            }
        } catch (JSONException ex) {
            Logger.w(TAG, "prepareUDID exception: " + ex);
        }
    }

    /**
     * Synchronized on the class together with loadClientUDID, so concurrent callers do not
     * generate and store two different ids. ANDROID_ID is used as-is when it passes the fallback
     * test. Otherwise a valid id already in preferences is reused; failing that, a random id is
     * generated, replaced by a valid one found on external storage, and saved.
     */
    private static synchronized String loadOpenUDID(Context context, boolean fromSdcard) {
        String udid;
        try {
            udid = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception ex) {
            Logger.w(TAG, "exception when getting ANDROID_ID: " + ex);
            udid = null;
        }
        try {
            // Fall back to a stored or generated id when ANDROID_ID is missing, the known shared value, or too short.
            if (udid == null || udid.equals("9774d56d682e549c") || udid.length() < MIN_UDID_LENGTH) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(SP_OPENUDID, 0);
                String storedUdid = sharedPreferences.getString(KEY_OPENUDID, null);
                if (!isValidUDID(storedUdid)) {
                    // 64 random bits in hex give up to 16 characters. Shorter results are
                    // left-padded with 'F' to 13 characters, e.g. "3a9" becomes ten 'F's followed
                    // by "3a9", so the value passes isValidUDID.
                    storedUdid = new BigInteger(64, new SecureRandom()).toString(16);
                    if (storedUdid.charAt(0) == '-') {
                        storedUdid = storedUdid.substring(1);
                    }
                    int length = MIN_UDID_LENGTH - storedUdid.length();
                    if (length > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        while (length > 0) {
                            stringBuilder.append('F');
                            length--;
                        }
                        storedUdid = stringBuilder.append(storedUdid).toString();
                    }
                    // With fromSdcard set, the external file takes precedence: its valid content
                    // replaces the generated id, or else the generated id is written to it.
                    if (fromSdcard) {
                        String sdcardUdid = loadUDIDFromSdcard(SDCARD_OPENUDID_FNAME, storedUdid);
                        if (isValidUDID(sdcardUdid)) {
                            storedUdid = sdcardUdid;
                        }
                    }
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString(KEY_OPENUDID, storedUdid);
                    edit.commit();
                }
                udid = storedUdid;
            }
        } catch (Exception ex) {
            Logger.w(TAG, "exception when making openudid: " + ex);
            // On an exception, udid keeps whatever it already held, which may be the rejected
            // ANDROID_ID or null.
            return udid;
        }
        return udid;
    }

    /**
     * Valid means 13 to 128 characters, each a hex digit in either case or '-'. A 36-character
     * UUID string passes; a 12-character hex string does not.
     */
    private static boolean isValidUDID(String udid) {
        if (udid == null) {
            return false;
        }
        int length = udid.length();
        if (length < MIN_UDID_LENGTH || length > MAX_UDID_LENGTH) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char charAt = udid.charAt(i);
            if ((charAt < '0' || charAt > '9') && ((charAt < 'a' || charAt > 'f') && ((charAt < 'A' || charAt > 'F') && charAt != '-'))) {
                return false;
            }
        }
        return true;
    }

    // Returns the id already stored on external storage, or writes and returns the given default.
    private static String loadUDIDFromSdcard(String fileName, String defaultUdid) {
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return defaultUdid;
        }
        // The directory is a fixed path under the external storage root rather than the app's own
        // data, so every caller of this code reads and writes the same files.
        String dirPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.snssdk.api/cache";
        String filePath = dirPath + "/" + fileName;
        RandomAccessFile randomAccessFile = null;
        FileLock fileLock = null;
        try {
            File file = new File(dirPath);
            if (!file.exists() && !file.mkdirs()) {
                return defaultUdid;
            }
            file = new File(filePath);
            randomAccessFile = new RandomAccessFile(file, "rwd");
            // An exclusive lock on the channel serialises access across processes while the file
            // is checked and rewritten.
            fileLock = randomAccessFile.getChannel().lock();
            if (file.isFile()) {
                // The buffer is one byte longer than MAX_UDID_LENGTH, so a full 129-byte read
                // marks the content as too long, and it is then overwritten.
                byte[] bArr = new byte[129];
                int read = randomAccessFile.read(bArr, 0, bArr.length);
                if (read > 0 && read < bArr.length) {
                    String storedUdid = new String(bArr, 0, read, "UTF-8");
                    if (isValidUDID(storedUdid)) {
                        randomAccessFile.close();
                        return storedUdid;
                    }
                }
            }
            // Empty, oversized or invalid content is truncated and replaced by defaultUdid.
            byte[] bytes = defaultUdid.getBytes("UTF-8");
            randomAccessFile.setLength(0);
            randomAccessFile.write(bytes);
            randomAccessFile.close();
            return defaultUdid;
        } catch (Exception ex) {
            Logger.d(TAG, "load openudid exception " + ex);
            return defaultUdid;
        } finally {
            // Runs on every path. Exceptions from releasing the lock or closing a file already
            // closed above are ignored.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (Exception ex) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Uses the same preferences file as loadOpenUDID under a different key. A missing or invalid
     * value is replaced by a random UUID, then by a valid value from external storage if one
     * exists, and then saved. Any exception returns "".
     */
    private static synchronized String loadClientUDID(Context context) {
        String udid;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_OPENUDID, 0);
            udid = sharedPreferences.getString(KEY_CLIENTUDID, null);
            if (!isValidUDID(udid)) {
                udid = UUID.randomUUID().toString();
                String sdcardUdid = loadUDIDFromSdcard(SDCARD_CLIENTUDID_FNAME, udid);
                if (isValidUDID(sdcardUdid)) {
                    udid = sdcardUdid;
                }
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString(KEY_CLIENTUDID, udid);
                edit.commit();
            }
        } catch (Exception ex) {
            Logger.w(TAG, "exception when making client_udid: " + ex);
            return "";
        }
        return udid;
    }
}
