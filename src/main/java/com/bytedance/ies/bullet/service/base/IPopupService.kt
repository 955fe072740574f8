package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.IUiService

/** Shows schemas as popups over the current page; the popups now open. */
interface IPopupService : IUiService {
    fun getInstances(): List<UiInstance>
}

typealias IPopUpService = IPopupService
