/*
 * Holds a single-process Keva repository, opened lazily on first use.
 */
package com.bytedance.ep.basebusiness.utils

import com.bytedance.keva.Keva

internal object ClearResStore {
    private val kevaRepo: Keva by lazy {
        Keva.getRepo("clear_res", Keva.MODE_SINGLE_PROCESS)
    }
}
