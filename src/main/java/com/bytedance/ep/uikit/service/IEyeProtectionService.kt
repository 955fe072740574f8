package com.bytedance.ep.uikit.service

import com.bytedance.news.common.service.manager.IService

/**
 * Tells the uikit whether eye-protection mode (the warm status bar) is on.
 */
interface IEyeProtectionService : IService {
    fun isEeyProtectionModeActive(): Boolean
}
