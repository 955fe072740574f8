/*
 * Draws an eye protection overlay on activity and dialog windows, driven by a feature switch and a
 * stored activation flag. registerCallbacks hooks the activity lifecycle so that each started
 * activity goes through applyToActivity. applyToFragment, applyToDialog and applyToActivity act
 * only when the feature is enabled, and they follow the stored flag. checkEyeProtectionMode writes
 * a new flag and updates the top activity and an optional dialog at once. Two mechanisms exist: an
 * EyeProtectionView added to the window and found again by its id, and, for applyToDialog, a
 * FrameLayout with a colored foreground that wraps the dialog content.
 */
package com.bytedance.ep.basebusiness.eyeprotection

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.fragment.dialog.CommonDialogFragment
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object EyeProtectionManager {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun registerCallbacks() {
        if (PatchProxy.proxy(
                emptyArray(),
                this,
                changeQuickRedirect,
                false,
                736
            ).isSupported
        ) {
            return
        }
        // Each call registers a new callback instance with the application.
        AppHolder.application
            .registerActivityLifecycleCallbacks(EyeProtectionActivityCallbacks())
    }

    /**
     * Uses the overlay path with no animation; a null fragment, or a fragment without a dialog,
     * changes nothing.
     */
    fun applyToFragment(fragment: DialogFragment?) {
        if (PatchProxy.proxy(
                arrayOf(fragment),
                this,
                changeQuickRedirect,
                false,
                751
            ).isSupported
        ) {
            return
        }
        if (!isEyeProtectionEnabled()) {
            return
        }
        applyToDialogWindow(isEyeProtectionActivated(), false, fragment?.dialog)
    }

    /**
     * Unlike the fragment path, plain dialogs get the wrapping container from updateDialogLayer
     * rather than an overlay view.
     */
    fun applyToDialog(dialog: Dialog?) {
        if (PatchProxy.proxy(
                arrayOf(dialog),
                this,
                changeQuickRedirect,
                false,
                747
            ).isSupported
        ) {
            return
        }
        if (!isEyeProtectionEnabled()) {
            return
        }
        updateDialogLayer(isEyeProtectionActivated(), dialog)
    }

    fun applyToActivity(activity: Activity?) {
        if (PatchProxy.proxy(
                arrayOf(activity),
                this,
                changeQuickRedirect,
                false,
                752
            ).isSupported
        ) {
            return
        }
        if (!isEyeProtectionEnabled()) {
            return
        }
        applyToActivityWindow(isEyeProtectionActivated(), false, activity)
    }

    /**
     * Does not check isEyeProtectionEnabled, so it acts even with the feature switch off. Booleans
     * are passed to the proxy as bytes 1 or 0.
     */
    fun checkEyeProtectionMode(
        activate: Boolean = false,
        withLottie: Boolean = false,
        fragment: CommonDialogFragment? = null
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    (if (activate) 1 else 0).toByte(),
                    (if (withLottie) 1 else 0).toByte(),
                    fragment
                ),
                this,
                changeQuickRedirect,
                false,
                754
            ).isSupported
        ) {
            return
        }
        AppLogger.debug(
            "EyeProtectionManager",
            "checkEyeProtectionMode activate = $activate , withLottie = $withLottie , dialog = $fragment , enableLottie()= ${isLottieEnabled()}"
        )
        // The flag is saved first, so later isEyeProtectionActivated reads, including those for
        // activities started afterwards, see the new state.
        saveActivated(activate)
        ActivityUtils.getTopActivity()?.let {
            // The animation plays on one window only. With withLottie true and a fragment whose
            // dialog exists, the activity gets false and the dialog gets true; with no dialog, the
            // activity animates.
            applyToActivityWindow(activate, withLottie && (fragment?.dialog == null), it)
        }
        applyToDialogWindow(activate, withLottie, fragment?.dialog)
    }

    /**
     * Looks up the overlay inside the fragment's dialog and calls dismiss(180L) on it; a null at
     * any step skips the call.
     */
    fun playLottieAnimation(fragment: DialogFragment? = null, duration: Long = 300L) {
        if (PatchProxy.proxy(
                arrayOf(fragment, java.lang.Long.valueOf(duration)),
                this,
                changeQuickRedirect,
                false,
                739
            ).isSupported
        ) {
            return
        }
        val eyeProtectionView: EyeProtectionView? = fragment?.dialog?.findViewById(R.id.eye_protection_view)
        eyeProtectionView?.dismiss(180L)
    }

    private fun applyToDialogWindow(activate: Boolean, withLottie: Boolean, dialog: Dialog?) {
        if (PatchProxy.proxy(
                arrayOf((if (activate) 1 else 0).toByte(), (if (withLottie) 1 else 0).toByte(), dialog),
                this,
                changeQuickRedirect,
                false,
                733
            ).isSupported
        ) {
            return
        }
        // A missing dialog or window does nothing; otherwise the flag picks between showing and
        // hiding the overlay.
        dialog?.window?.let { window ->
            if (activate) {
                applyOverlay(window, withLottie)
            } else {
                hideOverlay(window)
            }
        }
    }

    /**
     * Public, unlike the dialog variant; checkEyeProtectionMode and applyToActivity both reach it,
     * and only the former can request animation.
     */
    fun applyToActivityWindow(activate: Boolean, withLottie: Boolean, activity: Activity?) {
        if (PatchProxy.proxy(
                arrayOf((if (activate) 1 else 0).toByte(), (if (withLottie) 1 else 0).toByte(), activity),
                this,
                changeQuickRedirect,
                false,
                735
            ).isSupported
        ) {
            return
        }
        activity?.window?.let { window ->
            if (activate) {
                applyOverlay(window, withLottie)
            } else {
                hideOverlay(window)
            }
        }
    }

    private fun isLottieEnabled(): Boolean {
        val result = PatchProxy.proxy(
            emptyArray(),
            this,
            changeQuickRedirect,
            false,
            744
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Off by default in main_settings; applyOverlay uses it only when the caller also asks for
        // animation.
        return SettingsFacade.getInstance().getSettingOrDefault(
            "eye_protection_use_lottie",
            false,
            "main_settings"
        )
    }

    fun isEyeProtectionEnabled(): Boolean {
        val result = PatchProxy.proxy(
            emptyArray(),
            this,
            changeQuickRedirect,
            false,
            740
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The feature switch comes from main_settings and is on when the setting is absent.
        return SettingsFacade.getInstance().getSettingOrDefault<Boolean>(
            "enable_eye_protection_mode",
            true,
            "main_settings"
        )
    }

    // 读取护眼模式是否处理激活状态
    fun isEyeProtectionActivated(): Boolean {
        val result = PatchProxy.proxy(
            emptyArray(),
            this,
            changeQuickRedirect,
            false,
            745
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Reads the same local_settings key that saveActivated writes; it is off by default.
        return SettingsFacade.getInstance().getSettingOrDefault<Boolean>(
            "activate_eye_protection_mode",
            false,
            "local_settings"
        )
    }

    private fun hideOverlay(window: Window) {
        if (PatchProxy.proxy(
                arrayOf(window),
                this,
                changeQuickRedirect,
                false,
                753
            ).isSupported
        ) {
            return
        }
        val overlay = window.findViewById<EyeProtectionView>(R.id.eye_protection_view)
        // With no overlay in the window, overlay?.dismiss() is null, and null == false is false,
        // so nothing happens; the view is hidden only when dismiss returns false.
        if (overlay?.dismiss() == false) {
            overlay.visibility = View.GONE
        }
    }

    // 写入护眼模式是否处理激活状态
    private fun saveActivated(activate: Boolean) {
        if (PatchProxy.proxy(
                arrayOf((if (activate) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                732
            ).isSupported
        ) {
            return
        }
        SettingsFacade.getInstance().setValue("activate_eye_protection_mode", activate, "local_settings")
    }

    private fun applyOverlay(window: Window, withLottie: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(window, (if (withLottie) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                748
            ).isSupported
        ) {
            return
        }
        val context = window.context ?: return
        // Reusing the view found by its id keeps repeated calls from stacking several overlays in
        // one window.
        val overlay = window.findViewById<EyeProtectionView>(R.id.eye_protection_view)
        if (overlay != null) {
            // The animation runs only when the caller asks for it and isLottieEnabled is true; a
            // false show result hides the view.
            if (!overlay.show(withLottie && isLottieEnabled())) {
                overlay.visibility = View.GONE
            }
        } else {
            val newOverlay = EyeProtectionView(context)
            // The id lets later findViewById calls, here and in hideOverlay, find this view.
            newOverlay.id = R.id.eye_protection_view
            val params = WindowManager.LayoutParams()
            // -1 is MATCH_PARENT, so the overlay covers the whole content area.
            params.width = -1
            params.height = -1
            window.addContentView(newOverlay, params)
            if (!newOverlay.show(withLottie && isLottieEnabled())) {
                newOverlay.visibility = View.GONE
            }
        }
    }

    private fun updateDialogLayer(activate: Boolean, dialog: Dialog?) {
        if (PatchProxy.proxy(
                arrayOf((if (activate) 1 else 0).toByte(), dialog),
                this,
                changeQuickRedirect,
                false,
                742
            ).isSupported
        ) {
            return
        }
        val context = dialog?.window?.context ?: return
        // The first child of the content root is the dialog's own layout.
        val root = dialog?.window?.findViewById<View>(android.R.id.content) as? ViewGroup ?: return
        val contentView = root.getChildAt(0) ?: return
        // A new container is built on every call; when deactivating, or when the content is
        // already wrapped, it is simply discarded.
        val containerView = FrameLayout(context)
        containerView.id = R.id.eye_protection_container
        containerView.foreground = ResourceUtils.getViewDrawable(
            root,
            R.color.eye_protection_foreground
        )
        containerView.removeAllViews()
        if (activate) {
            // Wrapping only when no container exists prevents nesting on repeated activation. The
            // content leaves root first because a view may have only one parent.
            if (root.findViewById<FrameLayout>(R.id.eye_protection_container) == null) {
                root.removeView(contentView)
                // -2 is WRAP_CONTENT for both sides, and index 0 puts the container first in the
                // root.
                containerView.addView(contentView, -2, -2)
                root.addView(containerView, 0)
            }
        } else {
            // Unwraps in reverse order: the container leaves root, then its child is detached and
            // appended to root. Without a container, nothing changes.
            root.findViewById<FrameLayout>(R.id.eye_protection_container)?.let {
                root.removeView(it)
                // 先从容器中移除, 才能重新挂到根布局
                val child = it.getChildAt(0)
                it.removeView(child)
                root.addView(child)
            }
        }
    }

    /**
     * Only onActivityStarted does work; the other callbacks just pass through the proxy, so every
     * activity start applies the stored flag again.
     */
    internal class EyeProtectionActivityCallbacks : Application.ActivityLifecycleCallbacks {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (PatchProxy.proxy(
                    arrayOf(activity, savedInstanceState),
                    this,
                    changeQuickRedirect,
                    false,
                    725
                ).isSupported
            ) {
                return
            }
        }

        override fun onActivityStarted(activity: Activity) {
            if (PatchProxy.proxy(
                    arrayOf(activity),
                    this,
                    changeQuickRedirect,
                    false,
                    726
                ).isSupported
            ) {
                return
            }
            applyToActivity(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            if (PatchProxy.proxy(
                    arrayOf(activity),
                    this,
                    changeQuickRedirect,
                    false,
                    729
                ).isSupported
            ) {
                return
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (PatchProxy.proxy(
                    arrayOf(activity),
                    this,
                    changeQuickRedirect,
                    false,
                    730
                ).isSupported
            ) {
                return
            }
        }

        override fun onActivityStopped(activity: Activity) {
            if (PatchProxy.proxy(
                    arrayOf(activity),
                    this,
                    changeQuickRedirect,
                    false,
                    728
                ).isSupported
            ) {
                return
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            if (PatchProxy.proxy(
                    arrayOf(activity, outState),
                    this,
                    changeQuickRedirect,
                    false,
                    731
                ).isSupported
            ) {
                return
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (PatchProxy.proxy(
                    arrayOf(activity),
                    this,
                    changeQuickRedirect,
                    false,
                    727
                ).isSupported
            ) {
                return
            }
        }
    }
}
