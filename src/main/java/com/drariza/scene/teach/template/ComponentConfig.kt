/*
 * Wraps a component's default BlockConfig, built through the nested builder's configure or its
 * alias container. Calling configure again replaces the earlier block config. build reads the
 * lateinit field, so a builder on which neither was called throws
 * UninitializedPropertyAccessException.
 */
package com.drariza.scene.teach.template

class ComponentConfig<T> private constructor(builder: ComponentConfigBuilder<T>) : Cloneable {
    val localConfig: BlockConfig<T> = builder._localConfig

    fun copy(): ComponentConfig<T> {
        return ComponentConfigBuilder<T>().apply {
            // The block config is copied too, so the result does not share it with this instance.
            _localConfig = this@ComponentConfig.localConfig.copy()
        }.build()
    }

    public override fun clone(): ComponentConfig<T> {
        return copy()
    }

    override fun toString(): String {
        return "localConfig=$localConfig"
    }

    class ComponentConfigBuilder<T> {
        lateinit var _localConfig: BlockConfig<T>

        fun configure(block: BlockConfig.BlockConfigBuilder<T>.() -> Unit) {
            _localConfig = BlockConfig.BlockConfigBuilder<T>().apply(block).build()
        }

        /** The component's container: [configure] under the name the templates use. */
        fun container(block: BlockConfig.BlockConfigBuilder<T>.() -> Unit) = configure(block)

        internal fun build(): ComponentConfig<T> {
            return ComponentConfig(this)
        }
    }
}
