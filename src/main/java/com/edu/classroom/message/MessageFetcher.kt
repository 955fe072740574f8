package com.edu.classroom.message

import com.edu.classroom.channel.message2.ClassroomMessage

interface MessageFetcher {

    // Loads the messages stored at the given url
    suspend fun fetchMessages(url: String, start: Long, end: Int, num: Int): List<ClassroomMessage>?

    // Loads and decodes a single block from the given url
    suspend fun <T> fetchBlock(url: String, extra: Long): T?

}
