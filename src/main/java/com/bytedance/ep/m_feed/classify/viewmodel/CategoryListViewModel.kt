/*
 * Fetches the category list asynchronously and publishes it through categories. postValue lets the
 * network callback deliver the result from any thread. A transport failure posts an empty list. A
 * response that arrives but is unusable posts nothing, so observers keep their previous value.
 */
package com.bytedance.ep.m_feed.classify.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicategory.Category
import com.bytedance.ep.rpc_idl.model.ep.apicategory.CategoryResponse
import com.bytedance.ep.rpc_idl.rpc.CategoryApiService
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse as Response

class CategoryListViewModel : ViewModel() {

    val categories = MutableLiveData<List<Category>>()

    fun fetchCategories() {
        ApiServiceFactory.createService(CategoryApiService::class.java).category(null)
            .enqueue(object : Callback<ApiResponse<CategoryResponse>> {
                override fun onResponse(
                    call: Call<ApiResponse<CategoryResponse>>?,
                    response: Response<ApiResponse<CategoryResponse>>?
                ) {
                    // A failed HTTP status, a non-ok API flag, a missing body or a missing list
                    // all return without posting.
                    if (response == null || !response.isSuccessful() || response.body()?.isApiOk != true) {
                        return
                    }
                    val categoryList = response.body()?.data?.dataList ?: return
                    categories.postValue((categoryList))
                }

                override fun onFailure(
                    call: Call<ApiResponse<CategoryResponse>>?,
                    throwable: Throwable?
                ) {
                    // Observers get a value here even when the request never completes.
                    categories.postValue((ArrayList<Category>()))
                }
            })
    }
}
