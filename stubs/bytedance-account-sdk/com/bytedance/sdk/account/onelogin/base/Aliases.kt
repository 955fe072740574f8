package com.bytedance.sdk.account.onelogin.base

/*
 * Stand-in for the maker's account SDK: the older generation's name of the sent code's callback,
 * the same type as OneLoginTaskBase.
 */
typealias f = OneLoginTaskBase
