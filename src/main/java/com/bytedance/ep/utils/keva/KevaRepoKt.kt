/*
 * Offers typed get and put helpers and change observation over named single-process Keva repos,
 * with the default repo name served from one cached instance. getValue and putValue choose the
 * typed Keva call from the runtime type of the default or value. observeChanges ties a listener
 * wrapper to an owner's lifecycle.
 */
package com.bytedance.ep.utils.keva

import androidx.lifecycle.LifecycleOwner
import com.bytedance.keva.Keva

private val defaultKeva = Keva.getRepo("keva_xuelang_default_repo", Keva.MODE_SINGLE_PROCESS)

fun getRepo(repo: String): Keva {
    return if (repo == "keva_xuelang_default_repo") {
        defaultKeva
    } else {
        Keva.getRepo(repo, Keva.MODE_SINGLE_PROCESS)
    }
}

fun <T> getValue(
    key: String,
    default: T,
    repo: String = "keva_xuelang_default_repo"
): T {
    val keva = getRepo(repo)
    // Types other than the six listed return the default unread; the unchecked cast to T holds
    // because each branch matches the default's type.
    return when (default) {
        is Int -> keva.getInt(key, default)
        is Long -> keva.getLong(key, default)
        is Float -> keva.getFloat(key, default)
        is Double -> keva.getDouble(key, default)
        is Boolean -> keva.getBoolean(key, default)
        is String -> keva.getString(key, default)
        else -> default
    } as T
}


fun putValue(value: Any?, key: String, repo: String = "keva_xuelang_default_repo") {
    val keva = getRepo(repo)
    // Null and other types are stored as their string form, so null becomes the string "null".
    when (value) {
        is Int -> keva.storeInt(key, value)
        is Long -> keva.storeLong(key, value)
        is Float -> keva.storeFloat(key, value)
        is Double -> keva.storeDouble(key, value)
        is Boolean -> keva.storeBoolean(key, value)
        is String -> keva.storeString(key, value)
        else -> keva.storeString(key, "$value")
    }
}


fun observeChanges(
    lifecycleOwner: LifecycleOwner?,
    repo: String,
    action: (Keva, String) -> Unit
) {
    if (lifecycleOwner == null) return
    KevaChangeListenerWrapper(
        lifecycleOwner,
        getRepo(repo),
        action
    ).apply {
        lifecycleOwner.lifecycle.addObserver(this)
    }
}


fun unregisterListener(repo: String, listener: Keva.OnChangeListener) {
    getRepo(repo).unRegisterChangeListener(listener)
}
