/*
 * Shows an error title and message in a full-screen dialog with buttons to copy the text or close
 * the dialog. The constructor only stores the context and strings; the views are built in
 * onCreate, so the text shown is whatever was passed in at construction.
 */
package com.bytedance.flutter.vessel.bridge.extension.error;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.bpea.cert.token.TokenCert;
import com.bytedance.flutter.resource.Res;

public class ErrorInformationDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for inflating the layout and for looking up the clipboard service on copy.
     */
    private Context mContext;
    private String mTitle;
    private String mMessage;


    /**
     * Inflates with a null parent and then binds the stored title and message; the dialog itself
     * handles clicks for both buttons.
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(Res.Layout.error_information_dialog, null);
        setContentView(view);

        TextView tvTitle = view.findViewById(Res.Id.title);
        TextView tvMessage = view.findViewById(Res.Id.message);
        Button btnCopy = view.findViewById(Res.Id.btn_copy);
        Button btnClose = view.findViewById(Res.Id.btn_close);

        tvTitle.setText(mTitle);
        tvMessage.setText(mMessage);

        btnCopy.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    @Override
    public void onClick(View v) {
        // The copied text is the title and message joined by a newline, with an empty clip label;
        // nothing is copied if the clipboard service is unavailable.
        if (v.getId() == Res.Id.btn_copy) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                // Clipboard write goes through the privacy-compliance proxy with its access token
                com.bytedance.helios.privacy.clipboard.ClipboardApi.setPrimaryClip(cmb, ClipData.newPlainText("", mTitle + '\n' + mMessage), TokenCert.with("bpea-auto_create_com_bytedance_flutter_vessel_bridge_extension_error_ErrorInformationDialog_onClick_android_content_ClipboardManager_setPrimaryClip"));
            }
        } else if (v.getId() == Res.Id.btn_close) {
            dismiss();
        }
    }

    public ErrorInformationDialog(Context context, String title, String msg) {
        // Uses the platform light theme with no title bar, so the title appears only in the
        // inflated layout's own text view.
        super(context, android.R.style.Theme_Light_NoTitleBar);
        mContext = context;
        mTitle = title;
        mMessage = msg;
    }
}
