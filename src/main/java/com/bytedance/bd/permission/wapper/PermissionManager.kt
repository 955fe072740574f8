/*
 * Wraps a library permission request for an Activity and shows a tip view that describes the
 * requested permissions. create builds a PermissionRequester. Its requestPermissions registers a
 * granted runnable and a rationale handler on a shared request object, then starts the request.
 * Results reach the caller's PermissionCallback and close the tip. showTip turns the requested
 * permissions into one description key and places a new tip under the status bar.
 */
package com.bytedance.bd.permission.wapper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import kotlin.jvm.JvmStatic

class PermissionManager {

    companion object {

        @JvmStatic
        fun create(activity: Activity) = PermissionRequester(activity)

    }

    class PermissionRequester(private val activity: Activity) {
        /**
         * Each requestPermissions call registers its handlers again on this one object, so the
         * handlers from the latest call are the ones in use.
         */
        private val request =
            com.ss.android.socialbase.permission.PermissionManager.with(activity)

        /**
         * Receives the rationale's show, hide and dismiss events, and each event is skipped while
         * this is null.
         */
        private var callback: PermissionTipListener? = null
        private var onFinished: (() -> Unit)? = null
        private var tipView: PermissionTipView? = null


        /**
         * 关闭弹窗
         */
        fun dismiss() {
            tipView?.dismiss()
        }

        /**
         * Returns the system dimen status_bar_height in pixels, or 0 for a null context or when
         * the identifier lookup returns 0.
         */
        private fun getStatusBarHeight(context: Context?): Int {
            if (context == null) {
                return 0
            }
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else 0
        }

        /**
         * Example: [READ_EXTERNAL_STORAGE, RECORD_AUDIO] keeps readStorage as the key until the
         * audio step, which falls to the else branch and gives STORAGE_COMBINE_AUDIO.
         */
        private fun showTip(vararg permissions: String) {
            var readStorage: String? = permissions.firstOrNull {
                it == Manifest.permission.READ_EXTERNAL_STORAGE
            }
            val writeStorage: String? = permissions.firstOrNull {
                it == Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
            val camera: String? = permissions.firstOrNull {
                it == Manifest.permission.CAMERA
            }
            val audio: String? = permissions.firstOrNull {
                it == Manifest.permission.RECORD_AUDIO
            }

            // When both storage permissions are requested, the write permission is the one carried
            // forward as the storage key.
            if (writeStorage != null) readStorage = writeStorage

            var resultPermission = readStorage

            // Without an earlier match the permission itself is used as the key
            if (camera != null) {
                resultPermission = when (readStorage) {
                    null -> camera

                    "STORAGE_COMBINE_AUDIO" ->
                        "STORAGE_COMBINE_BOTH"

                    else ->
                        "STORAGE_COMBINE_CAMERA"
                }
            }

            // Audio is checked after camera, so storage, camera and audio together end as
            // "STORAGE_COMBINE_BOTH"; camera and audio without storage keep the camera key.
            if (audio != null) {
                resultPermission = when (resultPermission) {
                    null -> audio

                    // A null key is caught by the null branch first, so this branch matches only a
                    // real camera key.
                    camera -> camera

                    "STORAGE_COMBINE_CAMERA" ->
                        "STORAGE_COMBINE_BOTH"

                    else ->
                        "STORAGE_COMBINE_AUDIO"
                }
            }

            Log.d("StatusBarHeight", getStatusBarHeight(activity).toString())

            val title = PermissionDescriptions.getTitle(resultPermission)
            val description = PermissionDescriptions.getDescription(resultPermission)
            // Nothing is shown if either lookup is null or empty, and any tip already shown stays
            // in place.
            if (title.isNullOrEmpty() || description.isNullOrEmpty()) return
            // Removing the previous tip first means the requester holds only one tip at a time.
            dismiss()
            // The tip is attached to the window's decor view, offset by the status bar height plus
            // 8.dpToPx().
            tipView = PermissionTipView.createTip(
                activity.window.decorView as ViewGroup,
                title,
                description,
                topMargin = getStatusBarHeight(activity) + 8.dpToPx()
            )

        }

        /**
         * This is the non-silent form, and it returns the same requester so calls can be chained.
         */
        fun requestPermissions(
            requestCallback: PermissionCallback,
            vararg permissions: String
        ): PermissionRequester = requestPermissions(false, requestCallback, *permissions)


        fun requestPermissions(
            silent: Boolean,
            requestCallback: PermissionCallback,
            vararg permissions: String
        ): PermissionRequester {
            // The runnable takes no arguments, so showTip gets the full list passed to this call.
            // onFinished runs before the tip is built.
            request.setOnGranted(object : Runnable {
                override fun run() {
                    onFinished?.invoke()
                    showTip(*permissions)
                }
            })
            request.setRationale(StatusCallback())
            request.request(silent, object : com.ss.android.socialbase.permission.callback.PermissionCallback {
                // This parameter shadows the requested list, so the caller is told only what the
                // library reports as denied.
                override fun onDenied(vararg permissions: String) {
                    requestCallback.onDenied(*permissions)
                    // The tip is closed only when shouldShowRationale is true for the denied
                    // permissions. Otherwise it stays visible.
                    if (com.ss.android.socialbase.permission.PermissionUtils.shouldShowRationale(
                            activity,
                            *permissions
                        )
                    ) {
                        dismiss()
                    }
                }

                override fun onGranted(vararg permissions: String) {
                    requestCallback.onGranted(*permissions)
                    dismiss()
                }
            }, *permissions)
            return this
        }

        /**
         * This is an inner class so it can reach the requester's tip and listener. Confirm and
         * cancel both close the tip before telling the listener.
         */
        private inner class StatusCallback :
            com.ss.android.socialbase.permission.PermissionManager.DefaultRationale() {

            override fun onShown() {
                callback?.onShow()
            }

            override fun onConfirmed() {
                dismiss()
                callback?.onHide()
            }

            override fun onCancelled() {
                dismiss()
                callback?.onDismiss()
            }
        }

    }

}
