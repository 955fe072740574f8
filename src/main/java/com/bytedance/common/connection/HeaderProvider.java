/*
 * Contract for supplying string header maps and for merging a given map.
 */
package com.bytedance.common.connection;

import java.util.Map;

public interface HeaderProvider {

    Map<String, String> getHeaders();
    Map<String, String> mergeHeaders(Map<String, String> map);
}
