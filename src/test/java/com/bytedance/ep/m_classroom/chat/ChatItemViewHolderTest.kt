/*
 * Renders chat rows through ItemList in a laid-out RecyclerView and reads each row's
 * tv_chat_content. A user message reads name, role text and a full-width colon, then the content.
 * A single colour span covers that prefix. A system message reads its content alone. A message
 * with no user info yields an empty name before the colon.
 */
package com.bytedance.ep.m_classroom.chat

import android.app.Activity
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_classroom.R
import com.edu.classroom.ClassroomTestRoom
import edu.drariza.chat.ChatItem
import edu.drariza.common.UserRoomRole
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The classroom chat's rows: a user's message shows the sender's name with their role and the
 * name in the role's colour, then the text; a system message shows its text alone.
 */
@RunWith(RobolectricTestRunner::class)
class ChatItemViewHolderTest {

    /**
     * The content doubles as the message id; the user id is "u-" plus the name.
     */
    private fun message(type: ChatItem.ChatType, content: String, name: String, role: UserRoomRole) =
        ChatItem.Builder().msg_id(content).content(content).chat_type(type)
            .user_info(ChatItem.ChatUserInfo.Builder().user_id("u-$name").user_name(name).user_role(role).build())
            .build()

    /**
     * Each item is wrapped as a ChatViewItem with no extra parameters. The recycler is measured
     * and laid out at 1080×1920 so its rows are bound and can be read as children.
     */
    private fun show(vararg items: ChatItem): RecyclerView {
        val list = ItemList()
        list.setNewData(items.map { ChatViewItem(it, emptyMap()) })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = list
        activity.setContentView(recycler)
        recycler.measure(1080, 1920)
        recycler.layout(0, 0, 1080, 1920)
        return recycler
    }

    @Test
    fun aTeachersMessageShowsNameRoleAndTextAndASystemMessageItsText() {
        // The classroom SDK must be started before rows are shown; the id it returns is not used.
        ClassroomTestRoom.start("Chat rows")
        val app = RuntimeEnvironment.getApplication()
        val recycler = show(
            message(ChatItem.ChatType.ChatTypeUser, "Open page 12", "Ms Li", UserRoomRole.UserRoomRoleRoomTeacher),
            message(ChatItem.ChatType.ChatTypeSystem, "The class begins", "", UserRoomRole.UserRoomRoleUnknown))

        val teacher = recycler.getChildAt(0).findViewById<TextView>(R.id.tv_chat_content)
        // The expected prefix is the name, the teacher role string and a full-width colon: "Ms
        // Li", then the role text, then "：".
        val prefix = "Ms Li" + app.getString(R.string.chat_role_teacher) + "："
        assertEquals(prefix + "Open page 12", teacher.text.toString())
        // single() requires exactly one colour span within the prefix, and its colour must be the
        // teacher name colour.
        val nameColour = (teacher.text as Spanned).getSpans(0, prefix.length, ForegroundColorSpan::class.java).single()
        assertEquals(app.getColor(R.color.chat_name_teacher), nameColour.foregroundColor)
        // The system row's text is only its content, with no name or role.
        assertEquals("The class begins", recycler.getChildAt(1).findViewById<TextView>(R.id.tv_chat_content).text.toString())
    }

    @Test
    fun aUsersMessageWithNoSenderShowsItsTextAfterAnEmptyName() {
        ClassroomTestRoom.start("Chat rows")
        // No user_info is set, so there is no sender name or role.
        val recycler = show(ChatItem.Builder().msg_id("m").content("hi").chat_type(ChatItem.ChatType.ChatTypeUser).build())
        // With no sender, the row still puts the colon before the text, giving "：hi".
        assertEquals("：hi", recycler.getChildAt(0).findViewById<TextView>(R.id.tv_chat_content).text.toString())
    }
}
