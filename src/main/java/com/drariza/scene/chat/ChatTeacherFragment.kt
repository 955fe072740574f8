/*
 * Chat screen variant with sending turned off. Besides the parent's observers, it reacts to
 * prohibit-class hints from the view model: a toast hint shows a fixed five-minute warning, a
 * countdown hint posts a local system message carrying the timeout, and other types are only
 * logged.
 */
package com.drariza.scene.chat

import androidx.lifecycle.Observer
import com.drariza.scene.base.UiConfig
import com.drariza.scene.chat.logging.ChatLog
import edu.drariza.chat.ChatItem
import edu.drariza.common.ProhibitClassHintInfo
import edu.drariza.common.ProhibitClassHintType

class ChatTeacherFragment : AbstractChatFragment() {

  override fun enableSendMessage(): Boolean = false

  override fun observeStates() {
    super.observeStates()
    // Bound to viewLifecycleOwner, so the observer is removed when the fragment's view is
    // destroyed and is not stacked when the view is recreated.
    viewModel.getProhibitHint().observe(viewLifecycleOwner, Observer<ProhibitClassHintInfo> { info ->
      ChatLog.i("ChatTeacherFragment - prohibitStatus - $info")
      when (info.prohibit_class_hint_type) {
        ProhibitClassHintType.ProhibitClassHintTypeToast -> {
          UiConfig.getInstance().toast.show(
            requireActivity(),
            resources.getString(
              R.string.prohibit_class_toast,
              resources.getString(R.string.five_minutes)
            )
          )
        }
        ProhibitClassHintType.ProhibitClassHintTypeCountDown -> {
          // The text is the raw millisecond value; for example, 300000 becomes "300000", posted
          // with the backend system event type.
          viewModel.postFakeMessage(
            info.timeout_ms.toString(),
            eventType = ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeBackEnd
          )
        }
        else -> {
        }
      }
    })
  }
}
