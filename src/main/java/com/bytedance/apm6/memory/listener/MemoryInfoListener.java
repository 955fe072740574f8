/*
 * Callback that receives each collected memory sample.
 */
package com.bytedance.apm6.memory.listener;

import com.bytedance.apm6.memory.info.MemoryCollectInfo;

public interface MemoryInfoListener {
    void onMemoryInfo(MemoryCollectInfo collectInfo);
}
