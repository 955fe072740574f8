/*
 * Holds the local ModeConfig, built through the nested builder's configure, plus a serverConfig
 * context that only this class can set. build throws UninitializedPropertyAccessException if
 * configure was never called.
 */
package com.drariza.scene.teach.template

class ContainerConfig private constructor(builder: ContainerConfigBuilder) {
    val localConfig: ModeConfig = builder._localConfig
    var serverConfig: ClassroomContext? = null
        private set

    override fun toString(): String {
        return "ContainerConfig[localConfig=$localConfig, serverConfig=$serverConfig]"
    }

    class ContainerConfigBuilder {
        lateinit var _localConfig: ModeConfig

        fun configure(block: ModeConfig.ModeConfigBuilder.() -> Unit) {
            _localConfig = ModeConfig.ModeConfigBuilder().apply(block).build()
        }

        internal fun build(): ContainerConfig {
            return ContainerConfig(this)
        }
    }
}
