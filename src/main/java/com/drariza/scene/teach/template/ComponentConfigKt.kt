/*
 * Builds a ComponentConfig from a DSL block, which must call configure or container.
 */
package com.drariza.scene.teach.template

fun <T> componentConfig(block: ComponentConfig.ComponentConfigBuilder<T>.() -> Unit): ComponentConfig<T> {
    return ComponentConfig.ComponentConfigBuilder<T>().apply(block).build()
}
