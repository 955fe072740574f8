/*
 * Receives each resolved experiment value with its source, group and optional float params.
 */
package com.bytedance.dataplatform;

import android.util.Pair;

import java.util.List;

public interface ExposureListener {
    void reportExposure(String key, Object value, String source, String group, List<Pair<String, Float>> params);
}
