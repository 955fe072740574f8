/*
 * Drives a paged list over a network call. Subclasses supply the call and say how to read items,
 * cursors and page flags from a response, while the base class keeps the items, the cursors and
 * the loading flags. refresh and loadMore (and loadWithDirection when hasMore is true) set
 * refreshing and direction, publish Loading, and enqueue the call with this object as the
 * Callback. onResponse or onFailure then clears loading, updates items through handleResponse, and
 * publishes the outcome on state, refreshData or loadMoreData. refresh can instead serve data from
 * getCachedData without a request, and each handled page is passed to onCacheLoaded.
 */
package com.bytedance.ep.basebusiness.pagelist

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.pagelist.state.PageListState as PageListCacheData
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.utils.reportError
import com.bytedance.ep.basebusiness.utils.reportResponse
import com.bytedance.ep.basebusiness.utils.reportResponseFailure
import com.bytedance.ep.basebusiness.utils.reportSuccess
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.qualitystat.data.QualityRequestParams
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.services.apm.api.EnsureManager

/*
基础分页加载ViewModel，支持：
下拉刷新，上拉加载
cache -> network缓存数据机制
刷新成功后，覆盖原有数据
 */
abstract class PageListViewModel<P : ApiResponse<*>, T : DiffableItem> : ViewModel(), LifecycleObserver, Callback<P> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Guards against overlapping requests. It is set before each enqueue and cleared first in
     * onResponse and onFailure.
     */
    var loading = false
        private set
    open var cursor: Long = 0
    open var nextCursor: Long = 0
    /**
     * Defaults to false. When a subclass makes it true, the list pages both ways: BACKWARD pages
     * are prepended, and hasPrevious and nextCursor come into play.
     */
    open val hasMore: Boolean = false
    /**
     * Starts true, so needsInitialLoad is true before the first reply. While true, the next
     * handled page replaces items instead of adding to them.
     */
    var refreshing = true
    open val qualityScene: QualityScene? = null
    var direction: ListDirection = ListDirection.FORWARD
        private set
    open var hasPrevious: Boolean = true
    open var loadMoreEnabled = true
    // 一次性变量，请求结束后会被reset为""，用作质量数据上报时的 reason
    var reason: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 1176).isSupported) return
            field = value
        }

    val items: MutableList<T> = mutableListOf()
    val refreshData = MutableLiveData<List<T>>()
    val loadMoreData = MutableLiveData<List<T>>()
    /**
     * On each change of either source, it emits the whole items list and ignores the page it was
     * given.
     */
    private val combinedData = MediatorLiveData<List<T>>().apply {
        addSource(refreshData) { data ->
            if (PatchProxy.proxy(arrayOf<Any?>(this, this@PageListViewModel, data), null, changeQuickRedirect, true, 1187).isSupported) {
                return@addSource
            }
            value = items
        }

        addSource(loadMoreData) { data ->
            if (PatchProxy.proxy(arrayOf<Any?>(this, this@PageListViewModel, data), null, changeQuickRedirect, true, 1180).isSupported) {
                return@addSource
            }
            value = items
        }
    }

    open fun getCachedData(): PageListCacheData<T>? {
        return null
    }

    val state = MutableLiveData<PageListState>()

    /**
     * 加载列表数据
     *
     * @param forceNetwork     是否强制拉取网络数据
     * @param isRefresh        是否重置分页游标
     */
    open fun refresh(forceNetwork: Boolean = true, isRefresh: Boolean = false) {
        if (PatchProxy.proxy(arrayOf<Any?>(forceNetwork, isRefresh), this, changeQuickRedirect, false, 1177).isSupported) return
        // The cache is used only when forceNetwork is false and the cached items are non-empty.
        // For example, refresh(false) with 3 cached items returns below without a request, while
        // an empty cache falls through to the network.
        val cacheData = getCachedData()?.takeIf {
            // 强制网络模式下，不取缓存
            // 缓存数据为空数据或者缓存数据为空，不取缓存
            !(forceNetwork || it.items.isNullOrEmpty())
        }
        if (cacheData != null) {
            cacheData.loaded = true
            loadMoreEnabled = cacheData.hasMore
            refreshing = cacheData.refreshing
            cursor = cacheData.timestamp
            if (refreshing) {
                // Items are replaced only when the cache was saved during a refresh. Otherwise the
                // cached items are still emitted below, but items is left as is.
                items.clear()
                cacheData.items?.let { items.addAll(it) }
            }
            refreshData.value = cacheData.items
            onCacheUpdated(cacheData)
            state.value = PageListState.Success
            // No request is made, so loading is left unchanged.
            return
        }
        if (loading) {
            return
        }

        loading = true
        refreshing = true
        // isRefresh resets paging: both cursors go to 0 and both paging flags are re-enabled.
        if (isRefresh) {
            nextCursor = 0
            cursor = 0
            loadMoreEnabled = true
            hasPrevious = true
        }

        if (hasMore) {
            // In two-way mode with no earlier page left there is nothing to fetch, so loading is
            // cleared and Success is published.
            if (!hasPrevious) {
                loading = false
                state.value = PageListState.Success
                return
            }
            // A refresh with isRefresh false becomes a backward page, because loadWithDirection
            // picks BACKWARD when refreshing is false.
            refreshing = isRefresh
            loadWithDirection()
        } else {
            reportQualityStat()
            val call = createCall()
            state.value = PageListState.Loading
            call.enqueue(this)
        }
    }

    fun needsInitialLoad(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1171)
        if (result.isSupported) return result.result as Boolean
        return refreshing || items.isEmpty()
    }

    fun canLoadPrevious(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1178)
        if (result.isSupported) return result.result as Boolean
        return direction == ListDirection.BACKWARD && hasMore && hasPrevious
    }

    fun canLoadNext(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1182)
        if (result.isSupported) return result.result as Boolean
        return hasMore && !refreshing
    }

    fun loadWithDirection() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1181).isSupported) return
        loading = true
        // No quality report is sent on this path, unlike in refresh and loadMore.
        direction = if (refreshing) ListDirection.FORWARD else ListDirection.BACKWARD
        val call = createCall()
        state.value = PageListState.Loading
        call.enqueue(this)
    }

    /**
     * 加载更多
     */
    open fun loadMore() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1189).isSupported) return
        // Does nothing while a request is in flight, or after the last forward reply reported no
        // next page.
        if (!loading && loadMoreEnabled) {
            loading = true
            refreshing = false
            direction = ListDirection.FORWARD
            reportQualityStat()
            val call = createCall()
            state.value = PageListState.Loading
            call.enqueue(this)
        }
    }

    open fun getReportCallback(): ((builder: QualityEventBuilder) -> Unit)? = null

    private fun resolveReason(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1173)
        if (result.isSupported) return result.result as String
        // An explicit reason wins. Otherwise any non-refresh request is "load_more" unless it is a
        // backward page in two-way mode; for example, refreshing false, hasMore true and BACKWARD
        // give "refresh".
        return reason.takeIf { it.isNotEmpty() }
                ?: if (!refreshing && (!hasMore || direction != ListDirection.BACKWARD)) "load_more" else "refresh"
    }

    private fun reportQualityStat() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1185).isSupported) return
        qualityScene?.run {
            QualityRequestParams(this, resolveReason()).reportSuccess(null)
        }
    }

    private fun <D> reportResponseStat(ssResponse: SsResponse<ApiResponse<D>>, callback: ((QualityEventBuilder) -> Unit)?) {
        if (PatchProxy.proxy(arrayOf<Any?>(ssResponse, callback), this, changeQuickRedirect, false, 1179).isSupported) return
        qualityScene?.run {
            QualityRequestParams(this, resolveReason()).reportResponse(ssResponse, callback)
        }
    }

    private fun <D> reportErrorStat(throwable: Throwable?, ssResponse: SsResponse<ApiResponse<D>>?, callback: ((QualityEventBuilder) -> Unit)?) {
        if (PatchProxy.proxy(arrayOf<Any?>(throwable, ssResponse, callback), this, changeQuickRedirect, false, 1169).isSupported) return
        qualityScene?.run {
            if (ssResponse != null) {
                QualityRequestParams(this, resolveReason()).reportResponseFailure(ssResponse, -10000, callback)
            } else {
                QualityRequestParams(this, resolveReason()).reportError(throwable, callback)
            }
        }
    }

    open fun handleErrorResponse(response: SsResponse<P>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 1172).isSupported) return
        // A missing response or body falls back to code -1 and "unknown error". The error is
        // reported to quality stats only when a response exists.
        val errorCode = response?.body()?.errCode ?: -1
        val errorMsg = response?.body()?.message ?: "unknown error"
        state.value = PageListState.Error(ApiException(errorCode, errorMsg))
        response?.run {
            reportErrorStat(null, this as SsResponse<ApiResponse<T>>, getReportCallback())
        }
    }

    open override fun onFailure(call: Call<P>?, throwable: Throwable?) {
        if (PatchProxy.proxy(arrayOf<Any?>(call, throwable), this, changeQuickRedirect, false, 1170).isSupported) return
        loading = false
        state.value = PageListState.Error(throwable ?: ApiException(-1, "unknown error"))
        EnsureManager.ensureNotReachHere(throwable)
        reportErrorStat<Any>(throwable, null, getReportCallback())
        reason = ""
    }

    open override fun onResponse(call: Call<P>?, response: SsResponse<P>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(call, response), this, changeQuickRedirect, false, 1190).isSupported) return
        loading = false
        // Success needs both a successful HTTP reply and a body whose isApiOk is true. Anything
        // else, including a null response, takes the error path.
        if (response?.isSuccessful() == true && response.body()?.isApiOk == true) {
            handleResponse(response.body())
            reportResponseStat(response as SsResponse<ApiResponse<T>>, getReportCallback())
        } else {
            handleErrorResponse(response)
        }
        // reason is one-shot: clearing it after every reply makes the next request fall back to
        // resolveReason's default.
        reason = ""
    }

    open fun refresh(forceNetwork: Boolean = true) {
        if (PatchProxy.proxy(arrayOf<Any?>(forceNetwork), this, changeQuickRedirect, false, 1184).isSupported) return
        // This overload always resets the cursors, unlike refresh(forceNetwork, false).
        refresh(forceNetwork, true)
    }

    abstract fun createCall(): Call<P>

    abstract fun extractItems(response: P): List<T>

    abstract fun extractCursor(response: P): Long

    abstract fun hasNextPage(response: P): Boolean

    open fun hasPreviousPage(response: P): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 1183)
        if (result.isSupported) return result.result as Boolean
        return false
    }

    open fun extractPreviousCursor(response: P): Long {
        val result = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 1186)
        if (result.isSupported) return result.result as Long
        return 0
    }

    open fun handleResponse(response: P) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 1192).isSupported) return
        val data = this.extractItems(response)
        // For example, in two-way mode with BACKWARD, items [c, d] and a page [a, b] give [a, b,
        // c, d]; a FORWARD page gives [c, d, a, b].
        if (refreshing) {
            items.clear()
        }

        if (hasMore) {
            if (direction == ListDirection.BACKWARD) {
                items.addAll(0, data)
            } else {
                items.addAll(data)
            }
        } else {
            items.addAll(data)
        }
        // Forward and refresh replies move the forward cursor and loadMoreEnabled. Backward and
        // refresh replies move hasPrevious and nextCursor, so each direction leaves the other's
        // state alone.
        if (refreshing || (direction == ListDirection.FORWARD)) {
            this.loadMoreEnabled = this.hasNextPage(response)
            this.cursor = this.extractCursor(response)
        }
        if (refreshing || (direction == ListDirection.BACKWARD)) {
            this.hasPrevious = this.hasPreviousPage(response)
            this.nextCursor = this.extractPreviousCursor(response)
        }

        // refreshData and loadMoreData carry only the new page, not the whole list. Empty is
        // published only on this branch, when items ends up empty.
        if (refreshing || (hasMore && (direction == ListDirection.BACKWARD))) {
            //刷新感知
            val list = mutableListOf<T>().apply { addAll(data) }
            refreshData.value = list
            state.value = if (items.isEmpty()) PageListState.Empty(ResourceUtils.getString(R.string.biz_empty_default_tip)) else PageListState.Success
        } else {
            //加载更多感知
            val list = mutableListOf<T>().apply { addAll(data) }
            loadMoreData.value = list
            state.value = PageListState.Success
        }

        // Runs after every handled page with the current flags, the items and the cursor as
        // timestamp. refresh reads these values back from getCachedData as hasMore, refreshing and
        // timestamp.
        onCacheLoaded(PageListCacheData(refreshing, loadMoreEnabled, items, timestamp = cursor))
    }

    /**
     * Empty hook run after each handled network page. It pairs with getCachedData, whose result
     * refresh can serve instead of making a request.
     */
    open fun onCacheLoaded(cacheData: PageListCacheData<T>) {
        if (PatchProxy.proxy(arrayOf<Any?>(cacheData), this, changeQuickRedirect, false, 1193).isSupported) return
    }

    /**
     * Empty hook run when refresh serves cached data instead of the network.
     */
    open fun onCacheUpdated(cacheData: PageListCacheData<T>) {
        if (PatchProxy.proxy(arrayOf<Any?>(cacheData), this, changeQuickRedirect, false, 1194).isSupported) return
    }

    enum class ListDirection(val value: Int) {
        FORWARD(1), BACKWARD(2)
    }
}
