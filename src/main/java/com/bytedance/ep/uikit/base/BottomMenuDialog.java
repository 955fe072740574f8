/*
 * Shows a full-width menu anchored to the bottom of the window, with one text row per entry and an
 * optional click listener for each row. The constructor sets up the window and the list and binds
 * the inner adapter to the shared items list. It then adds one default entry. Each later add call
 * inserts at index 0 and refreshes the adapter, so newer rows appear above older ones and the
 * default entry stays last. A row click runs that entry's listener, if it has one, and then
 * dismisses the menu. Each method first calls PatchProxy.proxy and returns that result early when
 * isSupported is set.
 */
package com.bytedance.ep.uikit.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.ep.uikit.widget.BaseWidgetView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuDialog extends BaseWidgetView implements AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Backing list read by the adapter, where index 0 is the top row; entries are only ever added,
     * never removed.
     */
    private final List<MenuItem> items = new ArrayList<>();
    /**
     * Read only in initViews during construction, so the divider color and height are fixed once
     * the list is set up; the height is in pixels, as setDividerHeight takes it.
     */
    private int dividerColor = ResourceIds.ColorIds.menuDivider;
    private int dividerHeight = 1;
    /**
     * Adapter over items in list order; getItemId uses the position itself, so ids shift whenever
     * a new entry is inserted at the top.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29457);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 29456);
            if (proxy.isSupported) {
                return proxy.result;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 29458);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }
            // A row is inflated only when no recycled row is offered, and the text view is looked
            // up once at that point.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.menuItem, parent, false);
                // The text view itself is cached as the tag
                convertView.setTag(ResourceIds.ViewIds.menuItemText, convertView.findViewById(ResourceIds.ViewIds.menuItemText));
            }
            // Works for both new and recycled rows because the tag key was set when the row was
            // inflated.
            TextView tv = (TextView) convertView.getTag(ResourceIds.ViewIds.menuItemText);
            // Text and color are reset on every bind so that a recycled row never keeps the values
            // of another entry.
            tv.setText(items.get(position).text);
            tv.setTextColor(items.get(position).textColor);
            return convertView;
        }
    };

    public BottomMenuDialog(Context context) {
        this(context, ResourceIds.StyleIds.bottomMenuDialogTheme);
    }

    /**
     * Private, so every instance gets the bottomMenuDialogTheme that the public constructor
     * supplies.
     */
    private BottomMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Runs inside the constructor, so the default entry already exists before any caller adds
        // entries.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29460).isSupported) {
            return;
        }
        setContentView(ResourceIds.LayoutIds.bottomMenuDialog);
        Window win = getWindow();
        // Removing the decor padding lets the MATCH_PARENT width reach both screen edges.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setWindowAnimations(ResourceIds.StyleIds.bottomMenuAnimation);

        ListView listView = (ListView) findViewById(ResourceIds.ViewIds.menuList);
        // The color resource id is resolved to an actual color through ContextCompat before the
        // drawable is built.
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), dividerColor)));
        listView.setDividerHeight(dividerHeight);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Added first, so it stays at the bottom as later items are inserted on top
        addItemByResource(
                ResourceIds.StringIds.menuDefaultItem,
                ContextCompat.getColor(
                        getContext(),
                        ResourceIds.ColorIds.menuDefaultItemText
                ),
                null);
    }

    /**
     * Uses the standard menuItemText color, while the default entry is given its own color
     * resource.
     */
    public void addItem(CharSequence text, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{text, listener}, this, changeQuickRedirect, false, 29459).isSupported) {
            return;
        }
        addItem(text, ResourceUtils.getColor(ResourceIds.ColorIds.menuItemText), listener);
    }

    /**
     * getText keeps any styling in the string resource, since it returns a CharSequence rather
     * than a String.
     */
    public void addItemByResource(int textResId, int textColor, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{new Integer(textResId), new Integer(textColor), listener}, this, changeQuickRedirect, false, 29462).isSupported) {
            return;
        }
        addItem(getContext().getText(textResId), textColor, listener);
    }

    public void addItem(CharSequence text, int textColor, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(textColor), listener}, this, changeQuickRedirect, false, 29464).isSupported) {
            return;
        }
        MenuItem item = new MenuItem();
        item.textColor = textColor;
        item.text = text;
        item.listener = listener;
        // Worked order: the default entry D gives [D]; adding A gives [A, D]; adding B gives [B,
        // A, D], so the most recent entry sits at the top.
        items.add(0, item);
        // Without this call the ListView would keep the old row count and would not show the new
        // entry.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 29463).isSupported) {
            return;
        }
        // A position outside the list skips the listener lookup, but the menu is still dismissed.
        if (position > -1 && position < items.size()) {
            View.OnClickListener listener = items.get(position).listener;
            if (listener != null) {
                // The clicked row view is passed to the listener, not the dialog.
                listener.onClick(view);
            }
        }
        // Dismissal follows every click, including the default entry, whose listener is null.
        dismiss();
    }

    /**
     * Plain holder whose fields are filled directly by addItem.
     */
    private static class MenuItem {

        CharSequence text;
        int textColor;
        View.OnClickListener listener;
    }
}
