/*
 * Shows a wrap-content dialog holding a Lottie animation, built on SafeProgressDialog. The
 * animation asset is chosen in onCreate: the path given to setAnimationPath if there is one,
 * otherwise the default asset, so a custom path must be set before the dialog is first created.
 * showAnimated skips showing when the creating context is an Activity that is finishing or
 * destroyed; otherwise it shows the dialog and starts playback.
 */
package com.bytedance.ep.uikit.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.ep.uikit.base.dialog.SafeProgressDialog;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class LoadingDialog extends SafeProgressDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Asset name used when setAnimationPath has not been called.
     */
    private static String DEFAULT_ANIMATION = "uikit_anim_loading_color.json";

    /**
     * Null until initView runs from onCreate.
     */
    private LottieAnimationView lottieView;
    private String animationPath = null;
    /**
     * Kept only for the activity-state check in showAnimated.
     */
    private Context context2;

    public void showAnimated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29468).isSupported) {
            return;
        }
        // Do not show on a finishing or destroyed activity
        if (context2 instanceof Activity && (((Activity) context2).isFinishing() || ((Activity) context2).isDestroyed())) {
            return;
        }
        // show must come first: the first show of a Dialog runs onCreate, which assigns
        // lottieView, so calling playAnimation earlier would find it null.
        show();
        lottieView.playAnimation();
    }

    /**
     * Read only in initView, so a path set after the dialog has been created does not change the
     * current animation.
     */
    public void setAnimationPath(String animationPath) {
        this.animationPath = animationPath;
    }

    public LoadingDialog(Context context) {
        this(context, ResourceIds.StyleIds.progressDialogTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29469).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29470).isSupported) {
            return;
        }
        setContentView(ResourceIds.LayoutIds.loadingDialog);
        lottieView = (LottieAnimationView) findViewById(ResourceIds.ViewIds.loadingAnimation);
        if (animationPath != null) {
            lottieView.setAnimation(animationPath);
        } else if (DEFAULT_ANIMATION != null) {
            lottieView.setAnimation(DEFAULT_ANIMATION);
        } else {
            lottieView.setAnimation("uikit_anim_loading_color.json");
        }

        Window window = getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Set only when a window exists; touches outside the dialog no longer dismiss it.
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Both public constructors end here, so context2 is always the creating context.
     */
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        context2 = context;
    }
}
