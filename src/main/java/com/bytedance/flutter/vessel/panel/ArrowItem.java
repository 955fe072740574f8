/*
 * Builds a panel row with a text label and a trailing arrow; makeItemView inflates a fresh row on
 * every call, and the click listener decides whether the row reacts to taps.
 */
package com.bytedance.flutter.vessel.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bytedance.flutter.resources.Res;

public class ArrowItem implements EntryItem {
    public ArrowItem(String text, View.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    String text;
    View.OnClickListener listener;

    @Override
    public View makeItemView(Context context) {
        View view = LayoutInflater.from(context).inflate(Res.layout.item_arrow, null);
        ((TextView) view.findViewById(Res.id.text)).setText(text);
        // Without a listener the arrow is hidden but keeps its space, and no click handler is
        // attached.
        if (listener == null) {
            view.findViewById(Res.id.arrow).setVisibility(View.INVISIBLE);
        } else {
            view.setOnClickListener(listener);
        }
        return view;
    }
}
