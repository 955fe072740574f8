/*
 * Describes the edits to a chat item list that listeners receive: insert, append, update one
 * position, reload all, or clear.
 */
package com.edu.classroom.im.api

import edu.drariza.chat.ChatItem

sealed class Operator {

    class Insert(val items: List<ChatItem>, val position: Int = -1): Operator()

    class Append(val items: List<ChatItem>): Operator()

    class Update(val position: Int, val item: ChatItem): Operator()

    class Reload(val items: List<ChatItem>): Operator()
    
    object Clear: Operator()
}
