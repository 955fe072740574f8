/*
 * Shows a document that cannot be previewed inline as an icon, title and tip, with a button that
 * hands the local file to the share helper. The view is inflated from document_layout, and
 * onViewCreated then fills it in and wires the button; both steps look views up through
 * requireView, so they need the view to exist. A tap that starts a share also logs a click event.
 * That event is built from the preview data plus optional tracking values read from the arguments'
 * log_extra bundle.
 */
package com.bytedance.ep.m_course_material.fragment.material_preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.ep.m_course_material.R
import com.bytedance.ep.m_course_material.util.MaterialEventTracker
import com.bytedance.ep.m_course_material.util.MaterialFileHelper
import com.bytedance.ep.basebusiness.share.ShareHelper
import com.bytedance.ep.rpc_idl.assist.getFileName
import com.bytedance.ep.rpc_idl.assist.isSvgImage
import com.bytedance.ep.uikit.base.getViewColor
import com.bytedance.ep.uikit.widget.EllipsizingTextView

class DocumentPreviewFragment : BaseMaterialPreviewFragment() {

    private fun initView() {
        // A null preview gives object type 0 to the icon helper.
        MaterialFileHelper.setIconByType(
            requireView().findViewById<ImageView>(R.id.iv_icon),
            materialPreviewInfo?.objectType ?: 0
        )
        requireView().findViewById<EllipsizingTextView>(R.id.titleView).text =
            materialPreviewInfo?.getFileName()
        requireView().findViewById<TextView>(R.id.tipView).setText(R.string.unsupported_tip)
        // The progress and hidden views are not used in this state, so both are hidden.
        requireView().findViewById<ProgressBar>(R.id.progressView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.hiddenView).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.openButton).apply {
            setText(R.string.open_button_label)
            setBackgroundColor(getViewColor(R.color.primary))
        }
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.openButton).setOnClickListener {
            // A tap does nothing when there is no local file or it does not exist on disk; the
            // event is logged only after a share has been started.
            MaterialFileHelper.getLocalFile(materialPreviewInfo)?.takeIf {
                it.exists()
            }?.let {
                val filePath = it.absolutePath
                ShareHelper.shareFile(filePath)
                logCourseMaterialOperationClick()
            }
        }
    }

    private fun logCourseMaterialOperationClick() {
        val fileId = materialPreviewInfo?.objToken
        val objectType = materialPreviewInfo?.objectType ?: 0

        val isSvg = materialPreviewInfo?.isSvgImage() == true
        MaterialEventTracker.trackOperationClick(fileId, objectType,
                isSvg, logExtraCourseId, logExtraGoodsId, logExtraCourseInfo,
                "other_app_button", "course_material_detail")
    }

    /**
     * Read from the arguments on every access; with no log_extra bundle the ids below fall back to
     * 0 and the course info to null, and a missing id key also reads as 0.
     */
    private val logExtra: Bundle?
        get() {
            return arguments?.getBundle(LOG_EXTRA)
        }

    private val logExtraCourseId: Long
        get() {
            return logExtra?.getLong("course_id") ?: 0
        }

    private val logExtraCourseInfo: String?
        get() {
            return logExtra?.getString("course_info")
        }

    private val logExtraGoodsId: Long
        get() {
            return logExtra?.getLong("goods_id") ?: 0
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.document_layout, container, false)
    }

    companion object {
        private const val LOG_EXTRA = "log_extra"
    }
}
