/*
 * Builds a ContainerConfig by running the block as its ModeConfig builder.
 */
package com.drariza.scene.teach.template

fun containerConfig(block: ModeConfig.ModeConfigBuilder.() -> Unit): ContainerConfig {
    return ContainerConfig.ContainerConfigBuilder().apply {
        configure(block)
    }.build()
}
