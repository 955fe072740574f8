/*
 * Shows a login bottom sheet in a portrait-locked activity and reports the outcome to its caller.
 * onCreate copies intent extras into AccountTracker and builds the sheet fragment, then initViews
 * commits it and attaches a keyboard height adjuster. parseIntent must run before initViews,
 * because it assigns the lateinit fragment. Back presses and successful logins both end in
 * finishLogin, which sets the result and finishes.
 */
package com.bytedance.ep.m_account.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentContainerView
import com.bytedance.ep.m_account.AccountResources
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.host.LoginResultListener
import com.bytedance.ep.m_account.manager.AccountManager
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.statusbar.StatusBarUtils
import com.bytedance.ep.uikit.widget.compat.KeyboardHeightAdjuster
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class AccountActivity : BaseActivity(), LoginResultListener {
    companion object {
        /**
         * Runs the real onStop first, then forces a pre-draw pass only when the optimizer has a
         * context and the API level is at least 21, swallowing anything that pass throws.
         */
        @JvmStatic
        fun stopWithPreDraw(activity: AccountActivity) {
            // a hack to relieve EnterTransitionCrash by best effort
            activity.callSuperOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (ignore: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Assigned in parseIntent, then read by addBottomSheetFragment and dismissBottomSheet.
     */
    private lateinit var bottomSheetFragment: AccountBottomSheetFragment
    /**
     * Nullable so that onDestroy only detaches an adjuster that initViews created.
     */
    private var compatController: KeyboardHeightAdjuster? = null

    override fun getContentLayoutId(): Int {
        return AccountResources.Layout2.CONTENT_LAYOUT
    }

    override fun onBackPressed() {
        // Back does not finish directly; the sheet animates away and its callback finishes with
        // failure.
        dismissBottomSheet()
    }

    override fun onDestroy() {
        super.onDestroy()
        compatController?.detach()
    }

    private fun addBottomSheetFragment() {
        supportFragmentManager.beginTransaction().run {
            replace(AccountResources.Id.CONTAINER, bottomSheetFragment)
            // Commits synchronously, so the fragment is in the container before the adjuster
            // attaches.
            commitNowAllowingStateLoss()
        }
    }

    private fun dismissBottomSheet() {
        bottomSheetFragment.dismiss {
            finishLogin(false)
        }
    }

    private fun parseIntent() {
        intent?.let {
            AccountTracker.apply {
                // Missing extras fall back to empty strings and false.
                fromPage = it.getStringExtra("enterFrom") ?: ""
                enterMethod = it.getStringExtra("enterMethod") ?: ""
                autoTrigger = it.getBooleanExtra("isAutoTrigger", false)
            }
            val title = intent.getStringExtra("title") ?: getString(R.string.login_in_to_view_more)
            bottomSheetFragment = AccountBottomSheetFragment.newInstance(title, "")
        }
    }

    private fun initViews() {
        addBottomSheetFragment()
        compatController = KeyboardHeightAdjuster(this, findViewById(AccountResources.Id.CONTAINER)).apply {
            attach(true)
        }

        if (StatusBarUtils.hasNavigationBar(this)) {
            // Bottom padding equals the navigation bar height, keeping the sheet above that bar.
            findViewById<FragmentContainerView>(AccountResources.Id.CONTAINER).setPadding(0, 0, 0,
                    StatusBarUtils.getNavigationBarHeight(this))
        }
    }

    override fun finishLogin(isSuccess: Boolean) {
        val intent = Intent()
        intent.putExtra("login_success", isSuccess)
        // The result code is always 200000, so callers tell the outcome apart by the login_success
        // extra.
        setResult(200000, intent)
        if (isSuccess) {
            // Only a successful login notifies AccountManager.
            AccountManager.notifyLoginChange(true)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        parseIntent()
        initViews()
    }

    override fun getTransitionType(): Int {
        return 2
    }

    fun callSuperOnStop() {
        // Gives the companion helper access to super.onStop, since onStop itself is routed through
        // that helper.
        super.onStop()
    }

    override fun isFullScreenStatusBar(): Boolean {
        return true
    }

    // Stops through the helper so a pre-draw pass is dispatched after super.onStop()
    override fun onStop() {
        stopWithPreDraw(this)
    }
}
