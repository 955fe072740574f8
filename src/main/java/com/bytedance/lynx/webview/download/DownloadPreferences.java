/*
 * Wraps a private SharedPreferences file named after the download and holds two sets of keys. The
 * use_* keys describe the package in use; the plain keys track the pending download, its
 * per-segment completion flags, fail count and handler type. Getters fall back to empty strings,
 * false, 0 or -1 for unset keys. clear resets only the pending set, while saveDownloadInfo writes
 * the whole use_* set in one edit.
 */
package com.bytedance.lynx.webview.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.lynx.webview.internal.TTWebContext;

public class DownloadPreferences {
    /**
     * Keys prefixed use_ describe the installed package; the unprefixed ones describe the download
     * in progress.
     */
    private final String useUrlKey = "use_url";
    private final String useMd5Key = "use_md5";
    private final String usePathKey = "use_path";
    private final String useVersionKey = "use_version";
    private final String useAbiKey = "use_abi";
    private final String useSizeKey = "use_size";
    private final String useDecompressPathKey = "use_decompress_path";
    private final String urlKey = "url";
    private final String md5Key = "md5";
    private final String pathKey = "path";
    private final String versionKey = "version";
    private final String abiKey = "abi";
    private final String sizeKey = "size";
    private final String decompressPathKey = "decompress_path";
    private final String finishKey = "finish";
    private final String decompressFailCountKey = "decompress_fail_count";
    private final String downloadHandlerTypeKey = "download_handler_type";
    /**
     * Stores the segment count; each segment's flag lives under segNum_ plus its index, e.g.
     * segNum_0 and segNum_1 for two segments.
     */
    private final String segNumKey = "segNum";

    private final SharedPreferences prefs;

    public String getUseDecompressPath() {
        return prefs.getString(useDecompressPathKey, "");
    }

    public String getUseMd5() {
        return prefs.getString(useMd5Key, "");
    }

    public String getUseVersion() {
        return prefs.getString(useVersionKey, "");
    }

    public String getUseAbi() {
        return prefs.getString(useAbiKey, "");
    }


    public String getDecompressPath() {
        return prefs.getString(decompressPathKey, "");
    }

    public String getUrl() {
        return prefs.getString(urlKey, "");
    }
    public String getMd5() {
        return prefs.getString(md5Key, "");
    }
    public String getPath() {
        return prefs.getString(pathKey, "");
    }
    public String getVersion() {
        return prefs.getString(versionKey, "");
    }
    public String getAbi() {
        return prefs.getString(abiKey, "");
    }
    /**
     * -1 means no segment count was stored.
     */
    public int getSegNum() {
        return  prefs.getInt(segNumKey, -1);
    }
    public int getDecompressFailCount() { return prefs.getInt(decompressFailCountKey, 0); }
    /**
     * -1 means no size was recorded.
     */
    public long getSize() {
        return  prefs.getLong(sizeKey, -1);
    }
    public String getDownloadHandlerType() { return prefs.getString(downloadHandlerTypeKey, ""); }
    public boolean isFinished() {
        return prefs.getBoolean(finishKey, false);
    }


    /**
     * Removes every pending key in one editor, reading the segment count first so each per-segment
     * flag goes too; the use_* keys are left intact.
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        int segNum = getSegNum();
        // Skips the loop when no count was stored (-1) or the count is 0.
        if (segNum > 0) {
            for (int i = 0; i < segNum; i++) {
                editor.remove(getSegNumKey(i));
            }
        }
        editor.remove(urlKey);
        editor.remove(md5Key);
        editor.remove(pathKey);
        editor.remove(decompressPathKey);
        editor.remove(versionKey);
        editor.remove(abiKey);
        editor.remove(segNumKey);
        editor.remove(sizeKey);
        editor.remove(finishKey);
        editor.remove(decompressFailCountKey);
        editor.remove(downloadHandlerTypeKey);

        // apply updates memory at once and writes to disk asynchronously, so later reads in this
        // process already see the cleared keys.
        editor.apply();
    }

    public void setSegNum(int segNum) {
        prefs.edit().putInt(segNumKey, segNum).apply();
    }
    public void setDecompressFailCount(int failCount) { prefs.edit().putInt(decompressFailCountKey, failCount).apply(); }

    private String getSegNumKey(int index) {
        return segNumKey + "_" + index;
    }

    public void setUseAbi(String abi) {
        prefs.edit().putString(useAbiKey, abi).apply();
    }

    public void setDecompressPath(String path) {
        prefs.edit().putString(decompressPathKey, path).apply();
    }

    public void setMd5(String md5) {
        prefs.edit().putString(md5Key, md5).apply();
    }

    public void setPath(String path) {
        prefs.edit().putString(pathKey, path).apply();
    }

    public void setVersion(String version) {
        prefs.edit().putString(versionKey, version).apply();
    }

    public void setAbi(String abi) {
        prefs.edit().putString(abiKey, abi).apply();
    }
    public void setDownloadHandlerType(String type) { prefs.edit().putString(downloadHandlerTypeKey, type).apply(); }
    public void setSize(long size) { prefs.edit().putLong(sizeKey, size).apply(); }
    public boolean isSegFinished(int index) { return prefs.getBoolean(getSegNumKey(index), false); }

    public DownloadPreferences(String name) {
        // Every instance created with the same name reads and writes the same preferences file.
        prefs = TTWebContext.getInstance().getContext().getSharedPreferences(name,  Context.MODE_PRIVATE);
    }


    public void setUrl(String url) {
        prefs.edit().putString(urlKey, url).apply();
    }

    public void setUseVersion(String version) {
        prefs.edit().putString(useVersionKey, version).apply();
    }
    public void setFinished(boolean isFinished) {
        prefs.edit().putBoolean(finishKey, isFinished).apply();
    }

    /**
     * Uses the same indexed key that clear later removes.
     */
    public void setSegFinished(int segNum, boolean finished) { prefs.edit().putBoolean(getSegNumKey(segNum), finished).apply(); }

    /**
     * All use_* keys go into one editor so they are applied together; the use url, path and size
     * values have no getters.
     */
    public void saveDownloadInfo(String url, String md5, String path, String decompressPath, String version, String abi, long size) {
        SharedPreferences.Editor editor = prefs.edit();

        // 配置参数才是正在使用的下载信息
        editor.putString(useUrlKey, url);
        editor.putString(useMd5Key, md5);
        editor.putString(usePathKey, path);
        editor.putString(useDecompressPathKey, decompressPath);
        editor.putString(useVersionKey, version);
        editor.putString(useAbiKey, abi);
        editor.putLong(useSizeKey, size);

        editor.apply();
    }
}
