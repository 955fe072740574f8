/*
 * Hosts a Bullet container inside an activity, with its BulletContext created once per instance.
 * onCreate attaches the activity to LynxBridgeManager before the base class runs. setupWindow
 * requests an overlay action mode and then builds the content view, using a container provider
 * that parseIntent picks from the kits named by the intent, else from the default kit, else from a
 * bundled layout. Several methods first offer the call to PatchProxy with changeQuickRedirect and
 * return early when it reports the call as supported. onStop is routed through flushPreDraw.
 */
package com.bytedance.ep.lynx

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Window
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.lynx.bullet.BulletKitHolder
import com.bytedance.ep.lynx.bullet.EventReporter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.BulletKitContext
import com.bytedance.ies.bullet.core.context.BulletContext
import com.bytedance.ies.bullet.service.schema.param.CommonParamSchema
import com.bytedance.ies.bullet.ui.common.AbsBulletContainerActivity
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.bullet.ui.common.ContainerEvents
import com.bytedance.ies.bullet.ui.common.container.PunchCardController
import com.bytedance.sdk.bridge.lynx.LynxBridgeManager
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class LynxActivity : AbsBulletContainerActivity() {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Stands in for onStop, calling superOnStop because companion code cannot call super on
         * the activity, so the base-class stop always runs before any pre-draw pass.
         */
        @JvmStatic
        fun flushPreDraw(activity: LynxActivity) {
            activity.superOnStop()

            // While the transition optimizer is active, force a pre-draw pass; failures are ignored
            EnterTransitionCrashOptimizer.getContext() ?: return
            // LOLLIPOP is API 21, and older versions skip the pass.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Built when the activity is constructed, so getBulletContext and parseIntent see the same
     * context for the activity's whole life.
     */
    private val cachedBulletContext: BulletContext = BulletKitHolder.instance.createBulletContext()

    override fun getBulletContext(): BulletContext {
        return cachedBulletContext
    }

    override fun getContainerView(): ContainerEvents.Reporter {
        return createLynxContainer()
    }

    /**
     * Unless the proxy handles the call, this builds a new EventReporter on every call, and so
     * does getContainerView.
     */
    fun createLynxContainer(): EventReporter {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5572)
        if (result.isSupported) {
            return result.result as EventReporter
        }

        return EventReporter()
    }

    override fun setupWindow() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5574).isSupported) {
            return
        }
        // The feature must be requested before setContentView, which setupContentView calls, or
        // the platform throws.
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY)
        setupContentView()
    }

    private fun setupContentView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5571).isSupported) {
            return
        }
        // parseIntent runs first because it is what may set containerProvider, which both branches
        // below test.
        parseIntent()

        val containerInstance = containerProvider
        if (containerInstance != null) {
            // The root layout becomes the content before the new container view is added to the
            // provider's containerLayout, and initContainer runs only after both view fields are
            // set.
            val lynxRootLayout = containerInstance.createRootLayout(this)
            setContentView(lynxRootLayout)
            bulletContainerView = BulletContainerView(this)
            rootLayout = lynxRootLayout
            containerInstance.containerLayout.addView(bulletContainerView)
            uiDelegate.applyOptions(containerInstance.uiOptions)
            initContainer(containerInstance)
        }

        if (containerProvider == null) {
            // Without a provider, the views are looked up by id, so this layout must contain
            // bullet_container_view and root_layout.
            setContentView(R.layout.lynx_activity)
            bulletContainerView = findViewById(R.id.bullet_container_view)
            rootLayout = findViewById(R.id.root_layout)
        }
    }

    private fun parseIntent() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5573).isSupported) {
            return
        }

        val args = intent?.extras
        val data = intent.data
        val kitContext = getBulletContext().kitContext
        if (kitContext is BulletKitContext) {
            // A value already set is kept. Otherwise it is true only when the "prerender" extra is
            // exactly "1", so "true" or a missing extra gives false.
            isPrerender = isPrerender ?: (args?.getString("prerender") == "1")
            with(CommonParamSchema()) {
                addParam(Uri::class.java, data!!)
                // For each named kit, that kit's PunchCardController factory builds a provider. A
                // kit that yields none re-applies the current provider, so a later kit's provider
                // replaces an earlier one.
                kitNames.value?.forEach {
                    val bulletContext = kitContext.kits[it]
                    val provider = bulletContext?.serviceContext?.getService(PunchCardController::class.java)?.factory?.invoke(
                        kitContext.serviceContext
                    )
                    applyContainerProvider(provider ?: containerProvider)
                }
            }
            // The default kit is used only when no named kit gave a provider. Its result may still
            // be null, which sends setupContentView to the layout branch.
            if (containerProvider == null) {
                val bulletContext = kitContext.defaultKit
                val provider = bulletContext?.serviceContext?.getService(PunchCardController::class.java)?.factory?.invoke(
                    kitContext.serviceContext
                )
                applyContainerProvider(provider)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.lynx.LynxActivity", "onCreate", true)
        // Each exit, this early return included, closes with a false trace that pairs with the
        // true trace at entry.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 5570).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.lynx.LynxActivity", "onCreate", false)
            return
        }

        // The activity is attached to the bridge manager before super.onCreate runs.
        LynxBridgeManager.instance.attachActivity(this)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.bytedance.ep.lynx.LynxActivity", "onCreate", false)
    }

    fun superOnStop() {
        super.onStop()
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.lynx.LynxActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.lynx.LynxActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.lynx.LynxActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.lynx.LynxActivity", "onStart", false)
    }

    override fun onStop() {
        // Never calls super.onStop directly, because flushPreDraw does it through superOnStop.
        flushPreDraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.lynx.LynxActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
