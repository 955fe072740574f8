/*
 * Supplies one fixed string key through getKey(), while the field itself stays private.
 */
package com.bytedance.ep.basebusiness.feature_description_dialog

object VersionGuideKey {

    private val KEY = "version_guide_dialog"

    fun getKey() = KEY
}
