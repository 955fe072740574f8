/*
 * Builds a panel row with a title and a collapsible block of text lines. makeItemView joins the
 * lines into one text view, and a switcher toggles that view between visible and gone. A long
 * press copies the shown text to the system clipboard and shows a toast.
 */
package com.bytedance.flutter.vessel.panel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.bpea.cert.token.TokenCert;
import com.bytedance.flutter.resources.Res;
import com.bytedance.helios.clipboard.ClipboardHook;

import java.util.List;

public class ExpandItem implements EntryItem {
    public String titleText;
    public List<String> content;

    /**
     * The flag lives on the item, not on a view, so all views made from the same item share one
     * expanded state; it starts false.
     */
    private boolean isExpand = false;

    /**
     * Joins the lines with a newline between each pair and none at the end, so ["a", "b"] gives
     * "a\nb" and an empty list gives no text; content must not be null.
     */
    private String getContentText() {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (String s : content) {
            if (index != 0) {
                builder.append("\n");
            }
            builder.append(s);
            index++;
        }

        return builder.toString();
    }

    public ExpandItem(String titleText, List<String> content) {
        this.titleText = titleText;
        this.content = content;
    }

    @Override
    public View makeItemView(Context context) {

        View view = LayoutInflater.from(context).inflate(Res.layout.item_expand, null);
        ((TextView) view.findViewById(Res.id.title)).setText(titleText);
        final TextView switcher = (TextView) view.findViewById(Res.id.switcher);
        final TextView content = (TextView) view.findViewById(Res.id.content);
        content.setText(getContentText());
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setClipboardText(v.getContext(), "", ((TextView)v).getText());
                Toast.makeText(v.getContext(), "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                // Returning false marks the long press as not consumed by this listener.
                return false;
            }
        });
        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and the visibility are both derived from the new flag value, so they
                // stay in step with each other.
                isExpand = !isExpand;
                switcher.setText(isExpand ? "收起" : "展开");
                content.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            }
        });

        return view;
    }

    private void setClipboardText(Context context, CharSequence label, CharSequence content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clip = ClipData.newPlainText(label, content);

        // No clip is set when the system returns no clipboard service.
        if (cm != null) {
            ClipboardHook.setClipData(
                    cm,
                    clip,
                    TokenCert.with("bpea-auto_create_com_bytedance_flutter_vessel_panel_ExpandItem_setClipboardText_android_content_ClipboardManager_setPrimaryClip")
            );
        }
    }
}
