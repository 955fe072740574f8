/*
 * Builds a SafeDialog around one inflated layout. The constructor inflates the view tree and
 * computes a default width, text and visibility setters change those views at once, and create
 * wraps the tree in a new SafeDialog. The cancel flags, the width and the dismiss, cancel and show
 * listener fields are only stored and read by create, so they must be set before it. Button click
 * listeners are read at click time, and each of the three buttons runs its optional listener and
 * then dismisses the dialog. Methods that call PatchProxy return its result instead of running
 * their body when it reports the call as supported.
 */
package com.bytedance.ep.basebusiness.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ep.basebusiness.AppResources;
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager;
import com.bytedance.ep.basebusiness.uikit.utils.TextViewUtils;
import com.bytedance.ep.uikit.base.dialog.SafeDialog;
import com.bytedance.ep.uikit.widget.ClickableSpanMovementMethod;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class UIBaseDialogBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the dialog from the latest create call; the button handlers dismiss whatever this
     * field holds at click time.
     */
    private SafeDialog dialog;
    private Context context;
    /**
     * Inflated once in the constructor and shared by every setter and by create, so text set
     * before or after create lands in the same views.
     */
    private View contentView;
    private TextView positiveButton;
    private TextView negativeButton;
    /**
     * The view between the two buttons; it is hidden and shown together with the negative button.
     */
    private View divider;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnShowListener showListener;
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negativeClickListener;
    private View.OnClickListener neutralClickListener;
    private WindowManager windowManager;

    /**
     * Stays 0 when no WindowManager is returned.
     */
    private int screenWidth;
    private int dialogWidth;

    public SafeDialog create() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1777);
        if (result.isSupported) {
            return (SafeDialog) result.result;
        }
        // Each call builds a new SafeDialog from the same contentView, so changes made through the
        // view setters before this point carry over.
        dialog = new SafeDialog(context, AppResources.StyleResources.ui_base_dialog_style);
        dialog.setCancelable(cancelable);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnShowListener(showListener);
        // The user listener runs first, and the dialog is then dismissed either way, so a listener
        // cannot keep it open. The listener is read from the field on each click, so
        // setPositiveClickListener still takes effect after create.
        contentView.findViewById(AppResources.Ids.positive_button).setOnClickListener(new View.OnClickListener() { // from class: com.bytedance.ep.basebusiness.uikit.dialog.UIBaseDialogBuilder.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1739).isSupported) {
                    return;
                }
                if (UIBaseDialogBuilder.this.positiveClickListener != null) {
                    UIBaseDialogBuilder.this.positiveClickListener.onClick(v);
                    UIBaseDialogBuilder.this.dialog.dismiss();
                    return;
                }
                UIBaseDialogBuilder.this.dialog.dismiss();
            }
        });
        // Same flow as the positive button, using negativeClickListener.
        contentView.findViewById(AppResources.Ids.negative_button).setOnClickListener(new View.OnClickListener() { // from class: com.bytedance.ep.basebusiness.uikit.dialog.UIBaseDialogBuilder.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1740).isSupported) {
                    return;
                }
                if (UIBaseDialogBuilder.this.negativeClickListener != null) {
                    UIBaseDialogBuilder.this.negativeClickListener.onClick(v);
                    UIBaseDialogBuilder.this.dialog.dismiss();
                    return;
                }
                UIBaseDialogBuilder.this.dialog.dismiss();
            }
        });
        // Same flow: the optional neutral listener runs, then the dialog is dismissed in a single
        // place after the null check.
        contentView.findViewById(AppResources.Ids.neutral_button).setOnClickListener(new View.OnClickListener() { // from class: com.bytedance.ep.basebusiness.uikit.dialog.UIBaseDialogBuilder.3
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1741).isSupported) {
                    return;
                }
                if (UIBaseDialogBuilder.this.neutralClickListener != null) {
                    UIBaseDialogBuilder.this.neutralClickListener.onClick(v);
                }
                UIBaseDialogBuilder.this.dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Only the width is overridden, from the constructor default or from setWidth; the
            // height keeps the style's value.
            attributes.width = dialogWidth;
            window.setAttributes(attributes);
        }
        // Hands the finished dialog to EyeProtectionManager before returning it.
        EyeProtectionManager.INSTANCE.applyToDialog(dialog);
        // Restyles dialog_content with TextViewUtils.info on every create call.
        applyTextStyle((TextView) contentView.findViewById(AppResources.Ids.dialog_content));
        return dialog;
    }

    /**
     * Acts on the text already in dialog_content, so call it after setMessage(CharSequence).
     * LinkMovementMethod makes link spans respond to taps. Only Spannable text also gets a
     * NoUnderlineSpan over its whole length, from 0 to length(); plain text gets just the movement
     * method.
     */
    public void enableLinks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1774).isSupported) {
            return;
        }
        TextView messageView = (TextView) contentView.findViewById(AppResources.Ids.dialog_content);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence charSequence = messageView.getText();
        if (charSequence instanceof Spannable) {
            ((Spannable) messageView.getText()).setSpan(new NoUnderlineSpan(), 0, charSequence.length(), 17);
        }
    }

    /**
     * Read only by create; both default to true.
     */
    private boolean canceledOnTouchOutside = true;
    private boolean cancelable = true;

    /**
     * Replaces the width computed in the constructor; create reads dialogWidth, so this must come
     * before it.
     */
    public UIBaseDialogBuilder setWidth(int width) {
        dialogWidth = width;
        return this;
    }

    public UIBaseDialogBuilder setNegativeClickListener(View.OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
        return this;
    }

    public UIBaseDialogBuilder setPositiveClickListener(View.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
        return this;
    }

    public UIBaseDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    private void applyTextStyle(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, this, changeQuickRedirect, false, 1775).isSupported) {
            return;
        }
        TextViewUtils.info.apply(textView);
    }

    /**
     * An UnderlineSpan subtype whose updateDrawState turns underlining off for the text it covers.
     */
    private class NoUnderlineSpan extends UnderlineSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        private NoUnderlineSpan() {
        }

        @Override // android.text.style.UnderlineSpan, android.text.style.CharacterStyle
        public void updateDrawState(TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 1742).isSupported) {
                return;
            }
            ds.setUnderlineText(false);
        }
    }

    public UIBaseDialogBuilder setPositiveButtonText(String positiveText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{positiveText}, this, changeQuickRedirect, false, 1745);
        if (result.isSupported) {
            return (UIBaseDialogBuilder) result.result;
        }
        // positiveButton was looked up in the constructor, so the text changes immediately, before
        // or after create.
        this.positiveButton.setText(positiveText);
        return this;
    }

    public UIBaseDialogBuilder setNegativeButtonText(String negativeText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{negativeText}, this, changeQuickRedirect, false, 1763);
        if (result.isSupported) {
            return (UIBaseDialogBuilder) result.result;
        }
        // Changes the negative button text at once, as with the positive button.
        this.negativeButton.setText(negativeText);
        return this;
    }

    public UIBaseDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public UIBaseDialogBuilder(Context context) {
        this.context = context;
        // "layout_inflater" and "window" are the Context service names for LayoutInflater and
        // WindowManager.
        LayoutInflater systemService = (LayoutInflater) this.context.getSystemService("layout_inflater");
        if (systemService != null) {
            this.contentView = systemService.inflate(AppResources.LayoutIds.ui_base_dialog, null);
        }
        this.windowManager = (WindowManager) this.context.getSystemService("window");
        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {
            this.screenWidth = windowManager.getDefaultDisplay().getWidth();
        }
        // The default width is the screen width minus the horizontal margin on both sides. With a
        // 1080 px screen and a 48 px margin it is 1080 - 48 * 2 = 984 px, and the int cast
        // truncates any fraction.
        this.dialogWidth = (int) (this.screenWidth - (context.getResources().getDimension(AppResources.Dimens.dialog_horizontal_margin) * 2.0f));
        this.positiveButton = (TextView) this.contentView.findViewById(AppResources.Ids.positive_button);
        this.negativeButton = (TextView) this.contentView.findViewById(AppResources.Ids.negative_button);
        this.divider = this.contentView.findViewById(AppResources.Ids.button_divider);
    }

    public UIBaseDialogBuilder setMessageHeight(int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 1768);
        if (result.isSupported) {
            return (UIBaseDialogBuilder) result.result;
        }
        // The cast requires dialog_content's layout params to be FrameLayout.LayoutParams; the
        // height is in pixels.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.contentView.findViewById(AppResources.Ids.dialog_content).getLayoutParams();
        layoutParams.height = height;
        // Setting the params back makes the view lay out again with the new height.
        this.contentView.findViewById(AppResources.Ids.dialog_content).setLayoutParams(layoutParams);
        return this;
    }

    public UIBaseDialogBuilder setPositiveButtonText(int positiveTextId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(positiveTextId)}, this, changeQuickRedirect, false, 1758);
        if (result.isSupported) {
            return (UIBaseDialogBuilder) result.result;
        }
        // Resolves the string resource and delegates to the String overload.
        return setPositiveButtonText(this.context.getString(positiveTextId));
    }

    public UIBaseDialogBuilder setNegativeButtonText(int negativeTextId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(negativeTextId)}, this, changeQuickRedirect, false, 1761);
        if (result.isSupported) {
            return (UIBaseDialogBuilder) result.result;
        }
        return setNegativeButtonText(this.context.getString(negativeTextId));
    }

    /**
     * Writes to dialog_title, not dialog_content, using the text padding dimens; unlike
     * setMessage(String), it keeps the default line spacing.
     */
    public UIBaseDialogBuilder setMessage(int messageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(messageId)}, this, changeQuickRedirect, false, 1753);
        if (result.isSupported) {
            return (UIBaseDialogBuilder) result.result;
        }
        int dimensionPixelSize = this.contentView.getContext().getResources().getDimensionPixelSize(AppResources.Dimens.text_horizontal_padding);
        this.contentView.findViewById(AppResources.Ids.dialog_title).setPadding(dimensionPixelSize, (int) this.context.getResources().getDimension(AppResources.Dimens.text_top_padding), dimensionPixelSize, (int) this.context.getResources().getDimension(AppResources.Dimens.text_bottom_padding));
        ((TextView) this.contentView.findViewById(AppResources.Ids.dialog_title)).setText(messageId);
        return this;
    }

    public UIBaseDialogBuilder setNegativeButtonHidden(boolean hidden) {
        // The boolean is boxed as a Byte, 1 or 0, for PatchProxy.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1776);
        if (result.isSupported) {
            return (UIBaseDialogBuilder) result.result;
        }
        // GONE removes both views from layout, and showing the negative button again also brings
        // back the divider.
        if (hidden) {
            this.negativeButton.setVisibility(8);
            this.divider.setVisibility(8);
        } else {
            this.negativeButton.setVisibility(0);
            this.divider.setVisibility(0);
        }
        return this;
    }

    /**
     * Also writes to dialog_title, using the message padding dimens and a 1.2x line-spacing
     * multiplier with no extra spacing.
     */
    public UIBaseDialogBuilder setMessageWithLineSpacing(String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1759);
        if (result.isSupported) {
            return (UIBaseDialogBuilder) result.result;
        }
        TextView textView = (TextView) this.contentView.findViewById(AppResources.Ids.dialog_title);
        textView.setPadding((int) this.context.getResources().getDimension(AppResources.Dimens.message_horizontal_padding), (int) this.context.getResources().getDimension(AppResources.Dimens.message_vertical_padding), (int) this.context.getResources().getDimension(AppResources.Dimens.message_horizontal_padding), (int) this.context.getResources().getDimension(AppResources.Dimens.message_vertical_padding));
        textView.setLineSpacing(0.0f, 1.2f);
        ((TextView) this.contentView.findViewById(AppResources.Ids.dialog_title)).setText(message);
        return this;
    }

    /**
     * The only overload that fills dialog_content and shows content_container; the title gets zero
     * horizontal padding and the bottom padding meant for a title with content below. A String
     * argument binds to setMessage(String), so callers cast to CharSequence to reach this one.
     */
    public UIBaseDialogBuilder setMessage(CharSequence message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1773);
        if (result.isSupported) {
            return (UIBaseDialogBuilder) result.result;
        }
        this.contentView.findViewById(AppResources.Ids.dialog_title).setPadding(0, (int) this.context.getResources().getDimension(AppResources.Dimens.text_top_padding), 0, (int) this.context.getResources().getDimension(AppResources.Dimens.text_bottom_padding_with_content));
        this.contentView.findViewById(AppResources.Ids.content_container).setVisibility(0);
        TextView textView = (TextView) this.contentView.findViewById(AppResources.Ids.dialog_content);
        textView.setText(message);
        // Spannable text gets ClickableSpanMovementMethod so that clickable spans react to taps.
        if (message instanceof Spannable) {
            textView.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * Writes to dialog_title with the text padding and a 1.2x line spacing; dialog_content and
     * content_container are left unchanged.
     */
    public UIBaseDialogBuilder setMessage(String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1749);
        if (result.isSupported) {
            return (UIBaseDialogBuilder) result.result;
        }
        int dimensionPixelSize = this.contentView.getContext().getResources().getDimensionPixelSize(AppResources.Dimens.text_horizontal_padding);
        TextView textView = (TextView) this.contentView.findViewById(AppResources.Ids.dialog_title);
        textView.setPadding(dimensionPixelSize, (int) this.context.getResources().getDimension(AppResources.Dimens.text_top_padding), dimensionPixelSize, (int) this.context.getResources().getDimension(AppResources.Dimens.text_bottom_padding));
        textView.setLineSpacing(0.0f, 1.2f);
        textView.setText(message);
        return this;
    }

    /**
     * Sets the gravity on dialog_content, then hands the text to setMessage(CharSequence), which
     * also shows the container.
     */
    public UIBaseDialogBuilder setMessageGravity(CharSequence message, int gravity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message, new Integer(gravity)}, this, changeQuickRedirect, false, 1752);
        if (result.isSupported) {
            return (UIBaseDialogBuilder) result.result;
        }
        TextView textView = (TextView) this.contentView.findViewById(AppResources.Ids.dialog_content);
        textView.setGravity(gravity);
        if (message instanceof Spannable) {
            textView.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }
        return setMessage(message);
    }

    /**
     * Also hides the negative button and the divider, leaving only the positive button visible.
     * textColor is a color resource id resolved here, and background is a drawable resource id.
     */
    public UIBaseDialogBuilder setPositiveButtonStyle(int background, int textColor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(background), new Integer(textColor)}, this, changeQuickRedirect, false, 1771);
        if (result.isSupported) {
            return (UIBaseDialogBuilder) result.result;
        }
        this.negativeButton.setVisibility(8);
        this.divider.setVisibility(8);
        this.positiveButton.setTextColor(this.context.getResources().getColor(textColor));
        this.positiveButton.setBackgroundResource(background);
        return this;
    }

    /**
     * Builds on setMessageGravity, then moves 24 dp of horizontal padding from the text view to
     * its container. It also links the scroll_indicator view, named divider locally and separate
     * from the button divider field, to the text view's scroll position.
     */
    public UIBaseDialogBuilder setScrollableMessage(CharSequence message, int gravity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message, new Integer(gravity)}, this, changeQuickRedirect, false, 1766);
        if (result.isSupported) {
            return (UIBaseDialogBuilder) result.result;
        }
        setMessageGravity(message, gravity);
        FrameLayout messageView = (FrameLayout) this.contentView.findViewById(AppResources.Ids.content_container);
        TextView textView = (TextView) this.contentView.findViewById(AppResources.Ids.dialog_content);
        final View divider = this.contentView.findViewById(AppResources.Ids.scroll_indicator);
        messageView.setPadding((int) UIUtils.dip2Px(this.context, 24.0f), 0, (int) UIUtils.dip2Px(this.context, 24.0f), 0);
        textView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override // android.view.View.OnScrollChangeListener
            public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
                UIBaseDialogBuilder.updateScrollIndicator(divider, view, i, i2, i3, i4);
            }
        });
        textView.setPadding(0, 0, 0, 0);
        // Direction 1 means downward. This first check can only show the indicator, while
        // updateScrollIndicator turns it on or off on each later scroll.
        if (textView.canScrollVertically(1)) {
            divider.setVisibility(0);
        }
        return this;
    }

    // Shows the indicator only while the content can still scroll down.
    private static void updateScrollIndicator(View divider, View v1, int x, int y, int oldx, int oldy) {
        // The method is static, so null is passed to PatchProxy as the instance.
        if (PatchProxy.proxy(new Object[]{divider, v1, new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, null, changeQuickRedirect, true, 1750).isSupported) {
            return;
        }
        // The scroll coordinates are ignored; each event asks the view directly, so the result
        // always reflects the current scroll position.
        if (v1.canScrollVertically(1)) {
            divider.setVisibility(0);
        } else {
            divider.setVisibility(8);
        }
    }
}
