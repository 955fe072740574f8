/*
 * Declares web setup and queries. getForest may return null, and initTTWebView takes an array of
 * safe domains plus common params whose values may be null. Bridge methods are registered either
 * by name with a BridgeAttachable class or as any object. Received messages reach listeners as a
 * name and a map, and several Boolean checks take a url string.
 */
package com.bytedance.ep.i_web

import android.app.Application
import android.content.Context
import com.bytedance.ep.web.bridge.BridgeAttachable
import com.bytedance.forest.Forest
import com.bytedance.news.common.service.manager.IService

interface IWebService : IService {

    fun getForest(): Forest?

    fun initForest(context: Application)

    fun initTTWebView(safeDomain: Array<String>, commonParams: Map<String, String?>)

    fun registerBridgeMethodV1(method: String, iBridge: Class<out BridgeAttachable>)

    fun registerBridgeMethodV2(obj: Any)

    fun init(listener: JsEventListener)

    fun addReceivedMsgListener(listener: (String, Map<String, Any?>) -> Unit)

    fun removeReceivedMsgListener(listener: (String, Map<String, Any?>) -> Unit)

    fun initSecLink(context: Context)

    fun isCommonParamsSafeHost(url: String): Boolean

    fun setSafeLinkEnable(enable: Boolean)

    fun isSafeDomain(url: String): Boolean

    fun isCookieSafeHost(url: String): Boolean

    fun getSafeHost(): List<String>?

    fun needInitIndependent(context: Context): Boolean

    fun deleteGpuCache(context: Context)

    fun getWebkitType(): String
}
