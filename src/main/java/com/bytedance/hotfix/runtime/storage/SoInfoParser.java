/*
 * Parses a text file describing native libraries into SoInfo records and caches each non-empty
 * result in a static map keyed by absolute path. load validates the file and serves cached
 * results; otherwise it calls parseFile, which reads one record per line.
 */
package com.bytedance.hotfix.runtime.storage;

import com.bytedance.hotfix.common.utils.FileUtils2;
import com.bytedance.hotfix.runtime.exception.SoInfoParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoInfoParser {
    /**
     * Nothing here clears this map, so a path parsed once keeps returning the same list even if
     * the file changes later.
     */
    private static final Map<String, List<SoInfo>> cache = new HashMap<>();

    /**
     * 解析 .so 信息文件，并缓存结果
     * @param file .so 信息文件
     * @return .so 信息，文件无效或无内容时返回 null
     */
    public static List<SoInfo> load(File file) {
        if (!FileUtils2.isValidFile(file)) {
            return null;
        }

        String path = file.getAbsolutePath();
        List<SoInfo> result = cache.get(path);
        if (result == null) {
            result = parseFile(file);
            // Empty results are neither cached nor returned as a list; the caller gets null and
            // the next call parses the file again.
            if (result.size() == 0) {
                return null;
            }
            cache.put(path, result);
        }

        return result;
    }

    /**
     * 解析 .so 信息文件
     */
    private static List<SoInfo> parseFile(File file) {
        List<SoInfo> soInfos = new ArrayList<>();

        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis, Charset.forName("UTF-8")));
            String line;
            while ((line = br.readLine()) != null) {
                // Each line is space-separated: name, enabled flag, then key=value attributes. For
                // example, "libx.so true k=v" gives name libx.so, enabled true and attribute k
                // mapped to v; any flag text other than true, ignoring case, gives false.
                String[] items = line.split(" ");

                SoInfo soInfo = new SoInfo();
                soInfo.name = items[0];
                soInfo.enabled = Boolean.parseBoolean(items[1]);

                String[] parts;
                for (int i = 2; i < items.length; i++) {
                    parts = items[i].split("=");
                    soInfo.putAttribute(parts[0], parts[1]);
                }

                soInfos.add(soInfo);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // SoInfoParseException must be unchecked, since parseFile declares no throws clause,
            // so a read failure reaches load's callers as a runtime exception.
            throw new SoInfoParseException(String.format("read %s failed. ", file.getAbsolutePath()), e);
        } finally {
            // Each close sits in its own try, so a failure closing the stream still lets the
            // reader be closed.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return soInfos;
    }

    /**
     * .so信息
     */
    public static class SoInfo {
        public String name;
        public boolean enabled;

        private Map<String, String> attributes = new HashMap<>();

        public Map<String, String> getAttributes() {
            return attributes;
        }

        public void putAttribute(String key, String value) {
            attributes.put(key, value);
        }
    }
}
