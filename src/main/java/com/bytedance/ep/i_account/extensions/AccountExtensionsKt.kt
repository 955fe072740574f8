/*
 * Provides shortcut extensions that look up IAccountService from ServiceManager on each call and
 * forward to it, plus converters into ThirdPlatform.
 */
package com.bytedance.ep.i_account.extensions

import android.content.Context
import androidx.fragment.app.Fragment
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.model.ThirdPlatform
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.account.b.a_2

fun Context.ensureLogin2(map: Map<String, Any>? = null, loginAction: () -> Unit) {
    ServiceManager.getService(IAccountService::class.java).ensureLogin(this, map, loginAction)
}

/**
 * requireActivity throws when the fragment has no activity, so this works only while the fragment
 * is attached.
 */
fun Fragment.ensureLoginFromFragment(map: Map<String, Any>? = null, loginAction: () -> Unit) =
    requireActivity().ensureLogin2(map, loginAction)

/**
 * The receiver is never read, and the answer comes from the service.
 */
fun Any.areLogin2() = ServiceManager.getService(IAccountService::class.java).areLogin()

fun Any.getCurUser2() = ServiceManager.getService(IAccountService::class.java).getCurUser()

fun a_2.toAccountInfo(): ThirdPlatform {
    // Null fields become empty strings, so ThirdPlatform never receives null here.
    return ThirdPlatform(f ?: "", d ?: "", e ?: "", b ?: "")
}

fun Map<String, a_2>.toAccountInfoList(): List<ThirdPlatform> {
    // Only the map's values are converted and the keys are dropped, so an empty map gives an empty
    // list.
    return this.values.map { it.toAccountInfo() }
}
