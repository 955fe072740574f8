/*
 * Shows a lag-feedback dialog in an immersive activity whose own screen only hosts it. `start`
 * puts a room id, a common-info string and a map of tracking parameters into the launching Intent.
 * `onCreate` waits 300 ms and then reads those extras back to build and show `LagDialogFragment`.
 * `onDestroy` drops the pending post, and `showLagDialog` returns early when
 * `ViewUtils.isActivityGone` reports the activity, so a late post shows nothing.
 */
package com.bytedance.ep.m_classroom.feedback.kadun

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.uikit.base.BaseActivity

class ClassroomFeedbackActivity : BaseActivity() {

    override fun getContentLayoutId(): Int = ClassroomResources.Layout2.classroomFeedbackActivity

    fun getPageType(): Int = 3

    private val handler = WeakHandler(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delayed post runs on the `WeakHandler`, so the dialog appears about 300 ms after
        // creation instead of during `onCreate`.
        handler.postDelayed({ showLagDialog() }, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback, including a `showLagDialog` post that has
        // not run yet.
        handler.removeCallbacksAndMessages(null)
    }

    private fun showLagDialog() {
        if (ViewUtils.isActivityGone(this)) {
            return
        }
        // Missing string extras become empty strings, and a missing or non-map params extra
        // becomes null. `finishActivityWhenDismissed` keeps its default of true, so closing the
        // dialog without choosing feedback later finishes this activity.
        val dialog = LagDialogFragment.newInstance(
            intent.getStringExtra("roomId") ?: "",
            intent.getStringExtra("commonInfo") ?: "",
            intent.getSerializableExtra(LagDialogFragment.COMMON_PARAMS) as? HashMap<String, Any>?
        )
        dialog.show(supportFragmentManager, "LagDialogFragment")
    }

    override fun isImmersive(): Boolean = true

    companion object {

        fun start(
            context: Context,
            roomId: String,
            commonInfo: String,
            commonParams: HashMap<String, Any>
        ) {
            val intent = Intent(context, ClassroomFeedbackActivity::class.java)
            intent.putExtra("roomId", roomId)
            intent.putExtra("commonInfo", commonInfo)
            // The key is `LagDialogFragment.COMMON_PARAMS`, the same key `showLagDialog` reads
            // back.
            intent.putExtra(LagDialogFragment.COMMON_PARAMS, commonParams)
            context.startActivity(intent)

        }
    }

}
