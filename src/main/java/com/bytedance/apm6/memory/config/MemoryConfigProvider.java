/*
 * Supplies the MemoryConfig that memory collection should use.
 */
package com.bytedance.apm6.memory.config;

public interface MemoryConfigProvider {
    MemoryConfig getConfig();
}
