/*
 * Implements PageInfoProvider by forwarding every query to an optional delegate. Subclasses can
 * override single methods and keep forwarding the rest. Without a delegate, every text query
 * returns null, the fragment is null and the page counts as not visible. Each method first lets
 * the redirect hook return its own result.
 */
package com.bytedance.ep.m_home.common.page

import androidx.fragment.app.Fragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * The delegate is fixed at construction and may be null.
 */
open class DelegatingPageInfoProvider(private val delegate: PageInfoProvider?) : PageInfoProvider {

    /**
     * Each override follows the same pattern: if the hook supplies a result it is cast and
     * returned, otherwise the delegate's answer is returned.
     */
    override fun onGetPageName(): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12140)
        if (result.isSupported) {
            return result.result as String?
        }
        return delegate?.onGetPageName()
    }

    override fun onGetPathStartScene(): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12139)
        if (result.isSupported) {
            return result.result as String?
        }
        return delegate?.onGetPathStartScene()
    }

    override fun onGetPathStartPosition(): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12142)
        if (result.isSupported) {
            return result.result as String?
        }
        return delegate?.onGetPathStartPosition()
    }

    override fun onGetSourcePosition(): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12141)
        if (result.isSupported) {
            return result.result as String?
        }
        return delegate?.onGetSourcePosition()
    }

    override fun onGetEventPageName(): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12146)
        if (result.isSupported) {
            return result.result as String?
        }
        return delegate?.onGetEventPageName()
    }

    override fun onGetSourceScene(): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12144)
        if (result.isSupported) {
            return result.result as String?
        }
        return delegate?.onGetSourceScene()
    }

    override fun onGetSourceTab(): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12143)
        if (result.isSupported) {
            return result.result as String?
        }
        return delegate?.onGetSourceTab()
    }

    override fun onGetPageFragment(): Fragment? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12147)
        if (result.isSupported) {
            return result.result as Fragment?
        }
        return delegate?.onGetPageFragment()
    }

    /**
     * The comparison with true turns a missing delegate into false rather than null.
     */
    override fun isPageVisible(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12145)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return delegate?.isPageVisible() == true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
