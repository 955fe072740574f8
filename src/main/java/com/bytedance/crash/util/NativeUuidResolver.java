/*
 * Turns text made of whitespace-separated lines into a JSON array of the app's own native
 * libraries and their build IDs for reporting. buildLibrariesJson parses each line with
 * parseSoLine, then getCachedUuid looks the path up in a static cache and, on a miss, asks
 * NativeBridge.j and normalizes the answer with formatUuid. The cache is shared by all callers and
 * keyed by the cleaned library path.
 */
package com.bytedance.crash.util;

import android.text.TextUtils;

import com.bytedance.crash.jni.NativeBridge;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Native UUID 解析器
 * 从 Native 层获取 .so 文件的 UUID
 */
public class NativeUuidResolver {

    private static NativeUuidResolver instance;
    /**
     * Maps a cleaned .so path to its formatted UUID; an empty entry counts as a miss.
     */
    private static HashMap<String, String> uuidCache = new HashMap<>();

    public static NativeUuidResolver getInstance() {
        if (instance == null) {
            synchronized (NativeUuidResolver.class) {
                if (instance == null) {
                    instance = new NativeUuidResolver();
                }
            }
        }
        return instance;
    }

    /**
     * 从 Native 层查询 .so 文件的 UUID
     * @param libPath .so 文件路径
     * @return UUID 字符串，失败返回 null
     */
    public String queryNativeUuid(String libPath) {
        try {
            // Any Throwable from the native call becomes null, which formatUuid turns into an
            // empty string.
            return NativeBridge.j(libPath);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取缓存的 UUID，如果没有则查询并缓存
     * @param libPath .so 文件路径
     * @return 格式化后的 UUID 字符串
     */
    public String getCachedUuid(String libPath) {
        String uuid = uuidCache.get(libPath);
        // A failed query caches an empty string, which this check treats as missing, so the native
        // call is retried on the next lookup.
        if (TextUtils.isEmpty(uuid)) {
            uuid = formatUuid(getInstance().queryNativeUuid(libPath));
            uuidCache.put(libPath, uuid);
        }
        return uuid;
    }

    /**
     * 解析以空白分隔的一行文本，提取其中的 .so 路径
     *
     * @param line 待解析的一行
     * @return 字符串数组 [简短名称, 完整路径]，失败返回 null
     */
    private static String[] parseSoLine(String line) {
        String[] parts = line.split("\\s+");
        String[] result = new String[]{ "", "" };

        // Lines with fewer than four fields are rejected; when several fields look like absolute
        // .so paths, the last one wins.
        if (parts.length >= 4) {
            String soPath = null;
            for (String part : parts) {
                if (part.startsWith("/") && part.endsWith(".so")) {
                    soPath = part;
                }
            }

            if (TextUtils.isEmpty(soPath)) {
                return null;
            }

            // 跳过系统库
            if (!soPath.endsWith(".so") ||
                soPath.contains("/system/lib")) {
                return null;
            }

            // Example: "/data/app/x/base.apk!liba.so" gives short name "liba.so" and clean path
            // "/data/app/x/liba.so"; the part up to ".apk!" is dropped from both.
            int lastSlash = soPath.lastIndexOf('/');
            if (lastSlash != -1) {
                String shortName = soPath.substring(lastSlash + 1);
                if (shortName.contains(".apk!")) {
                    shortName = shortName.substring(shortName.indexOf(".apk!") + 5);
                }
                String cleanPath = soPath.substring(0, lastSlash + 1) + shortName;
                result[0] = shortName;
                result[1] = cleanPath;
                return result;
            }
        }
        return null;
    }

    /**
     * 构建 libraries JSON 数组，用于上报
     *
     * @return JSONArray，每个元素包含 lib_name, lib_uuid
     */
    public JSONArray buildLibrariesJson(String mapsData) {
        JSONArray libraries = new JSONArray();
        HashSet<String> processedLibs = new HashSet<>();
        // mapsData must be non-null; lines that do not name an app .so make parseSoLine return
        // null and are skipped.
        String[] lines = mapsData.split("\n");

        for (String line : lines) {
            String[] parts = parseSoLine(line);
            if (parts != null) {
                String pathWithOffset = parts[1];
                String uuid = getInstance().getCachedUuid(pathWithOffset);
                // Libraries are deduplicated by short name and the first line with a non-empty
                // UUID wins; a line whose UUID is empty does not claim the name, so a later line
                // can still add it.
                if (!TextUtils.isEmpty(uuid)
                        && !processedLibs.contains(parts[0])) {
                    processedLibs.add(parts[0]);
                    // 添加到 libraries JSON
                    JSONObject libObj = new JSONObject();
                    // 库名如liba.so, 不带偏移和路径
                    JSONUtils.putValueIfValid(libObj, "lib_name", parts[0]);  // 不带偏移的lib名称
                    JSONUtils.putValueIfValid(libObj, "lib_uuid", uuid);      // UUID
                    libraries.put(libObj);
                }
            }
        }
        return libraries;
    }

    /**
     * 格式化 UUID 字符串：前 16 个字符按字节倒序重排，长度不少于 32 时再拼接第 16~32 个字符和一个 '0'，结果转为大写
     */
    public static String formatUuid(String unformattedUuid) {
        StringBuilder buildId = new StringBuilder();
        if (unformattedUuid == null) {
            return buildId.toString();
        }
        try {
            // Example: "0123456789abcdef0123456789abcdef" gives
            // "67452301AB89EFCD0123456789ABCDEF0"; inputs of 16 to 31 characters keep only the 16
            // reordered characters, and shorter ones come back unchanged but uppercased.
            if (unformattedUuid.length() < 16) {
                buildId.append(unformattedUuid);
            } else {
                // 构建 UUID 格式的 BuildId
                buildId.append(unformattedUuid.charAt(6));
                buildId.append(unformattedUuid.charAt(7));
                buildId.append(unformattedUuid.charAt(4));
                buildId.append(unformattedUuid.charAt(5));
                buildId.append(unformattedUuid.charAt(2));
                buildId.append(unformattedUuid.charAt(3));
                buildId.append(unformattedUuid.charAt(0));
                buildId.append(unformattedUuid.charAt(1));
                buildId.append(unformattedUuid.charAt(10));
                buildId.append(unformattedUuid.charAt(11));
                buildId.append(unformattedUuid.charAt(8));
                buildId.append(unformattedUuid.charAt(9));
                buildId.append(unformattedUuid.charAt(14));
                buildId.append(unformattedUuid.charAt(15));
                buildId.append(unformattedUuid.charAt(12));
                buildId.append(unformattedUuid.charAt(13));
                // 后面拼接第 16~32 个字符和一个 '0'
                if (unformattedUuid.length() >= 32) {
                    buildId.append(unformattedUuid, 16, 32);
                    buildId.append('0');
                }
            }
        }catch (Throwable ignore) {}
        return buildId.toString().toUpperCase();
    }
}
