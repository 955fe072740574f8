/*
 * Shows one user's tile in the compete-mic stage: a name, a volume icon, an avatar, a loading
 * spinner and a slot that hosts a video TextureView supplied from outside. bindUser sets up the
 * tile from the user's camera state and online status. setVideoTextureView later swaps the spinner
 * for live video, setVolume updates the level icon, and reset returns the tile to empty. The
 * stateFlags bit set is shared across these calls and gates setVolume, so volume updates have no
 * effect until bindUser has run.
 */
package com.bytedance.ep.m_classroom.compete_mic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ep.m_classroom.R;
import com.bytedance.ep.m_classroom.utils.TextureHelper;
import com.bytedance.ep.m_classroom.utils.VolumeHelper;
import com.bytedance.ep.utils.MathUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.hotfix.PatchProxy;

import edu.drariza.stage.EquipState;
import edu.drariza.stage.OnMicUser;

public class CompeteMicVideoView extends FrameLayout {
    private TextView userNameView;
    private ImageView volumeView;
    private LoadingView loadingView;
    private SimpleDraweeView avatarView;
    private View linkmicOnlineLayout;
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout textureContainer;
    /**
     * Bit set of the VIEW_STATE_* constants; each setter changes only its own bit with |= or &= ~,
     * and reset clears all of them at once.
     */
    private int stateFlags = 0;
    private TextureView videoTextureView;
    private static final int VIEW_STATE_APPLY_MIC = 1;
    private static final int VIEW_STATE_SHOWING_VIDEO = 1 << 1;
    private static final int VIEW_STATE_SHOWING_VOLUME = 1 << 2;
    /**
     * Last level passed to VolumeHelper, kept in 50..100 once set (0 before the first update);
     * used to skip redundant redraws of the same level.
     */
    private int volume = 0;

    public CompeteMicVideoView(Context context) {
        this(context, null);
    }

    public CompeteMicVideoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CompeteMicVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    public CompeteMicVideoView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the layout into this FrameLayout itself and caches its child views; every
     * constructor reaches this, and the other methods rely on these fields being non-null.
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3056).isSupported) {
            return;
        }
        View root = inflate(context, R.layout.compete_mic_video_view_layout, this);
        textureContainer = root.findViewById(R.id.fl_texture_view_container);
        userNameView = root.findViewById(R.id.tv_compete_mic_user_name);
        linkmicOnlineLayout = root.findViewById(R.id.cl_compete_mic_online_user);
        volumeView = root.findViewById(R.id.iv_compete_mic_volume);
        avatarView = root.findViewById(R.id.sdv_avatar);
        loadingView = root.findViewById(R.id.compete_mic_loading);
    }

    public void onRelease() {

    }

    public void setApplyCompeteMicState(boolean isApplyingCompeteMic) {
        if (isApplyingCompeteMic) {
            stateFlags |= VIEW_STATE_APPLY_MIC;
        } else {
            stateFlags &= ~VIEW_STATE_APPLY_MIC;
        }
    }

    public TextureView getVideoTextureView() {
        return videoTextureView;
    }

    public View getLinkmicOnlineLayout() {
        return linkmicOnlineLayout;
    }

    public SimpleDraweeView getAvatarView() {
        return avatarView;
    }

    public void setVolume(int volume, boolean showAnimation) {
        if (PatchProxy.proxy(new Object[]{new Integer(volume), new Byte(showAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3060).isSupported) {
            return;
        }
        // Ignored unless bindUser has set the volume bit; reset clears it again.
        if ((stateFlags & VIEW_STATE_SHOWING_VOLUME) != VIEW_STATE_SHOWING_VOLUME) {
            return;
        }
        // Maps 0..100 onto 50..100 so the icon never drops below half: input 30 gives 15 + 50 =
        // 65, and input -10 clamps to 0 and gives 50.
        volume = MathUtils.clamp(volume, 0, 100);
        // Skips the VolumeHelper call when the mapped level is unchanged; showAnimation is not
        // consulted, and true is always passed.
        if (this.volume == (int) (volume * 0.5f) + 50) {
            return;
        }
        this.volume = (int) (volume * 0.5f) + 50;
        VolumeHelper.updateVolume(volumeView, this.volume, true);
    }

    public void setVideoTextureView(final TextureView textureView) {
        if (PatchProxy.proxy(new Object[]{textureView}, this, changeQuickRedirect, false, 3053).isSupported) {
            return;
        }
        // Live video replaces the spinner that bindUser shows while an online user has no texture
        // yet.
        hideLoading();
        attachTextureView(textureView);
        videoTextureView = textureView;
    }

    private void attachTextureView(final TextureView textureView) {
        if (PatchProxy.proxy(new Object[]{textureView}, this, changeQuickRedirect, false, 3063).isSupported) {
            return;
        }
        textureContainer.removeAllViews();
        // A View can have only one parent, and addView throws if the child already has one, so the
        // texture is detached from its old parent before being added here; removeAllViews first
        // clears any previous texture in this slot.
        TextureHelper.helper.detachFromParent(textureView);
        textureContainer.addView(textureView);
    }

    public void refreshTextureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3061).isSupported) {
            return;
        }
        // Only visible tiles that already hold a texture are refreshed; the reattach is posted so
        // it runs on a later pass of the UI thread's message queue.
        if (getVisibility() == VISIBLE && videoTextureView != null) {
            post(this::reattachVideoView);
        }
    }

    private void reattachVideoView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3057).isSupported) {
            return;
        }
        // Checked again because reset or bindUser may have cleared the texture between posting and
        // running.
        if (videoTextureView != null) {
            attachTextureView(videoTextureView);
        }
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3064).isSupported) {
            return;
        }
        // Clearing every flag also disables setVolume until the next bindUser.
        stateFlags = 0;
        hideLoading();
        if (videoTextureView != null) {
            textureContainer.removeView(videoTextureView);
            videoTextureView = null;
        }
        avatarView.setVisibility(GONE);
        linkmicOnlineLayout.setVisibility(GONE);
    }

    public void setAvatarView(String coverURL) {
        if (PatchProxy.proxy(new Object[]{coverURL}, this, changeQuickRedirect, false, 3054).isSupported) {
            return;
        }
        avatarView.setImageURI(coverURL);
    }

    public void bindUser(OnMicUser onMicUser, boolean isOnLine) {
        if (PatchProxy.proxy(new Object[]{onMicUser, new Byte(isOnLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3065).isSupported) {
            return;
        }
        // onMicUser and its equip_info are dereferenced without checks, so neither may be null.
        userNameView.setText(onMicUser.user_name);
        volumeView.setImageResource(R.drawable.bg_compete_mic_volume);
        stateFlags |= VIEW_STATE_SHOWING_VOLUME;

        // 0 means the camera is normal, 1 means no permission, and 2 means any other non-normal
        // state; both non-zero values are handled the same way below.
        int equipState = 0;
        if (onMicUser.equip_info.video_state == EquipState.EquipStateNoPermission) {
            equipState = 1;
        } else if (onMicUser.equip_info.video_state != EquipState.EquipStateNormal) {
            equipState = 2;
        }

        if (isOnLine) {
            stateFlags |= VIEW_STATE_SHOWING_VIDEO;
            linkmicOnlineLayout.setVisibility(VISIBLE);
            // An online user without video yet shows the avatar and the spinner until
            // setVideoTextureView supplies a texture.
            if (videoTextureView == null) {
                avatarView.setVisibility(VISIBLE);
                showLoading();
            }
            // If the camera is not usable, any existing video is dropped, the spinner is hidden
            // and the avatar is shown instead, even when a texture was already attached.
            if (equipState != 0) {
                if (videoTextureView != null) {
                    textureContainer.removeView(videoTextureView);
                    videoTextureView = null;
                }
                hideLoading();
                avatarView.setVisibility(VISIBLE);
            }
        } else {
            stateFlags &= ~VIEW_STATE_SHOWING_VIDEO;
            linkmicOnlineLayout.setVisibility(VISIBLE);
            // Offline users get no spinner; the avatar shows when there is no video, and an
            // existing texture is kept only while the camera state is normal.
            if (videoTextureView == null) {
                avatarView.setVisibility(VISIBLE);
            } else if (equipState != 0) {
                textureContainer.removeView(videoTextureView);
                videoTextureView = null;
                avatarView.setVisibility(VISIBLE);
            }
        }
    }

    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3055).isSupported) {
            return;
        }
        loadingView.setVisibility(GONE);
        loadingView.stopAnimation();
    }

    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3059).isSupported) {
            return;
        }
        loadingView.setVisibility(VISIBLE);
        loadingView.startAnimation();
    }
}
