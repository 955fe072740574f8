/*
 * Hosts one category fragment, built from the intent's "one_menu", "two_menu" and "source" extras,
 * which are read lazily on first use. onStop goes through the static stopWithPreDraw, which calls
 * back into callSuperOnStop so the platform's onStop still runs before an extra pre-draw dispatch.
 * Separately, onCreate registers the activity's simple name with FloatViewManager when
 * FloatConfig.duration is set.
 */
package com.bytedance.ep.m_feed.classify

import android.os.Build
import android.os.Bundle
import com.bytedance.ep.basebusiness.floatview.FloatConfig
import com.bytedance.ep.basebusiness.floatview.util.FloatViewManager
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class CategoryRefineActivity : BaseActivity() {

    private val oneMenuIdLazy = lazy {
        // A missing extra yields 0L, and the same default applies to "two_menu".
        intent.getLongExtra("one_menu", 0L)
    }
    private val twoMenuIdLazy = lazy {
        intent.getLongExtra("two_menu", 0L)
    }
    private val sourceLazy = lazy {
        // A null extra becomes an empty string, so the fragment always receives a non-null source.
        intent.getStringExtra("source") ?: ""
    }

    override fun getContentLayoutId(): Int {
        return FeedResIds.LayoutRes.activity_category_refine
    }

    private fun getSource(): String {
        return sourceLazy.value
    }

    private fun getOneMenuId() = oneMenuIdLazy.value

    private fun getTwoMenuId() = twoMenuIdLazy.value

    private fun addCategoryFragment() {
        val fragment = CategoryFragment.newInstance(true, getOneMenuId(), getTwoMenuId(), getSource())
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(FeedResIds.FeedIds.fragment_container, fragment)
        fragmentTransaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is added only on a fresh start; a recreate with saved state restores it.
        if (savedInstanceState == null) {
            addCategoryFragment()
        }

        // Registration happens only when duration is non-zero, and the key is the class's simple
        // name, "CategoryRefineActivity".
        if (FloatConfig.duration != 0) {
            FloatViewManager.addActivityName(this.javaClass.simpleName)
        }
    }

    /**
     * Exposes super.onStop to the companion object, which cannot call super itself.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onStop() {
        // super.onStop is reached only through stopWithPreDraw, so that call must stay or Android
        // throws for a missing super call.
        stopWithPreDraw(this)
    }

    companion object {
        // Runs the regular onStop, then forces a pre-draw pass while the transition optimizer is active.
        @JvmStatic
        fun stopWithPreDraw(activity: CategoryRefineActivity) {
            activity.callSuperOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        // Any throwable from the forced dispatch is swallowed, so onStop always
                        // completes.
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }
}
