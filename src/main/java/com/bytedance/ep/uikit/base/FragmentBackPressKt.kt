/*
 * Routes a back press down a fragment tree. Each manager offers it to its fragments, most recently
 * added first, and pops its own back stack only if none consume it. BaseFragment carries the press
 * into nested managers through handleChildBackPress.
 */
@file:JvmName("FragmentBackPressKt")

package com.bytedance.ep.uikit.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

fun handleChildBackPress(fragment: Fragment): Boolean {
    return handleBackPress(fragment.childFragmentManager)
}

fun handleBackPress(fragmentManager: FragmentManager, backStackCount: Int = 0): Boolean {
    val list = fragmentManager.fragments
    for (index in list.indices.reversed()) {
        if (dispatchBackPressed(list[index])) {
            return true
        }
    }

    // With the default of 0, this pops whenever any entry exists; passing 1 keeps the last entry.
    if (fragmentManager.backStackEntryCount > backStackCount) {
        fragmentManager.popBackStack()
        return true
    }

    return false
}

fun handleActivityBackPress(fragmentActivity: FragmentActivity): Boolean {
    return handleBackPress(fragmentActivity.supportFragmentManager)
}

/**
 * Hidden fragments and fragments whose userVisibleHint is false are skipped.
 */
fun dispatchBackPressed(fragment: Fragment?): Boolean {
    return fragment != null
            && fragment.isVisible
            && fragment.userVisibleHint
            && fragment is BackPressHandler
            && fragment.onBackPressed()
}
