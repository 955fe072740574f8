/*
 * Configuration for the UI module, read from JSON: a template id and an optional theme, typed as a
 * ModuleConfigBase for the shared config system.
 */
package com.edu.classroom.ui.framework.config

import com.edu.classroom.base.config2.ModuleConfigBase
import com.google.gson.annotations.SerializedName

data class UiConfig internal constructor(
    @SerializedName("template_id")
    val templateId: Int,

    @SerializedName("theme")
    val theme: ThemeConfig?

) : ModuleConfigBase {
    override fun toString(): String {
        // templateId is printed under the label layout.
        return "UiConfig(layout=$templateId, theme=$theme)"
    }
}
