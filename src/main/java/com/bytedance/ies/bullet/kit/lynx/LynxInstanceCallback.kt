/*
 * Lifecycle and messaging hooks for a Lynx instance: creation, template loading, events, messages
 * and data in both directions, attach, pause and destroy. Every hook receives the instance it
 * concerns. DefaultLynxInstanceCallback implements all of them as no-ops, so subclasses override
 * only the hooks they need.
 */
package com.bytedance.ies.bullet.kit.lynx

import android.content.Context
import com.bytedance.ies.bullet.kit.lynx.api.LynxEvent
import org.json.JSONObject
import javax.xml.transform.Transformer

interface LynxInstanceCallback {
    fun onCreate(instance: LynxInstance)
    /**
     * Asynchronous: the outcome goes back through handler as a (result, error) pair rather than as
     * a return value.
     */
    fun loadTemplate(
        instance: LynxInstance,
        context: Context,
        template: String?,
        baseUrl: String?,
        screenWidth: Float,
        screenHeight: Float,
        transformer: Transformer?,
        handler: (Any?, Throwable?) -> Unit
    )

    fun onReceiveEvent(
        instance: LynxInstance,
        event: LynxEvent?
    )

    fun onReceiveMessage(instance: LynxInstance, message: String?)

    fun onReceiveData(instance: LynxInstance, data: JSONObject?)
    fun onAttach(instance: LynxInstance)
    fun onSendMessage(instance: LynxInstance, message: String?)
    fun onSendData(instance: LynxInstance, data: JSONObject?)
    fun onPause(instance: LynxInstance)
    fun onDestroy(instance: LynxInstance)

    /**
     * Abstract only to force subclassing; it declares no abstract members.
     */
    abstract class DefaultLynxInstanceCallback : LynxInstanceCallback {
        override fun onCreate(instance: LynxInstance) {
        }

        override fun loadTemplate(
            instance: LynxInstance,
            context: Context,
            template: String?,
            baseUrl: String?,
            screenWidth: Float,
            screenHeight: Float,
            transformer: Transformer?,
            handler: (Any?, Throwable?) -> Unit
        ) {
            // Completes at once with neither a result nor an error, so code waiting on the handler
            // still proceeds.
            handler(null, null)
        }

        override fun onReceiveEvent(
            instance: LynxInstance,
            event: LynxEvent?
        ) {}

        override fun onReceiveMessage(instance: LynxInstance, message: String?) {
        }

        override fun onReceiveData(instance: LynxInstance, data: JSONObject?) {
        }

        override fun onAttach(instance: LynxInstance) {}

        override fun onSendMessage(instance: LynxInstance, message: String?) {}

        override fun onSendData(instance: LynxInstance, data: JSONObject?) {
        }

        override fun onPause(instance: LynxInstance) {}

        override fun onDestroy(instance: LynxInstance) {}
    }
}
