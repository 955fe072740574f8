package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.IUiService

/** Shows schemas as full pages. */
interface IPageService : IUiService
