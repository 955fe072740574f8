/*
 * Keeps per-page banner lists, per-page callbacks and page indexes in memory, plus a list of
 * deleted page names read once from a single-process Keva repo. Storing banners for a page through
 * setBanners also notifies the callback registered for that page, so setListener must come before
 * setBanners for the notice to arrive.
 */
package com.bytedance.ep.m_operation.floatbusiness

import com.bytedance.ep.i_operation.OperationCallback
import com.bytedance.ep.rpc_idl.model.ep.modelbanner.Banner
import com.bytedance.keva.Keva

object FloatAdCache {

    private const val KEVA_REPO_NAME_FLOAT = "float_ad_message"
    private const val KEY_ALREADY_DELETE = "already_delete"

    /**
     * Returns the cache's own mutable list, so callers that add or remove entries change the
     * cached list directly.
     */
    val alreadyDeleted: MutableList<String> get() = alreadyDeletedPages

    private val kevaLazy = lazy {
        Keva.getRepo(KEVA_REPO_NAME_FLOAT, Keva.MODE_SINGLE_PROCESS) }
    private val keva by kevaLazy
    /**
     * Keys are nullable, so a null page name is a valid slot: getBanners(null) returns whatever
     * setBanners(null, ...) stored.
     */
    private val bannersByPage = HashMap<String?, List<Banner>?>()
    private val listenersByPage = mutableMapOf<String, OperationCallback?>()
    private val pageIndexes = mutableMapOf<String, Int>()
    /**
     * Evaluated when the object is first initialized, which forces the lazy repo open at that
     * moment rather than deferring it.
     */
    private var alreadyDeletedPages: MutableList<String> =
        keva.getStringArray(KEY_ALREADY_DELETE, arrayOf()).toMutableList()

    fun getBanners(pageName: String?): List<Banner>? {
       return bannersByPage[pageName]
    }

    fun setPageIndex(pageName: String, index: Int) {
       pageIndexes[pageName] = index
   }

    fun setListener(pageName: String, listener: OperationCallback?) {
        listenersByPage[pageName] = listener
    }

    fun setBanners(pageName: String?, banners: List<Banner>?) {
        bannersByPage[pageName] = banners
        // A null page name finds no callback here, because callbacks can only be registered under
        // non-null names.
        listenersByPage[pageName]?.onDialogComplete()
    }
}
