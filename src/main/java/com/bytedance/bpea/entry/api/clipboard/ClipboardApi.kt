/*
 * Wraps each clipboard operation of the platform ClipboardManager, or of the older
 * android.text.ClipboardManager, in a small private function object. The object captures its
 * manager and arguments when it is built and makes its single call only when invoked. Reads
 * therefore reflect the clipboard at invoke time, not at construction, and invoking twice repeats
 * the call. Two further classes bind a CheckResult to a callback in the same deferred way. The
 * companion object holds no state, so actions share nothing but the manager instances passed to
 * them.
 */
package com.bytedance.bpea.entry.api.clipboard

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import com.bytedance.bpea.basics.CheckResult

class ClipboardApi {

    companion object {

        /**
         * 剪切板添加主clip变化监听
         */
        private class AddPrimaryClipChangedListenerAction(
                private val manager: ClipboardManager,
                private val listener: ClipboardManager.OnPrimaryClipChangedListener
        ) : () -> Unit {

            /**
             * Each invoke registers the captured listener again; building a
             * RemovePrimaryClipChangedListenerAction with the same listener instance is what
             * detaches it.
             */
            override fun invoke() {
                manager.addPrimaryClipChangedListener(listener)
            }
        }

        /**
         * Pairs a callback with a CheckResult so it can later be run with no arguments; its
         * behaviour matches CheckResultBlockB line for line.
         */
        private class CheckResultBlockA(
                private val block: (checkResult: CheckResult) -> Unit,
                private val checkResult: CheckResult
        ) : () -> Unit {

            /**
             * The same captured CheckResult instance is handed to the block on every invoke,
             * unchanged.
             */
            override fun invoke() {
                block.invoke(checkResult)
            }
        }

        private class CheckResultBlockB(
                private val block: (checkResult: CheckResult) -> Unit,
                private val checkResult: CheckResult
        ) : () -> Unit {

            /**
             * Delivers the stored CheckResult to the block exactly as CheckResultBlockA does.
             */
            override fun invoke() {
                block.invoke(checkResult)
            }
        }

        /**
         * 剪切板清除
         */
        private class ClearPrimaryClipAction(
                private val manager: ClipboardManager
        ) : () -> Unit {

            /**
             * Clears whatever primary clip is present when this runs, not when the action was
             * created.
             */
            override fun invoke() {
                manager.clearPrimaryClip()
            }
        }

        /**
         * 剪切板取primary clip
         */
        private class GetPrimaryClipAction(
                private val manager: ClipboardManager
        ) : () -> ClipData? {

            /**
             * The clip is read fresh on each call; a null result is passed straight through, so
             * callers must handle it.
             */
            override fun invoke(): ClipData? {
                return manager.primaryClip
            }
        }

        /**
         * 剪切板取primary clip描述
         */
        private class GetPrimaryClipDescriptionAction(
                private val manager: ClipboardManager
        ) : () -> ClipDescription? {

            /**
             * Only the description is read here, so callers can inspect the clip's type without
             * taking its content.
             */
            override fun invoke(): ClipDescription? {
                return manager.primaryClipDescription
            }
        }

        /**
         * 剪切板取主clip信息
         */
        private class GetTextAction(
                private val manager: ClipboardManager
        ) : () -> CharSequence? {
            /**
             * Reads through the platform manager's text accessor and returns null unchanged when
             * there is no text.
             */
            override fun invoke(): CharSequence? {
                return manager.text
            }
        }

        /**
         * 剪切板Legacy取主clip信息
         */
        private class GetTextLegacyAction(
                private val manager: android.text.ClipboardManager
        ) : () -> CharSequence? {
            /**
             * Takes the android.text.ClipboardManager type, so it also accepts receivers typed
             * only as that older class.
             */
            override fun invoke(): CharSequence? {
                return manager.text
            }
        }

        /**
         * 剪切板是否有clip
         */
        private class HasPrimaryClipAction(
                private val manager: ClipboardManager
        ) : () -> Boolean {

            /**
             * True or false reflects the clipboard at invoke time; a later read can still find it
             * changed.
             */
            override fun invoke(): Boolean {
                return manager.hasPrimaryClip()
            }
        }

        /**
         * 剪切板是否有text
         */
        private class HasTextAction(
                private val manager: ClipboardManager
        ) : () -> Boolean {
            /**
             * Checks for text via the platform manager and returns the answer without further
             * checks.
             */
            override fun invoke(): Boolean {
                return manager.hasText()
            }
        }

        /**
         * 剪切板Legacy是否有text
         */
        private class HasTextLegacyAction(
                private val manager: android.text.ClipboardManager
        ) : () -> Boolean {
            /**
             * Legacy counterpart of HasTextAction for receivers typed as
             * android.text.ClipboardManager.
             */
            override fun invoke(): Boolean {
                return manager.hasText()
            }
        }

        /**
         * 剪切板移除主clip变化监听
         */
        private class RemovePrimaryClipChangedListenerAction(
                private val manager: ClipboardManager,
                private val listener: ClipboardManager.OnPrimaryClipChangedListener
        ) : () -> Unit {

            /**
             * Needs the same listener instance that was added; a different instance leaves the
             * registered one in place.
             */
            override fun invoke() {
                manager.removePrimaryClipChangedListener(listener)
            }
        }

        /**
         * 剪切板设置主clip
         */
        private class SetPrimaryClipAction(
                private val manager: ClipboardManager,
                private val clipData: ClipData
        ) : () -> Unit {
            /**
             * Replaces the current primary clip with the ClipData captured at construction.
             */
            override fun invoke() {
                manager.setPrimaryClip(clipData)
            }
        }

        /**
         * 剪切板设置主clip
         */
        private class SetTextAction(
                private val manager: ClipboardManager,
                private val text: CharSequence
        ) : () -> Unit {
            /**
             * The text is non-null by type, so this action cannot be built with a null value.
             */
            override fun invoke() {
                manager.setText(text)
            }
        }

        /**
         * 剪切板Legacy设置主clip
         */
        private class SetTextLegacyAction(
                private val manager: android.text.ClipboardManager,
                private val text: CharSequence
        ) : () -> Unit {
            /**
             * Assigning the Kotlin property calls setText on the legacy manager.
             */
            override fun invoke() {
                manager.text = text
            }
        }
    }
}
