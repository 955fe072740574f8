/*
 * Creates EduLogger instances whose tag gets a scene_ prefix: chat becomes scene_chat.
 */
package com.drariza.scene.base.log

import com.edu.classroom.base.log.EduLogger

open class SceneLogger(tag: String) : EduLogger("scene_$tag") {

}
