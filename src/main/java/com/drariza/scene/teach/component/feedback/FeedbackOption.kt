/*
 * Holds one feedback choice: its id, its title and a mutable selection flag.
 */
package com.drariza.scene.teach.component.feedback

class FeedbackOption(
    val id: Int,
    val title: String,
    var isSelected: Boolean = false
)
