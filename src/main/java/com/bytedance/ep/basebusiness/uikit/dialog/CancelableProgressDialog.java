/*
 * A ProgressDialog subclass that inflates its own layout in onCreate and drives a SaveProgressBar
 * and a percent label from outside calls. The view fields stay null until onCreate runs initViews,
 * so reset, updateProgress and dismissDelayed need the dialog to have been created first.
 * dismissDelayed and dismissSoon fill the bar to 100 and then close the dialog through the
 * overridden dismiss. That dismiss runs an optional callback first and does nothing when the
 * owning Activity is finishing or destroyed. Each method first asks PatchProxy, and when the call
 * is reported as supported it returns without running its own body.
 */
package com.bytedance.ep.basebusiness.uikit.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ep.basebusiness.AppResources;
import com.bytedance.ep.uikit.base.SaveProgressBar;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class CancelableProgressDialog extends ProgressDialog {
    /**
     * Passed to every PatchProxy.proxy call in this class; the shown code never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView percentText;
    private SaveProgressBar progressBar;
    /**
     * Only the one-argument constructor sets this; dismiss uses it to detect a closing Activity,
     * and when it is null the instanceof test fails and the check is skipped.
     */
    private Context context;

    private ImageView cancelButton;
    private TextView messageText;
    private ImageView iconView;
    private LottieAnimationView animationView;

    private int titleRes = AppResources.Strings.ep_basebusiness_offline_progress;
    private int buttonTextRes = AppResources.Strings.ep_basebusiness_offline_caching_cancel;
    private int progressTextRes = AppResources.Strings.ep_basebusiness_offline_progress_text;
    private int messageRes = AppResources.Strings.ep_basebusiness_offline_progress_message;
    private View.OnClickListener dismissCallback;
    /**
     * Read once in initViews, so changing it after onCreate does not change the button.
     */
    private boolean showCancelButton = true;

    private View.OnClickListener cancelListener;
    /**
     * Read at the end of initViews to decide back-key and outside-touch cancelling.
     */
    private boolean cancelable = true;

    public void dismissSoon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1735).isSupported) {
            return;
        }
        // Uses a 1000 ms delay; the bar is filled and the dialog closed when it elapses.
        dismissDelayed(1000L);
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1733).isSupported) {
            return;
        }
        // 8 is View.GONE, so reset hides the cancel button regardless of showCancelButton.
        this.cancelButton.setVisibility(8);
        this.percentText.setText("0%");
        this.progressBar.setProgress(0.0f);
        // Switches the label from messageRes, which initViews set, to progressTextRes.
        this.messageText.setText(this.progressTextRes);
    }

    @Override // android.app.Dialog
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1737).isSupported) {
            return;
        }
        // Returns early for a finishing or destroyed Activity, so neither dismissCallback nor
        // super.dismiss runs and the dialog is left as it is.
        if ((this.context instanceof Activity) && (((Activity) this.context).isFinishing() || ((Activity) this.context).isDestroyed())) {
            return;
        }
        View.OnClickListener onClickListener = this.dismissCallback;
        if (onClickListener != null) {
            // The callback runs before the window is removed and receives the cancel button as its
            // View, even when that button is hidden.
            onClickListener.onClick(this.cancelButton);
        }
        super.dismiss();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1732).isSupported) {
            return;
        }
        setContentView(AppResources.LayoutIds.progress_dialog);
        final Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams attr = window.getAttributes();
            // -2 is WRAP_CONTENT for both sides, so the dialog sizes itself to its layout.
            attr.width = -2;
            attr.height = -2;
            window.setAttributes(attr);
            // These false values do not last, because the two calls after this block overwrite
            // them with the cancelable field.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            this.percentText = (TextView) findViewById(AppResources.Ids.percent_text);
            this.messageText = (TextView) findViewById(AppResources.Ids.message_text);
            this.messageText.setText(this.messageRes);
            this.cancelButton = (ImageView) findViewById(AppResources.Ids.ep_dialog_cancel);
            ImageView imageView = this.cancelButton;
            // 8 is View.GONE and 0 is View.VISIBLE.
            int visibility = 8;
            if (this.showCancelButton) {
                visibility = 0;
            }
            imageView.setVisibility(visibility);
            // Attaches whatever listener setCancelListener stored before creation; a null listener
            // leaves the button without a click handler.
            imageView.setOnClickListener(this.cancelListener);
            this.iconView = (ImageView) findViewById(AppResources.Ids.icon);
            this.animationView = (LottieAnimationView) findViewById(AppResources.Ids.ep_dialog_animation);
            this.progressBar = (SaveProgressBar) findViewById(AppResources.Ids.progress_bar);
        }
        // These run whether or not the window exists, and they decide the final cancelling
        // behaviour.
        setCancelable(this.cancelable);
        setCanceledOnTouchOutside(this.cancelable);
    }

    public CancelableProgressDialog(Context context) {
        this(context, AppResources.StyleResources.progress_dialog_style);
        // Assigned after the delegating constructor returns; the two-argument constructor leaves
        // it null.
        this.context = context;
    }

    /**
     * If the views do not exist yet, the listener is only stored, and initViews attaches it when
     * the views are created.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        if (PatchProxy.proxy(new Object[]{cancelListener}, this, changeQuickRedirect, false, 1738).isSupported) {
            return;
        }
        this.cancelListener = cancelListener;
        ImageView imageView = this.cancelButton;
        if (imageView != null) {
            imageView.setOnClickListener(cancelListener);
        }
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1730).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void updateProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 1734).isSupported) {
            return;
        }
        this.progressBar.setProgress(progress);
        // The label truncates while the bar keeps the float, so 42.7f draws the bar at 42.7 but
        // shows "42%". This is the same 0 to 100 scale that dismissDelayed uses for a full bar.
        this.percentText.setText(((int) progress) + "%");
    }

    public void dismissDelayed(long delay) {
        if (PatchProxy.proxy(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, 1729).isSupported) {
            return;
        }
        // Posted on messageText, so it runs on that view's UI thread after delay milliseconds;
        // messageText must already exist.
        this.messageText.postDelayed(new Runnable() { // from class: com.bytedance.ep.basebusiness.uikit.dialog.CancelableProgressDialog.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1727).isSupported) {
                    return;
                }
                // Fills the bar before closing. Any exception from dismiss is caught and printed,
                // so the posted task does not throw on the UI thread.
                CancelableProgressDialog.this.progressBar.setProgress(100f);
                try {
                    CancelableProgressDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delay);
    }

    public CancelableProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
