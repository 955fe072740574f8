package com.bytedance.ies.bullet.ui.common

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.base.UiInstance
import com.bytedance.ies.bullet.service.base.router.config.PageStack

/**
 * A page of the bullet container: it shows the schema it is opened with (its intent's data) in a
 * [BulletContainerView] and stays on the [PageStack] while open.
 */
abstract class AbsBulletContainerActivity : Activity(), UiInstance {
    private var bulletContainerView: BulletContainerView? = null

    override val bid: String
        get() = intent.getStringExtra(EXTRA_BID) ?: "default_bid"
    override val schema: Uri
        get() = intent.data ?: Uri.EMPTY
    override val channel: String?
        get() = schema.takeIf { it.isHierarchical }?.getQueryParameter("channel")
    override val bundle: String?
        get() = schema.takeIf { it.isHierarchical }?.getQueryParameter("bundle")

    fun getBulletContainerView(): BulletContainerView? = bulletContainerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = BulletContainerView(this)
        bulletContainerView = view
        setContentView(view)
        PageStack.getInstance().push(this)
        loadUri(schema)
    }

    open fun loadUri(uri: Uri): Boolean = bulletContainerView?.loadUri(uri) ?: false

    fun getCurrentUri(): Uri? = bulletContainerView?.currentUri

    fun reload() {
        bulletContainerView?.reload()
    }

    override fun close() {
        finish()
    }

    override fun onDestroy() {
        PageStack.getInstance().remove(this)
        bulletContainerView?.release()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_BID = "__x_bid"
    }
}
