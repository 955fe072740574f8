/*
 * Serializable controller that opens a detail page from card data and a dialog Fragment, returns a
 * Boolean, and holds an optional srcFragment.
 */
package com.bytedance.ep.i_detail.common

import androidx.fragment.app.Fragment
import java.io.Serializable

interface IDetailPageController : Serializable {

    fun openDetailPage(data: DetailCardData, dialog: Fragment): Boolean

    var srcFragment: Fragment?
}
