package com.bytedance.ep.m_classroom.scene.shell

/**
 * What the classroom shell fragment gives the screens inside it (declared by no file of the first
 * commit; written from its callers): the room's common parameters, and the same as log parameters.
 */
interface ShellComponent : CommonParamsProvider {

    fun logParams(): Map<String, Any?>
}
