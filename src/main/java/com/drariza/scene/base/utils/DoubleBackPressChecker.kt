/*
 * Declares a checker class holding a lateinit RxJava disposable and no methods.
 */
package com.drariza.scene.base.utils

import io.reactivex.disposables.Disposable

class DoubleBackPressChecker {

    private lateinit var disposable: Disposable

}
