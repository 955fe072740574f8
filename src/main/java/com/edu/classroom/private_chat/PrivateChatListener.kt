/*
 * Marker interface with no members that ties private chat listeners to PrivateChatTarget.
 */
package com.edu.classroom.private_chat

interface PrivateChatListener : PrivateChatTarget
