/*
 * Base for the preview fragments: onCreate reads the preview data from the arguments, leaving it
 * null when it is absent or not a PreviewFileData.
 */
package com.bytedance.ep.m_course_material.fragment.material_preview

import android.os.Bundle
import com.bytedance.ep.rpc_idl.model.em.cloudplat.space.PreviewFileData
import com.bytedance.ies.uikit.base.AbsFragment

abstract class BaseMaterialPreviewFragment : AbsFragment() {

    var materialPreviewInfo: PreviewFileData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        materialPreviewInfo =
            arguments?.getSerializable("material_preview_info") as? PreviewFileData
    }
}
