/*
 * Holds the process-wide UI providers for toasts, dialogs and font support. Builder creates the
 * config and init registers it once. In build, any provider that was never set gets a default.
 * getInstance throws until init has run, so init must come first.
 */
package com.drariza.scene.base

import com.drariza.scene.base.c.DefaultMarker
import com.drariza.scene.base.c.Marker
import com.drariza.scene.base.dialog.DialogHost
import com.drariza.scene.base.dialog.SceneDialogController
import com.drariza.scene.base.toast.DefaultToastProvider
import com.drariza.scene.base.toast.ToastProvider

class UiConfig private constructor(builder: Builder) {
    val toast = builder._toast
    /**
     * 字体支持
     */
    private val fontSupport = builder.fontSupport
    val dialog = builder._dialog

    class Builder {
        internal lateinit var _toast: ToastProvider
        /**
         * No builder method sets fontSupport, so unless module code assigns it, build gives it a
         * DefaultMarker.
         */
        internal lateinit var fontSupport: Marker
        internal lateinit var _dialog: DialogHost

        fun toast(toast: ToastProvider) = apply { this._toast = toast }

        fun dialog(dialog: DialogHost) = apply { this._dialog = dialog }

        /**
         * Each lateinit field is checked with isInitialized because reading an unset one would
         * throw an UninitializedPropertyAccessException.
         */
        fun build(): UiConfig {
            if (!::_toast.isInitialized) {
                _toast = DefaultToastProvider()
            }
            if (!::fontSupport.isInitialized) {
                fontSupport = DefaultMarker()
            }
            if (!::_dialog.isInitialized) {
                _dialog = SceneDialogController()
            }
            return UiConfig(this)
        }
    }

    companion object {
        private var instance: UiConfig? = null
        private var initialized = false

        @JvmStatic
        fun getInstance(): UiConfig {
            if (!initialized) {
                throw RuntimeException("Classroom has not inited")
            }
            // The !! holds because init sets instance in the same step that makes initialized
            // true.
            return instance!!
        }

        @JvmStatic
        fun init(config: UiConfig) {
            // A second init throws instead of replacing the config that is already registered.
            if (initialized) {
                throw RuntimeException("UiConfig has inited")
            }
            initialized = true
            instance = config
        }
    }
}
