/*
 * Search contract: lifecycle-scoped observers receive hint strings, and the search page opens with
 * a hint, context and optional extras.
 */
package com.bytedance.ep.i_study

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.bytedance.news.common.service.manager.IService

interface IStudyService : IService {
    // 搜索框内容变化监听观察者
    fun observeHintUpdate(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit)
    fun updateHint()
    /**
     * 跳转搜索页
     */
    fun jumpToSearchPage(hint: String, ctx: Context, extras: Map<String, Any>?)
}
