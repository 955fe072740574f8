package com.bytedance.sdk.account.api

import com.bytedance.sdk.account.AccountExtraApi
import com.bytedance.sdk.account.AccountProvider
import com.bytedance.sdk.account.legacy.AccountLegacyApi

/**
 * 账户的API接口服务，对所有api进行聚合，统一对外提供。
 *
 */
interface AccountApi : ApiRequester, ApiCallbacks, AccountLegacyApi, AccountExtraApi, AccountProvider, ChangeMobileApi
