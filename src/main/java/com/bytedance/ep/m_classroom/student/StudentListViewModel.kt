/*
 * Loads a student list page by page from StudentListController and exposes it as LiveData for a
 * list UI. loadPage asks for the slice at offset, and onPageSuccess advances offset, records
 * has_more and publishes the response, which items maps into view items. The loading and hasMore
 * flags are shared by loadPage and both handlers. They keep one request in flight at a time and
 * stop requests after the last page.
 */
package com.bytedance.ep.m_classroom.student

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.ep.m_classroom.network.LoadStatus
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.user.api.StudentListController

import edu.drariza.student.list.GetUserListResponse
import edu.drariza.student.list.UserAttr

import javax.inject.Inject

class StudentListViewModel @Inject constructor(
        private val userInfoManager: StudentListController
) : BaseViewModel() {

    /**
     * Counts every user returned so far, including those later dropped for an empty nickname, so
     * it tracks the server's positions.
     */
    private var offset = 0
    private var loading = false

    private val loadStatusData = MutableLiveData<LoadStatus>()
    val loadStatus: LiveData<LoadStatus> = loadStatusData

    private var hasMore = true
    val responseData = MutableLiveData<GetUserListResponse>()

    /**
     * Built from the latest response alone, so earlier pages are not merged into this list.
     */
    val items = Transformations.map(responseData) { response ->
        return@map buildItemList(response)
    }

    private fun buildItemList(response: GetUserListResponse): List<DiffableItem> {
        return mutableListOf<DiffableItem>().apply {
            addAll(response.user_list.toStudentViewItems())
            // Footer item once every student has been loaded
            if (!hasMore) {
                add(StudentItemDelegate())
            }
        }
    }

    private fun List<UserAttr>.toStudentViewItems(): List<StudentViewItem> {
        return filter { it.nickname.isNotEmpty() }.map {
            StudentViewItem(
                    userId = it.user_id,
                    name = it.nickname,
                    avatar = it.avatar_url,
                    online = it.online,
                    userAwardAttr = it.award_attr
            )
        }
    }

    fun loadPage(pageSize: Int = 40) {
        // Returns without a request while one is pending or once a response reported has_more as
        // false.
        if (!hasMore || loading) {
            return
        }
        loading = true
        // Read before the request so both handlers still know this was the first page, and only
        // that page drives loadStatus.
        val firstLoad = offset == 0
        if (firstLoad) {
            loadStatusData.value = LoadStatus.LOADING
        }
        val single = userInfoManager.getStudentList(offset, pageSize).doOnSuccess {
            onPageSuccess(firstLoad, it)
        }.doOnError {
            onPageError(firstLoad, it)
        }
        RxUtils.subscribe(single, disposables, {})
    }

    private fun onPageSuccess(firstLoad: Boolean, it: GetUserListResponse) {
        hasMore = it.has_more
        // The next page starts after the items of the last response
        offset += it.user_list.size
        responseData.value = it
        loading = false
        if (firstLoad) {
            loadStatusData.value = LoadStatus.SUCCESS
        }
    }

    private fun onPageError(firstLoad: Boolean, it: Throwable) {
        // offset stays unchanged, so the next loadPage call asks for the same page again.
        loading = false
        if (firstLoad) {
            loadStatusData.value = LoadStatus.ERROR
        }
    }

    companion object

}
