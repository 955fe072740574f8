/*
 * An exception whose message is the given error text prefixed with "Channel error:".
 */
package com.edu.classroom.channel.channel

class ChannelException(error: String) : Exception("Channel error:$error")
