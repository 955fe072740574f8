/*
 * Acts as a pass-through screen for push and launch links. It resolves a URI from the intent,
 * passes it with a message id to PushSchemaHandler, and finishes at once. The handled flag carries
 * the outcome to onDestroy, which starts the normal launch intent when the schema was not opened
 * and no main activity is tracked.
 */
package com.bytedance.ep.ebase.push

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.StringUtils
import com.bytedance.ep.ebase.R
import com.bytedance.ep.ebase.activity.ActivityTracker
import com.bytedance.ies.uikit.base.AbsActivity
import com.ss.android.common.util.IntentUtils
import framework.launch.boot.task.core.barrier.BarrierManager

class JumpSchemaActivity : AbsActivity() {

    private val TAG = JumpSchemaActivity::class.java.simpleName
    private var openUri: Uri? = null
    private var handled = false

    private fun handleIntent() {

        val intent = intent

        if (intent == null) {
            if (!isFinishing) {
                finish()
            }
            return
        }

        val action: String? = intent.action
        // The return statements inside this inline run block leave handleIntent itself, not just
        // the block.
        run {
            if (action != null && !StringUtils.isEmpty(action)) {
                // indexOf equal to 0 means the action begins with the package name followed by
                // .launch. Only then is the open_url extra read; otherwise the intent data is the
                // source.
                if (action.indexOf("$packageName.launch") == 0) {
                    val url = intent.getStringExtra("open_url")
                    if (!StringUtils.isEmpty(url)) {
                        openUri = Uri.parse(url)
                    }
                }
            }
            if (openUri == null) {
                openUri = intent.data
            }
            if (openUri == null) {
                if (!isFinishing) {
                    finish()
                }
                return
            }

            // When the id is stored as an Int, getLongExtra returns its default, so the Int read
            // supplies the value: an Int extra of 42 gives 42. With no id at all the result is -1,
            // and msg_id is then tried in the same way.
            var messageID = intent.getLongExtra("id", intent.getIntExtra("id", -1).toLong())
            if (messageID < 0) {
                messageID = intent.getLongExtra("msg_id", intent.getIntExtra("msg_id", -1).toLong())
            }

            val code = PushSchemaHandler.handle(this, messageID, openUri.toString(), null)

            // A result of 0 means the schema was opened
            if (code == 0) {
                handled = true
            } else {
                handled = false
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The main init tasks and the focus barrier are handled before super.onCreate, so they
        // come ahead of any intent handling.
        BarrierManager.get(this).runTasks(intArrayOf(R.string.init_main))
        BarrierManager.get(this).passBarrier(R.string.barrier_main_focus)
        super.onCreate(savedInstanceState)
        Logger.log(TAG, "onCreate start task_id = " + taskId)
        handleIntent()
    }

    override fun onDestroy() {
        // Start the app normally if the schema could not be opened and no main activity exists
        if (!handled && ActivityTracker.getMainActivity() == null) {
            startActivity(IntentUtils.getLaunchIntentForPackage(this, packageName))
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.log(TAG, "onNewIntent start task_id = " + taskId)
        handleIntent()
    }
}
