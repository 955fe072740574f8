package com.drariza.scene.base

import com.drariza.scene.base.c.DefaultMarker
import com.drariza.scene.base.font.IFontSupport
import com.drariza.scene.base.dialog.IDialog
import com.drariza.scene.base.dialog.SceneDialogController
import com.drariza.scene.base.toast.DefaultToastProvider
import com.drariza.scene.base.toast.IToast

class UiConfig private constructor(builder: Builder) {
    val toast = builder.toast
    /**
     * 字体支持
     */
    private val fontSupport = builder.fontSupport
    val dialog = builder.dialog

    class Builder {
        internal lateinit var toast: IToast
        internal lateinit var fontSupport: IFontSupport
        internal lateinit var dialog: IDialog

        fun toast(toast: IToast) = apply { this.toast = toast }

        fun dialog(dialog: IDialog) = apply { this.dialog = dialog }

        fun build(): UiConfig {
            // Any field not set on the builder gets its default here, so build never leaves a
            // lateinit field unset.
            if (!::toast.isInitialized) {
                toast = DefaultToastProvider()
            }
            // No builder method sets fontSupport, so this default is always used.
            if (!::fontSupport.isInitialized) {
                fontSupport = DefaultMarker()
            }
            if (!::dialog.isInitialized) {
                dialog = SceneDialogController()
            }
            return UiConfig(this)
        }
    }

    companion object {
        /**
         * Not synchronized; init and getInstance are meant to run on one thread.
         */
        private var instance: UiConfig? = null
        private var initialized = false

        @JvmStatic
        fun getInstance(): UiConfig {
            // Throws until init has run, so the !! below never sees null.
            if (!initialized) {
                throw RuntimeException("Classroom has not inited")
            }
            return instance!!
        }

        @JvmStatic
        fun init(config: UiConfig) {
            // init may run only once; a second call throws instead of replacing the config.
            if (initialized) {
                throw RuntimeException("UiConfig has inited")
            }
            initialized = true
            instance = config
        }
    }
}
