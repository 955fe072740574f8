/*
 * Service interface whose single method takes a URL and returns a Boolean.
 */
package com.bytedance.ep.i_lynx

import com.bytedance.news.common.service.manager.IService

interface ILynxService : IService {
    fun triggerLynxDevTool(url: String) : Boolean
}
