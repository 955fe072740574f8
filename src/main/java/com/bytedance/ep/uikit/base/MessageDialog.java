/*
 * Shows a wrap-content dialog containing one message text, built on SafeProgressDialog. The
 * message is kept in a field so that setMessage works either before or after creation: onCreate
 * copies the stored text into the view, and later calls update the view directly. Each method
 * first calls PatchProxy.proxy and returns early when isSupported is set.
 */
package com.bytedance.ep.uikit.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.ep.uikit.base.dialog.SafeProgressDialog;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class MessageDialog extends SafeProgressDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the text until onCreate applies it; it may be null if setMessage was never called.
     */
    private String message;

    private TextView messageView;
    private Context context3;

    public MessageDialog(Context context) {
        this(context, ResourceIds.StyleIds.progressDialogTheme);
        context3 = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29482).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29483).isSupported) {
            return;
        }
        setContentView(ResourceIds.LayoutIds.messageDialog);
        Window window = getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        messageView = (TextView) findViewById(ResourceIds.ViewIds.messageText);
        // A null message leaves the text view empty.
        messageView.setText(message);
    }

    /**
     * Returns this for chaining, as in new MessageDialog(ctx).setMessage(text).show().
     */
    public MessageDialog setMessage(String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 29481);
        if (proxy.isSupported) {
            return (MessageDialog) proxy.result;
        }
        this.message = message;
        // The view exists only after onCreate
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        context3 = context;
    }
}
