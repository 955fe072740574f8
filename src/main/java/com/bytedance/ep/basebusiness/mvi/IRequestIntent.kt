/*
 * Intent that supplies a network call returning an ApiResponse of R.
 */
package com.bytedance.ep.basebusiness.mvi

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.retrofit2.Call

interface IRequestIntent<R>: IIntent {

    fun request(): Call<ApiResponse<R>>
}
