/*
 * Gives each template its numeric id, the key used for registry lookup and patches.
 */
package com.drariza.scene.teach.template.ext

/**
 * 模板Id
 */
enum class TemplateIds(val templateId: Int) {
    BIG_TRIPLE_LIVE(1),
    SMALL_LIVE(2),
    EP_STUDENT_LIVE(100000),
    EP_TEACHER_LIVE(100001);

}
