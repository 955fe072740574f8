/*
 * Marker interface shared by both private-chat dispatchers; it declares no members.
 */
package com.edu.aperture.private_chat.dispatcher

interface PrivateChatDispatcher
