/*
 * Shows one on-mic user as a camera tile with a name label, a volume icon, a camera icon and a
 * content area. The content area holds a video TextureView, a camera-closed placeholder or a
 * loading spinner. bindUser sets the label and the volume icon, then onUserBound picks the
 * placeholder or the video area from the user's video_state, and shows loading while the video
 * area is up but no texture has been set. setTextureView later moves a texture into the container
 * and hides loading, postAttachTexture re-attaches it on a posted callback, and reset detaches it
 * and restores the video-area defaults. Every method first runs a PatchProxy check and, when that
 * reports isSupported, returns its result without running the body.
 */
package com.bytedance.ep.m_classroom.compete_mic.link.item

import android.content.Context
import android.graphics.Color
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.utils.ImageHelper
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.utils.NumberUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import edu.drariza.stage.OnMicUser

class CompeteMicCameraView(context: Context) : BaseMicView(context) {

    private lateinit var loadingContainer: FrameLayout
    private lateinit var loadingView: LoadingView
    private lateinit var userNameView: TextView
    private lateinit var volumeIcon: ImageView
    private lateinit var cameraIcon: ImageView
    private lateinit var textureContainer: FrameLayout
    private lateinit var cameraClosedView: FrameLayout
    /**
     * Last clamped level drawn on volumeIcon; bindUser and reset zero it, so any later non-zero
     * level counts as a change and animates.
     */
    private var lastVolume = 0
    /**
     * Stays null until setTextureView succeeds; while it is null and the video area is visible,
     * onUserBound shows the spinner.
     */
    private var textureView: TextureView? = null
    private lateinit var onlineUserLayout: View

    init {
        val layout = ClassroomResources.Layout2.compete_mic_camera_item
        val view = FrameLayout.inflate(context, layout, this)
        loadingContainer = view.findViewById(ClassroomResources.Id.fl_loading)
        loadingView = view.findViewById(ClassroomResources.Id.v_loading)
        userNameView = view.findViewById(ClassroomResources.Id.tv_compete_mic_user_name)
        volumeIcon = view.findViewById(ClassroomResources.Id.iv_compete_mic_volume)
        cameraIcon = view.findViewById(ClassroomResources.Id.iv_compete_mic_camera)
        textureContainer = view.findViewById(ClassroomResources.Id.fl_texture_view_container)
        cameraClosedView = view.findViewById(ClassroomResources.Id.fl_camera_closed)
        onlineUserLayout = view.findViewById(ClassroomResources.Id.cl_compete_mic_online_user)
        setBackgroundColor(Color.TRANSPARENT)
    }

    private fun hideLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false,7521).isSupported) {
            return
        }
        loadingView.visibility = View.GONE
        loadingView.stop()
    }

    private fun showLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false,7518).isSupported) {
            return
        }
        loadingView.visibility = View.VISIBLE
        loadingView.start()
    }

    override val root: View get() {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false,7520)
        if (result.isSupported) {
            return result.result as View
        }
        return findViewById(ClassroomResources.Id.compete_mic_camera_root)
    }

    override fun reset() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false,7524).isSupported) {
            return
        }
        super.reset()
        lastVolume = 0
        userNameView.text = ""
        // Detaching the texture and clearing the field means a later setTextureView with the same
        // texture attaches it again instead of returning false.
        textureView?.let { ViewUtils.removeFromParent(it) }
        textureView = null
        // Restores the default (video area shown, placeholder hidden); the next bind sets the real
        // state through onUserBound.
        textureContainer.visibility = View.VISIBLE
        cameraClosedView.visibility = View.GONE
        hideLoading()
    }

    fun postAttachTexture() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false,7522).isSupported) {
            return
        }
        // Re-attaches only when a texture is held and this view itself is VISIBLE, and does it
        // from the view's message queue rather than synchronously.
        textureView?.takeIf { visibility == View.VISIBLE }?.let {
            post {
                attachTextureView(it)
            }
        }
    }

    fun getCurContentLayout(): View {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7519)
        if (result.isSupported) {
            return result.result as View
        }
        // Priority order: the texture while the video area is visible, then the camera-closed
        // placeholder, else the loading container, which is returned even when the spinner inside
        // it is hidden.
        return when {
            textureView != null && textureContainer.visibility == View.VISIBLE -> {
                textureView!!
            }
            cameraClosedView.visibility == View.VISIBLE -> {
                cameraClosedView
            }
            else -> {
                loadingContainer
            }
        }
    }

    private fun attachTextureView(texture: TextureView) {
        if (PatchProxy.proxy(arrayOf<Any>(texture), this, changeQuickRedirect, false,7523).isSupported) {
            return
        }
        // removeAllViews drops any earlier texture, and removeFromParent is needed because
        // ViewGroup.addView throws if the child still has a parent, for example another tile's
        // container.
        textureContainer.removeAllViews()
        ViewUtils.removeFromParent(texture)
        textureContainer.addView(texture)
    }

    override fun onUserBound(user: OnMicUser?) {
        if (PatchProxy.proxy(arrayOf<Any?>(user), this, changeQuickRedirect, false,7516).isSupported) {
            return
        }
        when {
            // A null user or a null video_state makes both comparisons false, so the else branch
            // shows the video area; only an explicit false for camera_open or has_auth shows the
            // placeholder.
            user?.video_state?.camera_open == false -> {
                cameraIcon.setImageResource(ClassroomResources.Drawable2.ic_compete_mic_camera_off)
                cameraClosedView.visibility = View.VISIBLE
                textureContainer.visibility = View.GONE
            }
            user?.video_state?.has_auth == false -> {
                cameraIcon.setImageResource(ClassroomResources.Drawable2.ic_compete_mic_camera_off)
                cameraClosedView.visibility = View.VISIBLE
                textureContainer.visibility = View.GONE
            }
            else -> {
                cameraIcon.setImageResource(ClassroomResources.Drawable2.ic_compete_mic_camera_on)
                cameraClosedView.visibility = View.GONE
                textureContainer.visibility = View.VISIBLE
            }
        }
        // Example: camera open with no texture yet leaves the video area visible and textureView
        // null, so the spinner runs until setTextureView hides it.
        if (textureContainer.visibility == View.VISIBLE && textureView == null) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    fun setTextureView(texture: TextureView): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(texture), this, changeQuickRedirect, false, 7515)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Passing the texture already held returns false and leaves the layout untouched; any
        // other texture is taken from its old parent, stored, and true is returned.
        if (this.textureView == texture) {
            return false
        }
        attachTextureView(texture)
        this.textureView = texture
        hideLoading()
        return true
    }

    override fun setVolumeFlagged(volume: Int, flag: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(volume, flag), this, changeQuickRedirect, false,7517).isSupported) {
            return
        }
        super.setVolumeFlagged(volume, flag)
        // Example: a volume of 150 clamps to 100, and if lastVolume is already 100 the icon is not
        // re-animated; nothing changes while the view is not bound.
        val v = NumberUtils.clampIntRange(volume, 0, 100)
        if (isBound() && v != lastVolume) {
            lastVolume = v
            ImageHelper.setLevelAnimated(volumeIcon, v, flag)
        }
    }

    override fun bindUser(user: OnMicUser?, isMe: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(user, isMe), this, changeQuickRedirect, false,7525).isSupported) {
            return
        }
        super.bindUser(user, isMe)
        // A null user gives an empty name, so the label holds only the me-suffix when isMe is
        // true.
        val username = (user?.user_name ?: "") + if (isMe) {
            context.getString(ClassroomResources.StringRes.compete_mic_me_suffix)
        } else {
            ""
        }
        userNameView.text = username
        volumeIcon.setImageResource(ClassroomResources.Drawable2.ic_compete_mic_volume_default)
        // After this reset the next differing volume animates from the default icon; onUserBound
        // then picks the content state for this user.
        lastVolume = 0
        onUserBound(user)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
