package com.bytedance.ies.bullet.ui.common

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import com.bytedance.ies.bullet.core.context.BulletContext
import com.bytedance.ies.bullet.service.base.UiInstance
import com.bytedance.ies.bullet.service.base.router.config.PageStack
import com.bytedance.ies.bullet.ui.common.container.ContainerUiDelegate
import com.bytedance.ies.bullet.ui.common.container.IContainerProvider

/**
 * A page of the bullet container: it shows the schema it is opened with (its intent's data) in a
 * [BulletContainerView] and stays on the [PageStack] while open.
 */
abstract class AbsBulletContainerActivity : Activity(), UiInstance {
    /** Set by [setupWindow]; a page may put the container view in a layout of its own. */
    @get:JvmName("containerViewOrNull")
    @set:JvmName("putContainerView")
    protected var bulletContainerView: BulletContainerView? = null
    var rootLayout: ViewGroup? = null
    protected var isPrerender: Boolean? = null
    /** The page frame a kit supplies, if any. */
    protected var containerProvider: IContainerProvider? = null
        private set
    protected val uiDelegate by lazy { ContainerUiDelegate(this) }
    private var containerReporter: ContainerEvents.Reporter? = null
    private val defaultBulletContext by lazy { BulletContext() }

    override val bid: String
        get() = intent.getStringExtra(EXTRA_BID) ?: "default_bid"
    override val schema: Uri
        get() = intent.data ?: Uri.EMPTY
    override val channel: String?
        get() = schema.takeIf { it.isHierarchical }?.getQueryParameter("channel")
    override val bundle: String?
        get() = schema.takeIf { it.isHierarchical }?.getQueryParameter("bundle")

    fun getBulletContainerView(): BulletContainerView? = bulletContainerView

    open fun getBulletContext(): BulletContext = defaultBulletContext

    open fun getContainerView(): ContainerEvents.Reporter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerReporter = getContainerView()
        setupWindow()
        PageStack.getInstance().push(this)
        loadUri(schema)
    }

    /** Sets the page's content: by default the container view alone. */
    open fun setupWindow() {
        val view = BulletContainerView(this)
        bulletContainerView = view
        setContentView(view)
    }

    fun applyContainerProvider(provider: IContainerProvider?) {
        containerProvider = provider
    }

    /** Keeps the kit's frame whose layout now holds the container view. */
    fun initContainer(provider: IContainerProvider) {
        applyContainerProvider(provider)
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
