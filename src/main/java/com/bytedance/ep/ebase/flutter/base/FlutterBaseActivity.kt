/*
 * Hosts Flutter pages in an activity that adds app-wide behaviour on top of
 * DynamicFlutterActivity. Every override first calls PatchProxy.proxy with its own index number
 * and returns at once when the result reports isSupported; otherwise its body runs. Lifecycle
 * callbacks wrap the super call in try, report any throwable to EnsureManager.ensureNotReachHere,
 * and then still run hooks and dispatchLifecycleEvent. dispatchLifecycleEvent drives both the
 * LifecycleRegistry and the ActivityLifecycleListener observers. onStop reaches the parent class's
 * private page state by reflection through readField and writeField, while launch and
 * onActivityResult share one stored result callback.
 */
package com.bytedance.ep.ebase.flutter.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.bytedance.common.utility.collection.ObserverList
import com.bytedance.ep.ebase.R
import com.bytedance.ep.ebase.libra.LibraPlugin
import com.bytedance.ep.ebase.o.SettingsChannel
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.activityresult.ActivityLauncher
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.TransitionUtils
import com.bytedance.ep.uikit.base.SizeListener
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.statusbar.StatusBarHelper
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.flutter.vessel.route.PageLifecycleManager
import com.bytedance.flutter.vessel.route.v2.DynamicFlutterActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.uikit.base.ActivityHooks
import com.bytedance.ies.uikit.base.ActivityLifecycleListener
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.Router
import com.bytedance.services.apm.api.EnsureManager
import io.flutter.embedding.android.FlutterSurfaceView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.PluginRegistry
import io.flutter.view.FlutterMain
import java.lang.reflect.Field

open class FlutterBaseActivity : DynamicFlutterActivity(), ActivityLauncher, SizeListener {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class, together with the calling method's
         * index number.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Read only by finish; while it is null, finishing the last activity starts nothing.
         */
        private var rootActivityClass: Class<*>? = null
    }

    /**
     * Called at the end of onCreate and open for subclasses; onPostResume calls StatusBarHelper
     * directly, so an override here does not change what happens on each resume.
     */
    open fun applyStatusBarStyle() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                2792
            ).isSupported) {
            return
        }
        StatusBarHelper.setTranslucent(window, true)
    }

    /**
     * Both engine fields are filled by onRegisterPlugins and stay null until the base class calls
     * it.
     */
    private var pluginRegistry: PluginRegistry? = null
    private var flutterEngine: FlutterEngine? = null
    /**
     * Notified by dispatchLifecycleEvent and emptied after ON_DESTROY is delivered.
     */
    private val lifecycleListeners = ObserverList<ActivityLifecycleListener>()

    override fun onDestroy() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                2797
            ).isSupported) {
            return
        }
        // A throwing super.onDestroy is only reported, so ON_DESTROY is still dispatched and the
        // listeners are still cleared.
        try {
            super.onDestroy()
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
        dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun getIntent(): Intent? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            2800
        )
        if (result.isSupported) {
            return result.result as Intent?
        }
        var ret = super.getIntent()
        // A null intent is returned as is; Router.wrapIntent is never given null.
        if (null == ret || Router.isWrappedIntent(ret)) return ret
        // setIntent stores the wrapped intent, so later calls see Router.isWrappedIntent true and
        // return it without wrapping it again.
        ret = Router.wrapIntent(ret)
        setIntent(ret)
        return ret
    }

    override fun onHotRestart() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                2785
            ).isSupported) {
            return
        }
        super.onHotRestart()
        // After a hot restart, the cached settings JSON, the experiments and the account state are
        // sent to Flutter again.
        val cacheJson = SettingsFacade.getInstance().cacheJson
        SettingsChannel.sendToFlutter(cacheJson)
        LibraPlugin.reportExperiments()
        ServiceManager.getService(IAccountService::class.java)?.sendToFlutter()
    }

    override fun onPostResume() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                2796
            ).isSupported) {
            return
        }
        super.onPostResume()
        // Runs after every resume, so translucency is restored even if something changed the
        // status bar while paused.
        StatusBarHelper.setTranslucent(window, true)
    }

    override fun onResume() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                2793
            ).isSupported) {
            return
        }
        try {
            super.onResume()
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
        // Each hook is optional; a null hook is skipped through the safe call.
        ActivityHooks.getResumeHook()?.onActivityResume(this)
        ToastUtils.flushPendingToast(this)
        dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStart() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                2784
            ).isSupported) {
            return
        }
        try {
            super.onStart()
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
        // Passing false on start and true in onStop marks whether the app is in the background.
        ActivityHooks.getBackgroundHook()?.onBackgroundChanged(false)
        dispatchLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun finish() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                2801
            ).isSupported) {
            return
        }
        super.finish()
        // The close transition is applied after super.finish, using the theme id from
        // getActivityThemeResId (0 unless overridden).
        TransitionUtils.applyCloseTransition(this, getActivityThemeResId())
        // Starts rootActivityClass only when this is the single tracked activity, it is the task
        // root, rootActivityClass is set and it is not this class itself.
        if (ActivityUtils.getActivities().size == 1 && isTaskRoot) {
            if (null != rootActivityClass) {
                if (javaClass != rootActivityClass) {
                    startActivity(Intent(this, rootActivityClass))
                }
            }
        }
    }

    override fun onContentChanged() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                2783
            ).isSupported) {
            return
        }
        super.onContentChanged()
        // Returns early unless flutter_view's parent is a FrameLayout.
        val flutterViewParent = findViewById<View>(R.id.flutter_view)?.parent as? FrameLayout
            ?: return
        // Proceeds only when that parent holds a FrameLayout with id android.R.id.content that has
        // exactly one child; 0 or 2 children leave the layout untouched.
        val contentFrameHolder = (flutterViewParent.findViewById<View>(android.R.id.content) as?
                FrameLayout)?.takeIf { it.childCount == 1 } ?: return
        // The single child moves up into flutterViewParent, and the content id moves with it.
        // Later lookups of android.R.id.content then find flutterViewParent instead of the emptied
        // inner frame.
        val child = contentFrameHolder.getChildAt(0)
        contentFrameHolder.removeAllViews()
        contentFrameHolder.id = View.NO_ID
        flutterViewParent.addView(child)
        flutterViewParent.id = android.R.id.content
    }

    override fun onPause() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                2799
            ).isSupported) {
            return
        }
        try {
            super.onPause()
            // After super.onPause, a FlutterSurfaceView as first child of flutterView has its
            // alpha reset to 1.
            val childAt = flutterView.getChildAt(0)
            if (childAt is FlutterSurfaceView) {
                childAt.alpha = 1f
            }
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
        ActivityHooks.getResumeHook()?.onActivityPause(this)
        dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    /**
     * Always true here, which enables the reflective disappear handling in onStop unless a
     * subclass overrides it.
     */
    override fun isAlignmentWithIOSLifecycle(): Boolean {
        return true
    }

    override fun onStop() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                2780
            ).isSupported) {
            return
        }
        try {
            super.onStop()
            // Skipped while finishing, so the page is marked as disappeared only when it is merely
            // hidden and may appear again.
            if (isAlignmentWithIOSLifecycle && !isFinishing) {
                val pageLifecycleManager = readField("mPageLifecycleManager")
                if (pageLifecycleManager is PageLifecycleManager) {
                    pageLifecycleManager.onDisappear()
                }
                // Sets the parent's mNeedsSendAppearEvent flag so an appear event is expected on
                // the next return.
                writeField("mNeedsSendAppearEvent", true)
            }
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
        ActivityHooks.getBackgroundHook()?.onBackgroundChanged(true)
        dispatchLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /**
     * Leaves the body empty, so transition requests sent to this activity through this method have
     * no effect.
     */
    override fun overridePendingTransition(enter: Int, exit: Int) {
        // ignored; onSizeChanged calls the super implementation
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (PatchProxy.proxy(
                arrayOf<Any>(outState),
                this,
                changeQuickRedirect,
                false,
                2787
            ).isSupported) {
            return
        }
        super.onSaveInstanceState(outState)
        // Written after super has saved its state; the key and the value true are fixed.
        outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true)
    }

    /**
     * Returns the named field from the superclass of the runtime class's superclass, so which
     * class is searched depends on how deep the concrete activity sits below this one. Returns
     * null when that class is missing, the field is absent or access fails; exceptions are
     * printed, not thrown.
     */
    private fun readField(fieldName: String): Any? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(fieldName),
            this,
            changeQuickRedirect,
            false,
            2795
        )
        if (result.isSupported) {
            return result.result
        }
        val superclass = javaClass.superclass
        var field: Field?
        var objectResult: Any? = null
        val superSuperClass = if (superclass == null) {
            null
        } else {
            superclass.superclass
        }
        try {
            field = superSuperClass?.getDeclaredField(fieldName)
            field?.isAccessible = true
            field?.let {
                objectResult = it.get(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return objectResult
    }

    /**
     * Sets the named field on the same grandparent class that readField searches; any exception is
     * printed and swallowed. Returns null unless PatchProxy supplies a result.
     */
    private fun writeField(fieldName: String, value: Any?): Any? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(fieldName, value),
            this,
            changeQuickRedirect,
            false,
            2782
        )
        if (result.isSupported) {
            return result.result
        }
        val superclass = javaClass.superclass
        val superSuperClass =
            if (superclass == null) {
                null
            } else {
                superclass.superclass
            }
        var field: Field?
        try {
            field =
                    if (superSuperClass == null) {
                        null
                    } else {
                        superSuperClass.getDeclaredField(fieldName)
                    }
            field?.isAccessible = true
            field?.set(this, value)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                2781
            ).isSupported) {
            return
        }
        // Done before super.onCreate so the base class sees the extra; intent goes through the
        // overridden getIntent, so the extra lands on the wrapped intent.
        intent?.putExtra("viewToken", "ep_flutter_fragment_view_token")
        try {
            // Flutter initialization is started before super.onCreate needs it; a failure is only
            // reported.
            FlutterMain.startInitialization(applicationContext)
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
        ActivityHooks.getCreateHook()?.onActivityCreate(this)
        TransitionUtils.applyOpenTransition(this, getActivityThemeResId())
        // A window feature has to be requested before content is added, so this precedes
        // super.onCreate.
        window.requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY)
        try {
            super.onCreate(savedInstanceState)
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
        // ON_CREATE and the status bar style run even if super.onCreate threw.
        dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE)
        applyStatusBarStyle()
    }

    override fun showScreenShotWhenPaused(): Boolean {
        return true
    }

    /**
     * If lifecycle is a LifecycleRegistry, it gets every event. Listeners hear only ON_RESUME,
     * ON_PAUSE, ON_STOP and ON_DESTROY; ON_CREATE and ON_START reach the registry alone.
     */
    private fun dispatchLifecycleEvent(state: Lifecycle.Event) {
        if (PatchProxy.proxy(
                arrayOf<Any>(state),
                this,
                changeQuickRedirect,
                false,
                2791
            ).isSupported) {
            return
        }
        (this.lifecycle as? LifecycleRegistry)?.handleLifecycleEvent(state)
        for (observer in lifecycleListeners) {
            when (state) {
                Lifecycle.Event.ON_RESUME -> observer?.onResume()
                Lifecycle.Event.ON_PAUSE -> observer?.onPause()
                Lifecycle.Event.ON_STOP -> observer?.onStop()
                Lifecycle.Event.ON_DESTROY -> observer?.onDestroy()
                else -> {}
            }
        }
        // Cleared only after ON_DESTROY has been delivered, so each listener still receives
        // onDestroy.
        if (state == Lifecycle.Event.ON_DESTROY) {
            lifecycleListeners.clear()
        }
    }

    override fun onRegisterPlugins(flutterEngine: FlutterEngine, pluginRegistry: PluginRegistry) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(flutterEngine, pluginRegistry),
                this,
                changeQuickRedirect,
                false,
                2789
            ).isSupported) {
            return
        }
        // The engine and registry are kept, then plugin setup is handed to
        // FlutterPluginInitializer.configureEngine.
        this.flutterEngine = flutterEngine
        this.pluginRegistry = pluginRegistry
        FlutterPluginInitializer.configureEngine(flutterEngine, pluginRegistry)
    }

    /**
     * The default 0 is passed to both TransitionUtils calls; subclasses return their theme here.
     */
    open fun getActivityThemeResId(): Int {
        return 0
    }

    override fun onSizeChanged(width: Int, height: Int) {
        if (PatchProxy.proxy(
                arrayOf(Integer.valueOf(width), Integer.valueOf(height)),
                this,
                changeQuickRedirect,
                false,
                2790
            ).isSupported) {
            return
        }
        // The width and height arguments reach the platform as the enter and exit values.
        super.overridePendingTransition(width, height)
    }

    /**
     * Holds only the latest launch callback; a second launch before a result replaces the first,
     * and the callback is kept after it fires.
     */
    private var activityResultCallback: ActivityResultCallback<ActivityResult>? = null

    override fun launch(
        intent: Intent,
        callback: ActivityResultCallback<ActivityResult>
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(intent, callback),
                this,
                changeQuickRedirect,
                false,
                2802
            ).isSupported) {
            return
        }
        activityResultCallback = callback
        // Every launch uses request code 100000, which onActivityResult matches.
        startActivityForResult(intent, 100000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(requestCode, resultCode, data),
                this,
                changeQuickRedirect,
                false,
                2798
            ).isSupported) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // The callback fires only for request code 100000 with result code 200000. For example, a
        // result of RESULT_OK (-1) for the same request reaches super only.
        if (requestCode == 100000 && resultCode == 200000) {
            activityResultCallback?.onActivityResult(
                ActivityResult(resultCode, data)
            )
        }
    }
}
