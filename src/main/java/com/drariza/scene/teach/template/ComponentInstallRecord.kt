/*
 * Tracks where one component's fragment is installed. Each install or uninstall first moves the
 * current block id into preInstallBlockId.
 */
package com.drariza.scene.teach.template

import com.drariza.scene.teach.log.TeachLog

class ComponentInstallRecord(val componentDef: ComponentDef<*>, private val preload: Boolean = false) {
    var tag: String? = null
        private set

    var installedBlockId: Int? = null
        private set
    var preInstallBlockId: Int? = null

    fun uninstall() {
        preInstallBlockId = installedBlockId
        installedBlockId = null
        TeachLog.d("componentId=${componentDef.componentId} uninstall, installedBlockId: $installedBlockId"
                + " while pre preInstallBlockId: $preInstallBlockId")
    }

    /**
     * For example, install(a, 5) then install(b, 7) leaves installed 7 and previous 5. A following
     * uninstall gives null and 7, and the tag stays b.
     */
    fun install(tag: String, viewId: Int) {
        this.tag = tag
        preInstallBlockId = installedBlockId
        this.installedBlockId = viewId
        TeachLog.i("componentId=${componentDef.componentId} install, installedBlockId: $installedBlockId"
                + " while pre preInstallBlockId: $preInstallBlockId")
    }
}
