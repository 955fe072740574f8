/*
 * Lets a request through the chain with one extra X-TT-ENV entry when AppConfig is ready and has a
 * non-empty flavor. The entries of request.c() are copied into a list, and a b_2 pair of
 * "X-TT-ENV" and the flavor is appended. The list is then written back through request.k() before
 * chain.a(request) proceeds.
 */
package com.bytedance.ep.m_classroom.network.interceptor

import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b.b_2
import com.bytedance.retrofit2.c.a_2
import com.bytedance.retrofit2.v

// BOE环境下，若没有值与当前环境不同的X-TT-ENV头，则为请求补充X-TT-ENV头
class BoeHeaderInterceptor : a_2 {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * When PatchProxy reports the call as supported, its result is returned instead of the body;
     * every method below begins with the same check.
     */
    override fun a(chain: a_2.a_3): v<*> {
        val patchProxyResult = PatchProxy.proxy(arrayOf(chain), this, changeQuickRedirect, false, 8578)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as v<*>
        }
        var request = chain.a()
        val extraHeaderList: ArrayList<b_2> = ArrayList()
        extraHeaderList.addAll(request.c())

        AppLogger.debug("BoeInterceptor", "intercept , boe = ${AppConfig.ready} ")
        try {
            if (AppConfig.ready && AppConfig.flavor.isNotEmpty()) {
                // The append is skipped only when an X-TT-ENV entry holds a different value. An
                // existing entry equal to the flavor still gets a second one added.
                if (extraHeaderList.firstOrNull {
                            it.a() == "X-TT-ENV" && it.b() != AppConfig.flavor
                        } == null) {
                    extraHeaderList.add(b_2("X-TT-ENV", AppConfig.flavor))
                }
            }

        } catch (e: Exception) {
            // A failure here is only printed, and the request still goes on with whatever the list
            // holds.
            e.printStackTrace()
        }
        request = request.k().a(extraHeaderList).a()
        return chain.a(request)
    }
}
