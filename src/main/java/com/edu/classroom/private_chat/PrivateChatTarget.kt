/*
 * Empty marker interface that PrivateChatListener extends; it declares no members.
 */
package com.edu.classroom.private_chat

interface PrivateChatTarget
