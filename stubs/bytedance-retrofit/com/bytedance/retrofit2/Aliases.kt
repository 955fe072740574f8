package com.bytedance.retrofit2

/*
 * Stand-in for the maker's retrofit fork (not served): the readable names the app's Kotlin code
 * uses for the call, its callback and its answer, which are the same types as b_2, e and v.
 */

typealias Call<T> = b_2<T>

typealias Callback<T> = e<T>

typealias SsResponse<T> = v<T>

typealias Response<T> = v<T>
