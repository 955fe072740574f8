/*
 * Receives a raw integer progress value, which each implementer scales itself.
 */
package com.bytedance.ep.m_home.discovery.category_block.progress

interface ProgressListener {
    fun updateProgress(progress: Int)
}
