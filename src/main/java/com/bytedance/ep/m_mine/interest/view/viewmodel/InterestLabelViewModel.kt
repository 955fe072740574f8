/*
 * Fetches interest categories and the user's chosen interest ids from network services, and
 * publishes the results, load progress and save progress through LiveData for the page to observe.
 * loadCategories uses an asynchronous callback and sets labelsData. loadCategoriesAndInterests
 * runs both requests concurrently in viewModelScope and posts the pair to labelsWithIdsData. Both
 * mark pageState as Loading first and end with Success or Error. updateLabels lets the page
 * replace labelsData directly, and saveInterests sends the chosen ids as one comma-joined string
 * and reports the outcome through saveState.
 */
package com.bytedance.ep.m_mine.interest.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.m_mine.interest.InterestLabelMapper
import com.bytedance.ep.m_mine.interest.model.InterestLabel
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicategory.CategoryResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.SaveUserInterestsResponse
import com.bytedance.ep.rpc_idl.rpc.CategoryApiService
import com.bytedance.ep.rpc_idl.rpc.UserApiService
import com.bytedance.ep.utils.LogHelper
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 *
 * 拉取标签：loadCategories
 * 标签数据: labelsData
 * 更新标签: updateLabels + labelsData
 * 页面加载状态: pageState
 * 兴趣列表保存接口: saveInterests
 * 兴趣列表保存状态: saveState
 *
 * 同时拉取标签列表及用户已选标签：loadCategoriesAndInterests
 * 标签列表及用户已选标签列表: labelsWithIdsData
 */
class InterestLabelViewModel : ViewModel() {
    private val labelsData = MutableLiveData<List<InterestLabel>>()
    /**
     * Pairs the mapped category labels with the user's already chosen ids; only
     * loadCategoriesAndInterests fills it.
     */
    private val labelsWithIdsData = MutableLiveData<Pair<List<InterestLabel>, List<Long>?>>()
    private val pageState = MutableLiveData<PageListState>()
    private val saveState = MutableLiveData<Int>()

    fun getLabels(): MutableLiveData<List<InterestLabel>> = labelsData
    fun getLabelsWithIds(): MutableLiveData<Pair<List<InterestLabel>, List<Long>?>> = labelsWithIdsData
    fun getPageState(): MutableLiveData<PageListState> = pageState
    fun getSaveState(): MutableLiveData<Int> = saveState

    /**
     * 调用 CategoryApi 获取标签数据
     */
    fun loadCategories() {
        // This is set before the request starts, so observers see Loading even if the request
        // fails at once.
        pageState.value = PageListState.Loading
        ApiServiceFactory.createService(CategoryApiService::class.java).category(true)
            .a(object : e<ApiResponse<CategoryResponse>> {
                override fun onFailure(call: b_2<ApiResponse<CategoryResponse>>, t: Throwable?) {
                    LogHelper.debug("InterestLabelPage", "refreshCategories fail")
                    // A null throwable is replaced by ApiException(-1, "unknown error"), so Error
                    // always carries a cause.
                    pageState.value = PageListState.Error(t ?: ApiException(-1, "unknown error"))
                }

                override fun onResponse(
                    call: b_2<ApiResponse<CategoryResponse>>,
                    response: v<ApiResponse<CategoryResponse>>?
                ) {
                    // A missing response, a false d() result, or a body whose isApiOk is not true
                    // all count as failure. The error code and message fall back to -1 and
                    // "unknown error" when the body lacks them.
                    if (response == null || !response.d() || response.e()
                            ?.isApiOk != true
                    ) {
                        pageState.value = PageListState.Error(
                            ApiException(
                                response?.e()?.errCode
                                    ?: -1, response?.e()?.message ?: "unknown error"
                            )
                        )
                    } else {
                        // labelsData is set before pageState turns Success, so observers reacting
                        // to Success can already read the labels.
                        labelsData.value =
                            InterestLabelMapper.toInterestLabels(response.e()?.data?.dataList)
                        pageState.value = PageListState.Success
                    }
                }

            })
    }

    /**
     * 调用 CategoryApi（获取标签数据）、UserApi（获取用户已选标签）获取数据
     */
    fun loadCategoriesAndInterests() {
        pageState.value = PageListState.Loading

        // This runs on the IO dispatcher, which is why the results below use postValue instead of
        // setting value. The job is cancelled with viewModelScope when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            // Both requests start before either is awaited, so they run concurrently. Any
            // exception becomes null and is later treated as failure.
            val categoriesTask = async {
                try {
                    ApiServiceFactory.createService(
                        CategoryApiService::class.java
                    ).category(true).a()
                } catch (e: Exception) {
                    null
                }
            }

            val interestIdsTask = async {
                try {
                    ApiServiceFactory.createService(
                        UserApiService::class.java
                    ).getUserInterests().a()
                } catch (e: Exception) {
                    null
                }
            }

            val categoriesResponse = categoriesTask.await()
            val idsResponse = interestIdsTask.await()

            // Succeeds only if both calls succeed at the HTTP level and both bodies are API-ok,
            // as in loadCategories.
            if (categoriesResponse?.d() == true
                && categoriesResponse.e()?.isApiOk == true
                && idsResponse?.d() == true
                && idsResponse.e()?.isApiOk == true
            ) {
                pageState.postValue(PageListState.Success)
                // The labels fall back to an empty list, so the first element is never null. The
                // ids stay as the body gives them and may be null.
                labelsWithIdsData.postValue(
                    Pair(
                        InterestLabelMapper.toInterestLabels(categoriesResponse.e()?.data?.dataList).orEmpty(),
                        idsResponse.e()?.data?.interests
                    )
                )
            } else {
                // The message records each d() result, or null for a call that threw. A response
                // that passed d() but failed isApiOk still shows true here.
                pageState.postValue(
                    PageListState.Error(
                        Throwable(
                            "categoriesResponse.isSuccessful=${categoriesResponse?.d()}, " +
                                    "idsResponse.isSuccessful=${idsResponse?.d()}"
                        )
                    )
                )
            }
        }
    }

    /**
     * This uses setValue, so it must be called on the main thread; observers receive the new list
     * synchronously.
     */
    fun updateLabels(data: List<InterestLabel>) {
        labelsData.value = data
    }

    fun saveInterests(secondLabels: List<Long>) {
        // 保存状态：1 保存中，0 保存成功，2 保存失败
        saveState.value = 1
        // The ids are sent as one string; for example, [12, 34] becomes "12,34".
        val result = joinIds(secondLabels)
        ApiServiceFactory.createService(UserApiService::class.java)
            .saveUserInterests(result).a(object : e<ApiResponse<SaveUserInterestsResponse>> {
                override fun onFailure(
                    call: b_2<ApiResponse<SaveUserInterestsResponse>>,
                    t: Throwable?
                ) {
                    // A transport failure ends in state 2, the same value as an unsuccessful
                    // response.
                    saveState.value = 2
                    LogHelper.debug("InterestLabelPage", "saveInterestLabel fail")
                }

                override fun onResponse(
                    call: b_2<ApiResponse<SaveUserInterestsResponse>>,
                    response: v<ApiResponse<SaveUserInterestsResponse>>?
                ) {
                    if (response == null || !response.d() || response.e()
                            ?.isApiOk != true
                    ) {
                        saveState.value = 2
                        LogHelper.debug("InterestLabelPage", "saveInterestLabel unSuccessful")
                    } else {
                        saveState.value = 0
                        LogHelper.debug("InterestLabelPage", "saveInterestLabel Successful")
                    }
                }
            })
    }

    /**
     * Appends each item's toString with a trailing comma, then drops the last comma. An empty list
     * yields an empty string.
     */
    private fun joinIds(list: List<*>): String {
        return StringBuilder().apply {
            for (item in list) {
                append(item.toString())
                append(",")
            }

            if (isNotEmpty()) {
                deleteAt(lastIndex)
            }
        }.toString()
    }
}
