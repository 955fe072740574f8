/*
 * Feeds a RecyclerView list of dynamic packages from DynamicPackageState updates and can end that
 * list with a debug panel row. applyState looks each state up by its name_version key in
 * itemsByKey. A known entry gets its status and progress updated and pushed straight to its bound
 * ItemViewHolder through notifyHolder; an unknown one is inserted in sort order. Rows of type
 * TYPE_ITEM render as ItemViewHolder and every other type as DebugPanelHolder, and both hand open
 * requests to the static OnOpenItemListener shared by all adapter instances. Items and holders
 * point at each other: ItemViewHolder.bind registers itself on the item and detachHolder clears
 * that link. addPlaceholderIfEmpty supplies the TYPE_DEFAULT row that becomes the panel, and
 * insertion and removal both leave the last entry in place.
 */
package com.ss.android.dynamicart.homepage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bpea.cert.token.TokenCert;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.manage.PluginManager;
import com.bytedance.flutter.dynamicart.state.DynamicPackageState;
import com.bytedance.helios.api.proxy.ClipboardProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态包首页列表适配器
 */
public class DynamicartAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order; an index here is the adapter position used by getItemViewType and
     * bindViewHolder.
     */
    private final List<DynamicartItem> items = new ArrayList<>();
    /**
     * Lookup from "name_version" to the row in items, used by applyState to update rows in place;
     * a key can be dropped while its row stays listed.
     */
    private final Map<String, DynamicartItem> itemsByKey = new HashMap<>();

    private LayoutInflater inflater;
    private RecyclerView.f adapterObserver;
    /**
     * Static, so one listener serves every adapter and both holder types, which read it directly;
     * while it is null, open actions do nothing beyond their toasts.
     */
    private static OnOpenItemListener listener;

    public static OnOpenItemListener getListener() {
        return listener;
    }

    public static void setListener(OnOpenItemListener listener) {
        DynamicartAdapter.listener = listener;
    }

    DynamicartAdapter(Context context, RecyclerView.f adapterObserver) {
        this.inflater = LayoutInflater.from(context);
        this.adapterObserver = adapterObserver;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    /**
     * 创建 ViewHolder
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {

        // Any type other than TYPE_ITEM, including the TYPE_DEFAULT placeholder, gets the debug
        // panel layout.
        if (viewType != DynamicartItem.TYPE_ITEM) {
            return new DebugPanelHolder(inflater.inflate(R.layout.dynamicart_debug_panel, parent, false), this);
        }

        return new ItemViewHolder(inflater.inflate(R.layout.dynamicart_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * 绑定 View
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The first row gets a 16dp top margin and every later row 8dp, converted to pixels for
        // the item view's context.
        layoutParams.topMargin = (int) UIUtils.dip2Px(holder.itemView.getContext(), position == 0 ? 16.0F : 8.0F);
        holder.itemView.setLayoutParams(layoutParams);

        DynamicartItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public void d(RecyclerView.ViewHolder holder) {
        detachHolder((BaseViewHolder) holder);
    }

    /**
     * After this, notifyHolder on the old item updates no view until some bind registers a holder
     * on it again.
     */
    public void detachHolder(BaseViewHolder holder) {
        // item is null for a holder that was never bound.
        if (holder.item != null) {
            holder.item.setHolder(null);
        }
    }

    public void applyState(DynamicPackageState state) {

        // The key joins the name and the version code with a "_" separator. The version code holds
        // no "_", so the last one marks where the version starts.
        String key = state.getPluginName() + "_" + state.getVersionCode();

        if (itemsByKey.containsKey(key)) {
            DynamicartItem item = itemsByKey.get(key);
            item.status = state.getStatus();

            // Progress is a whole percentage computed only while downloading (status 1) and only
            // for a non-zero total, so there is no division by zero; for example 512 of 2048 bytes
            // gives 512 * 100 / 2048 = 25.
            if (state.getStatus() == 1 && state.getTotalBytes() != 0) {
                item.progress = (int) (state.getBytesDownloaded() * 100 / state.getTotalBytes());
            }

            // 已卸载的包不再跟踪状态
            if (item.status == 9) {
                itemsByKey.remove(key);
            }

            // Runs after the key is dropped as well, so an uninstalled row still redraws with its
            // final status.
            item.notifyHolder();

        } else {

            // The package name string is passed as the JSON text that the constructor parses for
            // description, cover URL and route.
            DynamicartItem item = new DynamicartItem(state.getPluginName(), state.getVersionCode(), state.getPackageName());
            item.status = state.getStatus();
            // The kind becomes the sort key; compareByOrder puts higher kinds first.
            item.sortOrder = state.getKind();

            if (state.getStatus() == 1 && state.getTotalBytes() != 0) {
                item.progress = (int) (state.getBytesDownloaded() * 100 / state.getTotalBytes());
            }

            int position = 0;

            // 按排序插入，最后一项始终保留给调试面板
            if (items.size() > 1) {
                // position ends at the first compared row that the new item sorts before. Example:
                // [A kind 2, B kind 0, panel] plus C kind 1: C follows A (2 - 1 > 0), so position
                // becomes 1. C precedes B (0 - 1 < 0), so the loop breaks and C is inserted at 1.
                for (int i = 0; i < items.size() - 1; i++) {
                    if (item.compareByOrder(items.get(i)) < 0) {
                        break;
                    }

                    position = i + 1;
                }
            }

            items.add(position, item);
            itemsByKey.put(key, item);

            e(position);
            adapterObserver.e(0);
        }
    }

    public void removeItemByName(String name) {
        // The upper bound skips the last entry, so the trailing panel row is never matched or
        // removed. Only the first entry with the name is removed. Its itemsByKey entry is dropped
        // too, so a later state for that key adds a new row.
        for (int i = 0; i < items.size() - 1; i++) {
            if (items.get(i).name.equals(name)) {
                DynamicartItem removed = items.remove(i);
                String key = removed.name + "_" + removed.version;
                // The identity check removes the map entry only if it points at this very row, so
                // a different row already tracked under the same key keeps its entry.
                if (itemsByKey.get(key) == removed) {
                    itemsByKey.remove(key);
                }
                f(i);
                e();
                break;
            }
        }
    }

    public void clearDataItems() {
        // Walking backwards keeps removals from shifting indices that are still to be visited;
        // rows of other types, such as the panel placeholder, are kept.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).type == DynamicartItem.TYPE_ITEM) {
                items.remove(i);
            }
        }

        // With the map empty, the next state for any package builds a fresh row.
        itemsByKey.clear();
        e();
    }

    void addPlaceholderIfEmpty() {
        // The placeholder is a TYPE_DEFAULT item, so it renders as the debug panel; it is added
        // only to an empty list.
        if (items.size() == 0) {
            items.add(new DynamicartItem());
            e(0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnOpenItemListener {
        /**
         * packageName, route and path are passed through unchecked; the debug panel passes an
         * empty package name and a null path for a plain route open.
         */
        void onOpenItemClick(Context context, String packageName, String route, String path);
    }

    /**
     * 首页列表 ItemViewHolder
     */
    static class ItemViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener, DynamicartItem.ItemChangeListener {

        private TextView titleView;
        private TextView versionView;
        private TextView descriptionView;
        private TextView statusView;
        private ProgressBar progressBar;

        ItemViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_view);
            versionView = itemView.findViewById(R.id.version_view);
            descriptionView = itemView.findViewById(R.id.description_view);
            statusView = itemView.findViewById(R.id.status_view);
            progressBar = itemView.findViewById(R.id.progress_bar);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        protected void bind(DynamicartItem item) {
            // super.bind must run first, because onItemChanged reads this.item rather than its
            // argument.
            super.bind(item);

            onItemChanged(item);
            item.setHolder(this);
        }

        /**
         * 长按事件，复制插件包路径
         */
        @Override
        public boolean onLongClick(View v) {
            // The path is looked up by package name at click time, not taken from the item.
            String path = DynamicArt.getPackagePath(item.name);

            if (!TextUtils.isEmpty(path)) {
                copyToClipboard(v.getContext(), "", path);
                Toast.makeText(v.getContext(), "已将" + item.name + "动态包路径复制到剪贴板", Toast.LENGTH_SHORT).show();
                return true;
            }

            // Returning false leaves the long press unconsumed when no path is known.
            return false;
        }

        /**
         * 数据变化处理
         */
        @Override
        public void onItemChanged(DynamicartItem item) {

            // Every field shown is read from this.item, which matches the argument whenever the
            // call comes from this holder's own item.
            titleView.setText(this.item.name);
            versionView.setText(String.format(Locale.ENGLISH, "版本：%d", this.item.version));
            descriptionView.setText(this.item.description);

            // The bar is hidden by default and only the downloading status makes it visible; the
            // other statuses still set its value.
            progressBar.setVisibility(View.INVISIBLE);

            switch (this.item.status) {
                case 0:
                    statusView.setText("待下载");
                    progressBar.setProgress(0);
                    break;
                case 1:
                    progressBar.setVisibility(View.VISIBLE);
                    // A progress of 25 shows as "25%"; the doubled percent sign prints one literal
                    // "%".
                    statusView.setText(String.format(Locale.ENGLISH, "%d%%", this.item.progress));
                    progressBar.setProgress(this.item.progress);
                    break;
                case 2:
                    statusView.setText("已下载");
                    progressBar.setProgress(100);
                    break;
                case 3:
                    statusView.setText("下载失败");
                    // A failed download keeps the last percentage reached instead of 0 or 100.
                    progressBar.setProgress(this.item.progress);
                    break;
                case 4:
                    statusView.setText("待安装");
                    progressBar.setProgress(100);
                    break;
                case 5:
                    statusView.setText("已安装");
                    progressBar.setProgress(100);
                    break;
                case 6:
                    statusView.setText("安装失败");
                    progressBar.setProgress(100);
                    break;
                case 7:
                    statusView.setText("已过期");
                    progressBar.setProgress(100);
                    break;
                case 8:
                    statusView.setText("校验失败");
                    progressBar.setProgress(100);
                    break;
                case 9:
                    statusView.setText("已卸载");
                    progressBar.setProgress(100);
                    break;
                // An unknown status leaves the previous status text and hides the bar.
                default:
                    break;
            }
        }

        /**
         * 点击事件
         */
        @Override
        public void onClick(View v) {

            // Only installed (5) and expired (7) packages can be opened; the remaining known
            // statuses just show a toast.
            switch (item.status) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 8:
                case 9:
                    Toast.makeText(v.getContext(), "仅可打开已安装的包！", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                case 7:
                    String packagePath = DynamicArt.getPackagePath(this.item.name);

                    if (!TextUtils.isEmpty(packagePath)) {
                        File packageFile = new File(packagePath);
                        // The listener is called only when the looked-up path is non-empty and the
                        // file exists on disk; each failed check shows its own toast.
                        if (packageFile.exists()) {
                            if (listener != null) {
                                listener.onOpenItemClick(v.getContext(), this.item.name, this.item.route, packageFile.getAbsolutePath());
                            }

                            // An expired package is still opened, and the toast comes after the
                            // listener call.
                            if (this.item.status == 7) {
                                Toast.makeText(v.getContext(), "该插件已过期，下次启动时会被删除", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(v.getContext(), "Bug了，为啥文件没了？", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(v.getContext(), "Bug了，为啥文件路径没了？", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }

        private static void copyToClipboard(Context context, CharSequence label, CharSequence text) {
            // The copy goes through ClipboardProxy with a TokenCert rather than calling the
            // manager directly; if the service is unavailable, nothing is copied.
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            final ClipData clip = ClipData.newPlainText(label, text);
            if (clipboardManager != null) {
                ClipboardProxy.setPrimaryClip(clipboardManager, clip,
                        TokenCert.with("bpea-auto_create_com_ss_android_dynamicart_homepage_MyAdapter$DynamicartItemHolder_setClipboardText_android_content_ClipboardManager_setPrimaryClip"));
            }
        }
    }

    /**
     * 调试面板 DebugPanelHolder
     */
    static class DebugPanelHolder extends BaseViewHolder implements View.OnClickListener {

        private Button openItemButton;
        private Button presetButton;
        private Button clearButton;
        private Button loadButton;
        private EditText itemNameInput;
        private EditText presetNameInput;
        private EditText dynamicNameInput;
        private EditText pathInput;
        private View debugInfoView;
        private Button openCurrentButton;
        private TextView currentTitleView;
        private EditText currentPathInput;
        private Button setPathButton;
        private Button removeButton;
        private EditText setPathInput;
        private EditText removeNameInput;

        /**
         * Adapter that built this panel, used by the clear, set-path and remove actions to refresh
         * its rows.
         */
        private DynamicartAdapter adapter;

        DebugPanelHolder(View itemView, DynamicartAdapter adapter) {
            super(itemView);

            openItemButton = itemView.findViewById(R.id.open_item_button);
            presetButton = itemView.findViewById(R.id.preset_button);
            clearButton = itemView.findViewById(R.id.clear_button);
            loadButton = itemView.findViewById(R.id.load_button);
            itemNameInput = itemView.findViewById(R.id.item_name_input);
            presetNameInput = itemView.findViewById(R.id.preset_name_input);
            dynamicNameInput = itemView.findViewById(R.id.dynamic_name_input);
            pathInput = itemView.findViewById(R.id.path_input);
            debugInfoView = itemView.findViewById(R.id.debug_info_view);
            openCurrentButton = itemView.findViewById(R.id.open_current_button);
            currentTitleView = itemView.findViewById(R.id.current_title_view);
            currentPathInput = itemView.findViewById(R.id.current_path_input);
            setPathButton = itemView.findViewById(R.id.set_path_button);
            removeButton = itemView.findViewById(R.id.remove_button);
            setPathInput = itemView.findViewById(R.id.set_path_input);
            removeNameInput = itemView.findViewById(R.id.remove_name_input);

            openItemButton.setOnClickListener(this);
            presetButton.setOnClickListener(this);
            clearButton.setOnClickListener(this);
            loadButton.setOnClickListener(this);
            openCurrentButton.setOnClickListener(this);
            setPathButton.setOnClickListener(this);
            removeButton.setOnClickListener(this);

            this.adapter = adapter;
        }

        @Override
        protected void bind(DynamicartItem item) {
            super.bind(item);

            // Debug info shows only when both an override name and an override path are set, and
            // each bind resets the route input to "/".
            if (DynamicArt.getOverrideName() != null && DynamicArt.getOverridePath() != null) {
                debugInfoView.setVisibility(View.VISIBLE);
                currentPathInput.setText("/");
                currentTitleView.setText(DynamicArt.getOverrideName());
            } else {
                debugInfoView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.open_item_button) {
                // The typed text is passed as the route, with an empty package name and a null
                // path.
                String name = itemNameInput.getText().toString();
                if (listener != null) {
                    listener.onOpenItemClick(v.getContext(), "", name, null);
                }
            } else if (v.getId() == R.id.preset_button) {
                // The preset action uses one fixed archive path on external storage and passes
                // "preset" as the package name.
                File file = new File("/sdcard/Android/flutter.zip");
                if (file.exists()) {
                    String presetName = presetNameInput.getText().toString();
                    if (listener != null) {
                        listener.onOpenItemClick(v.getContext(), "preset", presetName, file.getAbsolutePath());
                    }
                } else {
                    Toast.makeText(v.getContext(), "flutter.zip文件不存在！", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == R.id.load_button) {

                String dynamicName = dynamicNameInput.getText().toString();
                String path = pathInput.getText().toString();

                // The path field's text is used as the package name for the lookup and passed on
                // as packageName, with the dynamic name field as the route.
                String packagePath = DynamicArt.getPackagePath(path);

                if (!TextUtils.isEmpty(packagePath) && listener != null) {
                    listener.onOpenItemClick(v.getContext(), path, dynamicName, packagePath);
                } else {
                    Toast.makeText(v.getContext(), "没有找到" + path + "对应的动态包！", Toast.LENGTH_SHORT).show();
                }

            } else if (v.getId() == R.id.clear_button) {
                // Plugin data is cleared first, then the adapter drops its package rows and key
                // map, keeping the panel.
                PluginManager.getInstance().clearAll();
                Toast.makeText(v.getContext(), "动态包已清除", Toast.LENGTH_SHORT).show();
                adapter.clearDataItems();
            } else if (v.getId() == R.id.set_path_button) {
                String url = setPathInput.getText().toString();
                // The typed text is handed to cancelDownload before the adapter call.
                DynamicArt.cancelDownload(url);
                adapter.e();
            } else if (v.getId() == R.id.remove_button) {
                String name = removeNameInput.getText().toString();
                // The package cache is cleared by name, then the first listed row with that name
                // is removed.
                DynamicArt.clearPackageCache(name);
                adapter.removeItemByName(name);
            } else if (v.getId() == R.id.open_current_button) {
                String route = currentPathInput.getText().toString();
                if (listener != null) {
                    // Opens the override package with the route typed into the current path field.
                    listener.onOpenItemClick(v.getContext(), DynamicArt.getOverrideName(), route, DynamicArt.getOverridePath());
                }
            }
        }
    }

    /**
     * 抽象 ViewHolder
     */
    abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by bind and read by the click handlers and detachHolder; null until the first bind.
         */
        DynamicartItem item;

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected void bind(DynamicartItem item) {
            this.item = item;
        }
    }

    /**
     * 列表项数据
     */
    static class DynamicartItem implements Comparable {

        /**
         * TYPE_DEFAULT marks the placeholder row rendered as the debug panel; TYPE_ITEM marks a
         * package row.
         */
        static final int TYPE_DEFAULT = 0;
        static final int TYPE_ITEM = 1;

        int version;
        int status;
        int progress;
        /**
         * Primary sort key taken from the state's kind; larger values sort first.
         */
        int sortOrder;
        int type = TYPE_DEFAULT;

        String name;
        String coverUrl;
        String description;
        String route;

        /**
         * View currently showing this item, or null; set by ItemViewHolder.bind and cleared by
         * detachHolder.
         */
        private ItemChangeListener holder;

        DynamicartItem() {
        }

        /**
         * The desc argument is parsed as JSON; the row is typed as TYPE_ITEM before parsing, so a
         * parse failure still yields a package row.
         */
        DynamicartItem(String name, int versionCode, String desc) {
            type = TYPE_ITEM;
            this.name = name;
            this.version = versionCode;

            try {
                JSONObject json = new JSONObject(desc);
                // optString yields an empty string for a missing key, so a valid JSON object
                // leaves none of the three fields null.
                this.description = json.optString("description");
                this.coverUrl = json.optString("cover_url");
                this.route = json.optString("route");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Does nothing while no holder is registered; the change is then picked up at the next
         * bind.
         */
        void notifyHolder() {
            if (this.holder != null) {
                this.holder.onItemChanged(this);
            }
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, name and version, so equal items
            // hash alike.
            return Arrays.hashCode(new Object[]{name, version});
        }

        void setHolder(ItemChangeListener holder) {
            this.holder = holder;
        }

        interface ItemChangeListener {
            void onItemChanged(DynamicartItem item);
        }

        @Override
        public int compareTo(Object o) {
            // Expects another DynamicartItem and uses the same ordering as the sorted insert in
            // applyState.
            return compareByOrder((DynamicartItem) o);
        }

        public int compareByOrder(DynamicartItem another) {
            // Larger sortOrder first, because the subtraction is reversed; equal orders fall back
            // to ascending name order, e.g. kinds 2 and 1 give 1 - 2 = -1, putting kind 2 ahead.
            if (this.sortOrder != another.sortOrder) {
                return another.sortOrder - this.sortOrder;
            }

            int result = name.compareTo(another.name);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            DynamicartItem that = (DynamicartItem) obj;
            // Two items are equal when their names and versions match; status, progress and type
            // are ignored.
            if (!name.equals(that.name) ||
                    version != that.version) {
                return false;
            }
            return true;
        }

    }
}
