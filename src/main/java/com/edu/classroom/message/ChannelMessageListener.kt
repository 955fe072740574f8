/*
 * Callback contract for receiving channel messages and a cleared signal.
 */
package com.edu.classroom.message

import edu.drariza.channel.ChannelMessage

interface ChannelMessageListener {
    fun onMessage(message: ChannelMessage)

    fun onCleared()

}
