package com.bytedance.ep.m_publisher

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.bytedance.ep.basebusiness.publisher.OpenWorksHelper
import com.bytedance.ep.i_publisher.IPublisherService
import com.bytedance.ep.i_publisher.PublishCallback
import com.bytedance.ep.i_publisher.PublishCallbackHolder
import com.bytedance.ep.i_publisher.PublisherParams
import com.bytedance.ep.i_publisher.model.WorksMediaModel
import com.bytedance.ep.route_model.WorksPublishRouteModel
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * The //works/publish page: the works' text, whether it is visible to all, and the works' medias
 * handed in by the route (an edited works keeps its uploaded ones). Publishing hands them to the
 * publisher's uploader, whose status fragment is shown over the page; a published works ends the
 * page with RESULT_OK.
 */
class WorksPublishActivity : BaseActivity(), PublishCallback {

    private val routeModel by lazy { WorksPublishRouteModel.fromIntent(intent) }

    override fun getContentLayoutId(): Int = R.layout.activity_works_publish

    override fun onCustomInit() {
        val etText = findViewById<EditText>(R.id.et_works_text)
        val cbVisibleToAll = findViewById<CheckBox>(R.id.cb_visible_to_all)
        etText.setText(routeModel?.text)
        cbVisibleToAll.isChecked = OpenWorksHelper.isOpenWorks()
        cbVisibleToAll.setOnCheckedChangeListener { _, isChecked ->
            OpenWorksHelper.setOpenWorks(isChecked)
        }
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_publish).setOnClickListener {
            publish(etText.text.toString(), cbVisibleToAll.isChecked)
        }
    }

    private fun publish(text: String, isPublic: Boolean) {
        val model = routeModel ?: return
        val medias = model.worksMedias?.map {
            WorksMediaModel(type = it.type, path = it.path ?: "", uri = it.uri ?: "", coverUrl = it.coverUrl ?: "")
        } ?: emptyList()
        PublishCallbackHolder.callback = this
        // Each tap starts a new uploader, so text edited after a failed upload is what is sent.
        val uploader = ServiceManager.getService(IPublisherService::class.java)?.startPublishWorks(
            PublisherParams(model.courseId, model.conversationId, model.worksId, medias, text, isPublic,
                model.logExtra.toMap())
        ) ?: return
        uploader.beginUploadWorks(supportFragmentManager, R.id.fl_upload_container)
    }

    override fun onSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onFailed() {
    }

    override fun onDestroy() {
        if (PublishCallbackHolder.callback === this) {
            PublishCallbackHolder.callback = null
        }
        super.onDestroy()
    }
}
