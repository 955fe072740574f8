/*
 * Describes one component block as an immutable value: container view id, layout id, payload,
 * fragment creator and lazy flag. Instances come only from the nested builder, whose build is
 * internal to the module. Defaults and overrides are both BlockConfig instances, and overrideWith
 * merges them field by field, so a null field means "not set here" rather than "clear it".
 */
package com.drariza.scene.teach.template

import com.drariza.scene.base.fragment.SceneComponentFragment

class BlockConfig<T> private constructor(builder: BlockConfigBuilder<T>) : Cloneable {
    val blockId: Int? = builder.blockId
    val layoutId: Int? = builder.layoutId
    val payload: T? = builder.payload
    val fragmentCreator: ((viewId: Int?, payload: T?) -> SceneComponentFragment)? = builder.fragmentCreator
    val lazy: Boolean? = builder.lazy

    /**
     * Builds a new instance from this one's block id, layout id, creator and lazy flag; the
     * creator lambda is shared, not duplicated.
     */
    fun copy(): BlockConfig<T> {
        return BlockConfigBuilder<T>().apply {
            blockId = this@BlockConfig.blockId
            layoutId = this@BlockConfig.layoutId
            fragmentCreator = this@BlockConfig.fragmentCreator
            lazy = this@BlockConfig.lazy
        }.build()
    }

    public override fun clone(): BlockConfig<T> {
        return copy()
    }

    override fun toString(): String {
        return "blockId=$blockId, layoutId=$layoutId, fragmentCreator=$fragmentCreator, lazy=$lazy"
    }

    /**
     * Each field of other wins when non-null and falls back to this one otherwise: with this
     * lazy=true, other lazy=false gives false, but other lazy=null keeps true. A null other
     * returns this same instance.
     */
    fun overrideWith(other: BlockConfig<T>?): BlockConfig<T> {
        if (other == null) return this

        return BlockConfigBuilder<T>().apply {
            blockId = other.blockId ?: this@BlockConfig.blockId
            layoutId = other.layoutId ?: this@BlockConfig.layoutId
            fragmentCreator = other.fragmentCreator ?: this@BlockConfig.fragmentCreator
            lazy = other.lazy ?: this@BlockConfig.lazy
        }.build()
    }

    class BlockConfigBuilder<T> {
        var blockId: Int? = null
        var layoutId: Int? = null
        var fragmentCreator: ((viewId: Int?, payload: T?) -> SceneComponentFragment)? = null
        var lazy: Boolean? = null
        var payload: T? = null
            private set

        /** The view id of the container the component's fragment goes into. */
        fun id(containerId: Int) {
            blockId = containerId
        }

        fun fragment(creator: (viewId: Int?, payload: T?) -> SceneComponentFragment) {
            fragmentCreator = creator
        }

        internal fun build(): BlockConfig<T> {
            return BlockConfig(this)
        }
    }
}
