/*
 * Exposes the builder for creating the chat fragment's Dagger subcomponent.
 */
package com.bytedance.ep.m_classroom.chat

interface ClassroomChatComponentProvider {
    val classroomChatBuilder: ClassroomChatComponent.ClassroomChatComponentBuilder
}
