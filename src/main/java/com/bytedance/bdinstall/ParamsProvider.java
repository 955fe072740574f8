/*
 * Supplies a map of named parameter values when asked.
 */
package com.bytedance.bdinstall;

import java.util.Map;

public interface ParamsProvider {
    Map<String, Object> getParams();
}
