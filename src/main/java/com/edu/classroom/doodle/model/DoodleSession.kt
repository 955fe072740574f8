/*
 * Tracks one doodle session: start and finish flags, view size, erasing, mode, lock and a record
 * per doodle id. Defaults come from DoodleOptions when given; enabled falls back to DoodleConfig,
 * which must then be initialized.
 */
package com.edu.classroom.doodle.model

import com.edu.classroom.doodle.out.DoodleOptions
import edu.drariza.board.ActionType

class DoodleSession(options: DoodleOptions? = null) {

    var started = false
    // doodleView上是否绘制结束
    var finished = false
    var width = 0
        private set
    var height = 0
        private set
    var erasing = false
        private set
    var mode = options?.lineWidth ?: 0
        private set
    var locked = false
    /**
     * Evaluated once at construction; DoodleConfig.get() runs only when options or identityEnabled
     * is null.
     */
    var enabled = options?.identityEnabled ?: DoodleConfig.get().isVelocityEnabled

    val isInProgress: Boolean
        get() {
            return started && !finished
        }

    private val records = HashMap<String, DoodleRecord>()

    fun getRecord(doodleId: String): DoodleRecord {
        // The lock is the class object, shared by all sessions; each id gets one record, created
        // on first use.
        synchronized(DoodleSession::class.java) {
            return records.getOrPut(doodleId) {
                DoodleRecord(doodleId)
            }
        }
    }

    /**
     * width, height, locked, enabled and records are left unchanged.
     */
    fun reset() {
        mode = 0
        finished = false
        erasing = false
        started = false
    }

    /**
     * Parameters come height first, then width.
     */
    fun setSize(height: Int, width: Int) {
        this.width = width
        this.height = height
    }

    class DoodleRecord(val doodleId: String) {
        var actionType: ActionType = ActionType.ActionType_Stroke
    }

    companion object {
    }
}
