/*
 * Shows the chooser's directories as a dropdown-style dialog pinned to the top of the screen. The
 * caller sets the directories, the top offset and the theme, then calls show. show inflates the
 * layout, builds the views and adapter, positions the window and scrolls near the selected row.
 * Picking a row marks it selected, notifies the OnDirectorySelectedListener and dismisses; tapping
 * the header or touching outside its bounds also dismisses. The directory list is one object
 * shared with the adapter, so setDirectories refills it in place.
 */
package com.bytedance.ep.m_chooser.impl.directory;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager;
import com.bytedance.ep.m_chooser.StringResources.ChooserDrawables;
import com.bytedance.ep.m_chooser.StringResources.ChooserIds;
import com.bytedance.ep.m_chooser.StringResources.ChooserLayouts;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录选择弹窗
 */
public class DirectoryDialog extends AlertDialog {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 目录列表
     */
    private List<DirectoryItem> directories;
    /**
     * 选中的目录
     */
    private DirectoryItem selectedDirectory;
    /**
     * 目录选中监听器
     */
    private DirectoryDialog.OnDirectorySelectedListener listener;
    /**
     * 目录采用RecyclerView滚动
     */
    private MaxHeightRecyclerView directoryList;
    private DirectoryAdapter adapter;
    /**
     * 上下文
     */
    private Context context;
    private View headerView;
    /**
     * 窗口距离顶部的偏移值
     */
    private int topOffset;

    private boolean darkTheme = false;

    /**
     * 配置目录窗口
     */
    private void configureWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6294).isSupported) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The window spans the full width, sizes to its content and sits at the top-left, pushed
        // down by topOffset. It has no dimming and no window background, so only the layout's own
        // drawables show.
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrs.x = 0;
        attrs.y = topOffset;
        attrs.gravity = Gravity.TOP | Gravity.LEFT;
        attrs.dimAmount = 0;
        window.setAttributes(attrs);
        window.setBackgroundDrawable(null);
    }

    public DirectoryDialog(Context context, DirectoryDialog.OnDirectorySelectedListener listener, int themeId) {
        super(context, themeId);
        // Only the application context is kept here, for the list's layout manager and divider.
        // The adapter is given getContext() instead, for inflation.
        this.context = context.getApplicationContext();
        directories = new ArrayList<>();
        this.listener = listener;
        // The title feature must be requested before any content is set, which happens later in
        // show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public int getDirectoryCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6296);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        if (directories == null) {
            return 0;
        }
        return directories.size();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6297).isSupported) {
            return;
        }
        // super.show comes first, and the content is set right after it. setupViews relies on that
        // inflated layout for its findViewById calls, and configureWindow runs once the views
        // exist.
        super.show();
        setContentView(ChooserLayouts.directoryDialog);
        /*设置该窗口的护眼模式*/
        EyeProtectionManager.INSTANCE.applyToDialog(this);
        setupViews();
        configureWindow();
        // Scrolls to the row before the selected one, as computed by the adapter.
        int currentPosition = getSelectedPosition();
        directoryList.scrollToPosition(currentPosition);
    }

    /**
     * 得到当前选中的position
     *
     * @return position
     */
    public int getSelectedPosition() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6295);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Works only after show, because the adapter is created in setupViews.
        return adapter.getSelectedPosition();
    }

    private void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6291).isSupported) {
            return;
        }
        this.headerView = findViewById(ChooserIds.directoryHeader);
        this.headerView.setOnClickListener((view) -> {
            onCloseClick(view);
        });
        // directoryList and headerView stay null until this runs, so setMaxListHeight and
        // onTouchEvent need show first.
        directoryList = findViewById(ChooserIds.directoryList);
        if (this.darkTheme) {
            directoryList.setBackgroundResource(ChooserDrawables.directoryBackgroundDark);
            headerView.setBackgroundResource(ChooserDrawables.directoryBackgroundDark);
        } else {
            directoryList.setBackgroundResource(ChooserDrawables.directoryBackgroundLight);
            headerView.setBackgroundResource(ChooserDrawables.directoryBackgroundLight);
        }
        // The adapter gets this dialog's own list object, so later setDirectories calls reach it
        // without a new adapter.
        adapter = new DirectoryAdapter(getContext(), directories, this.darkTheme);
        adapter.setSelectedDirectory((item) -> {
            selectDirectory(item);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(ChooserDrawables.directoryDivider));
        directoryList.setLayoutManager(linearLayoutManager);
        directoryList.addItemDecoration(dividerItemDecoration);
        directoryList.setAdapter(adapter);
    }

    /**
     * 设置窗口距离顶部偏移
     *
     * @param topOffset 顶部偏移
     */
    public void setTopOffset(int topOffset) {
        // configureWindow reads this only while show runs, so it must be set before show.
        this.topOffset = topOffset;
    }

    /**
     * 设置深色主题
     */
    public void setDarkTheme(boolean darkTheme) {
        // This is read only during show, in setupViews. Changing it afterward does not affect
        // views already built.
        this.darkTheme = darkTheme;
    }

    /**
     * 关闭弹窗
     */
    private void onCloseClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 6290).isSupported) {
            return;
        }
        dismiss();
    }

    private void selectDirectory(DirectoryItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 6289).isSupported) {
            return;
        }
        // The previous pick's flag is cleared first, so this path leaves at most one directory
        // selected.
        if (selectedDirectory != null) {
            selectedDirectory.setSelected(false);
        }
        selectedDirectory = item;
        // item must be non-null; it is dereferenced before the listener runs.
        selectedDirectory.setSelected(true);
        // Redraws every row so the selection mark moves to the new item.
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onDirectorySelected(selectedDirectory);
        }
        dismiss();
    }

    /**
     * 目录 RecyclerView最大高度
     */
    public void setMaxListHeight(int maxListHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxListHeight)}, this, patchRedirect, false, 6288).isSupported) {
            return;
        }
        // Must run after show, because directoryList and headerView are assigned there. The header
        // gets the same height as the list cap, and onTouchEvent treats the header's bounds as
        // inside.
        directoryList.setMaxHeight(maxListHeight);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) headerView.getLayoutParams();
        lp.height = maxListHeight;
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 6293);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down event counts as inside when it lies within the header's width and height,
            // with 10 pixels of slack above and to the left. Any other down event dismisses the
            // dialog.
            boolean top = (event.getX() >= -10f) && (event.getY() >= -10f);
            if (top && event.getX() < headerView.getWidth() && event.getY() < headerView.getHeight()) {
            } else {
                dismiss();
            }
        }
        // Returning true consumes every touch event, including those that do not dismiss.
        return true;
    }

    /**
     * 设置目录列表
     */
    public void setDirectories(List<DirectoryItem> directories, DirectoryItem selectedDirectory) {
        if (PatchProxy.proxy(new Object[]{directories, selectedDirectory}, this, patchRedirect, false, 6292).isSupported) {
            return;
        }
        // A null list is ignored, and the current entries stay.
        if (directories != null) {
            this.directories.clear();
            this.directories.addAll(directories);
            for (DirectoryItem directory : this.directories) {
                // Matching is by path, not by object, so a separately built item, such as one from
                // DirectoryManager.createDirectory, selects the equal-path entry in the new list.
                // When nothing matches, or selectedDirectory is null, every entry is unselected
                // and the selectedDirectory field keeps its earlier value.
                if (selectedDirectory != null && TextUtils.equals(directory.getPath(), selectedDirectory.getPath())) {
                    directory.setSelected(true);
                    this.selectedDirectory = directory;
                } else {
                    directory.setSelected(false);
                }
            }
            // Before show there is no adapter yet; it picks the list up when setupViews creates
            // it.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 目录选中监听器
     */
    public interface OnDirectorySelectedListener {
        void onDirectorySelected(DirectoryItem item);
    }
}
