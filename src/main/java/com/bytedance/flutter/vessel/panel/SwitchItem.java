/*
 * Builds a panel row with a title and an on/off switch; makeItemView inflates a new row on each
 * call, sets the switch to the given starting value and attaches the caller's listener.
 */
package com.bytedance.flutter.vessel.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.flutter.resources.Res;

public class SwitchItem implements EntryItem {
    public SwitchItem(String text, boolean defaultSwitch, CompoundButton.OnCheckedChangeListener listener) {
        this.text = text;
        this.defaultValue = defaultSwitch;
        this.listener = listener;
    }

    String text;
    boolean defaultValue;
    CompoundButton.OnCheckedChangeListener listener;

    @Override
    public View makeItemView(Context context) {
        View view = LayoutInflater.from(context).inflate(Res.layout.item_switch, null);
        ((TextView) view.findViewById(Res.id.title)).setText(text);
        Switch switcher = (Switch) view.findViewById(Res.id.switcher);
        // The state is set before the listener is attached, so this initial value does not trigger
        // the listener.
        switcher.setChecked(defaultValue);
        switcher.setOnCheckedChangeListener(listener);
        return view;
    }
}
