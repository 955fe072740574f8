/*
 * One encouragement message; a null uid addresses the whole group.
 */
package com.edu.classroom.stimulate.api.entity

data class StimulateEntity(
    val uid: String?,
    val stimulateContent: String?, // 激励文案
    val localContent: Boolean = false // 是否是选的本地激励语
)
