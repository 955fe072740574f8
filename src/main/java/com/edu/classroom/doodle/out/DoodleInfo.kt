/*
 * Immutable identity of a doodle room: room ID, owner ID and owner name. The nested Builder keeps
 * mutable copies of these fields, each setter returns the builder for chaining, and build takes
 * whatever values are set at that moment.
 */
package com.edu.classroom.doodle.out

class DoodleInfo(
    /**
     * 房间ID
     */
    val id: String,
    /**
     * 所有者 ID
     */
    val owner: String,
    val ownerName: String
) {
    class Builder {
        private var id: String = ""
        private var owner: String = ""
        private var ownerName: String = ""

        fun build() = DoodleInfo(id, owner, ownerName)

        fun setId(id: String): Builder {
            this.id = id
            return this
        }

        fun setOwner(owner: String): Builder {
            this.owner = owner
            return this
        }

        fun setOwnerName(ownerName: String): Builder {
            this.ownerName = ownerName
            return this
        }
    }
}
