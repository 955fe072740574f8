/*
 * Shows the chooser's directories as RecyclerView rows. The adapter holds the caller's list by
 * reference, so the owning dialog can change entries in place and then call notifyDataSetChanged.
 * Each row is inflated in createDirectoryViewHolder and filled by DirectoryViewHolder.bind, which
 * sets the name, the count without placeholders, the selection mark and a square cover thumbnail.
 * Row clicks are passed unchanged to the OnItemClickListener given through setSelectedDirectory,
 * and that listener decides what selecting means.
 */
package com.bytedance.ep.m_chooser.impl.directory;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ep.MediaModel;
import com.bytedance.ep.m_chooser.StringResources.ChooserIds;
import com.bytedance.ep.m_chooser.StringResources.ChooserLayouts;
import com.bytedance.ep.m_chooser.StringResources.ChooserResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * View目录的适配器, 使用的RecyclerView.
 */
public class DirectoryAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;


    private boolean darkTheme = false;
    /**
     * 图片目录列表
     */
    private List<DirectoryItem> directories;
    /**
     * 目录点击监听器
     */
    private OnItemClickListener selectedDirectory;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 缩略图大小
     */
    private int thumbSize;

    /**
     * A null list becomes an empty one, so getItemCount and getSelectedPosition never see null. A
     * non-null list is kept as the same object, not copied.
     */
    public DirectoryAdapter(Context context, List<DirectoryItem> directories, boolean darkTheme) {
        this.context = context;
        if (directories != null) {
            this.directories = directories;
        } else {
            this.directories = new ArrayList<>();
        }
        // The thumbnail edge is 54 dp, converted to pixels once here. Every holder shares it as
        // the decode size of its cover.
        thumbSize = (int) UIUtils.dpToPx(context, 54);
        this.darkTheme = darkTheme;
    }

    /**
     * 获取选中项目之前一项的位置
     */
    public int getSelectedPosition() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6284);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Position starts at size, so when no row is selected it stays there. For 5 rows with none
        // selected, the result below is 4.
        int position = directories.size();
        for (int i = 0, size = directories.size(); i < size; i++) {
            DirectoryItem item = directories.get(i);
            if (item.isSelected()) {
                position = i;
                break;
            }
        }
        // Returns the row before the selected one, floored at 0. A selection at 3 gives 2; a
        // selection at 1 or 0 gives 0. The dialog scrolls to this row when it opens.
        if (position > 1) {
            position = position - 1;
        } else {
            position = 0;
        }
        return position;
    }

    public void setSelectedDirectory(OnItemClickListener selectedDirectory) {
        this.selectedDirectory = selectedDirectory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createDirectoryViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((DirectoryViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6285);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        return directories.size();
    }

    @Override
    public long getItemId(int i) {
        // Item ids are simply the row positions.
        return i;
    }

    public void bindItem(DirectoryViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 6287).isSupported) {
            return;
        }
        // position comes from RecyclerView and must lie within the list's current size.
        DirectoryItem directory = directories.get(position);
        holder.bind(directory, selectedDirectory);
    }

    public DirectoryViewHolder createDirectoryViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, patchRedirect, false, 6286);
        if (proxy.isSupported) {
            return (DirectoryViewHolder) proxy.result;
        }
        // Inflating against the parent without attaching gives the row its layout params from the
        // RecyclerView, and RecyclerView then adds the row itself.
        View view = LayoutInflater.from(context).inflate(ChooserLayouts.directoryItem, viewGroup, false);
        return new DirectoryViewHolder(view, context, thumbSize, darkTheme);
    }

    /**
     * Callback for row clicks. It is visible only within this package.
     */
    interface OnItemClickListener {
        void onItemClick(DirectoryItem item);
    }

    /**
     * 目录单元的样式viewHolder样式
     */
    static class DirectoryViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;

        private Context context;
        private View selectedMark;
        private int thumbSize;
        private boolean darkTheme = false;
        private View container;
        private TextView nameView;
        private SimpleDraweeView coverView;
        private TextView countView;

        /**
         * The four child views are looked up once, so bind only sets their content. Theme and
         * thumbnail size stay fixed for the holder's lifetime.
         */
        public DirectoryViewHolder(View itemView, Context context, int thumbSize, boolean darkTheme) {
            super(itemView);
            container = itemView;
            nameView = itemView.findViewById(ChooserIds.directoryName);
            coverView = itemView.findViewById(ChooserIds.directoryCover);
            countView = itemView.findViewById(ChooserIds.directoryCount);
            selectedMark = itemView.findViewById(ChooserIds.directorySelected);
            this.thumbSize = thumbSize;
            this.darkTheme = darkTheme;
            this.context = context;
        }

        public void bind(DirectoryItem directory, OnItemClickListener listener) {
            if (PatchProxy.proxy(new Object[]{directory, listener}, this, patchRedirect, false, 6283).isSupported) {
                return;
            }
            // A fresh click listener is installed on each bind so that it captures the directory
            // this recycled row now shows. A null listener makes clicks do nothing.
            container.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6282).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onItemClick(directory);
                    }
                }
            });
            if (darkTheme) {
                nameView.setTextColor(context.getResources().getColor(ChooserResources.directoryNameDark));
            } else {
                nameView.setTextColor(context.getResources().getColor(ChooserResources.directoryNameLight));
            }
            nameView.setText(directory.getName());
            // getCount excludes placeholder entries, so the all-media row shows only real media.
            countView.setText(String.valueOf(directory.getCount()));
            // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift
            // when the selection changes.
            selectedMark.setVisibility(directory.isSelected() ? View.VISIBLE : View.INVISIBLE);
            MediaModel image = directory.getCover();
            // With no cover, the cover view is cleared so a recycled holder shows no old image.
            if (image != null) {
                // The cover is decoded from its local file at thumbSize square, so a large photo
                // is not loaded at full resolution into a small row.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + image.getFilePath()))
                        .setResizeOptions(new ResizeOptions(thumbSize, thumbSize))
                        .build();
                // Reusing the holder's old controller lets Fresco recycle it as rows scroll.
                com.facebook.drawee.controller.AbstractDraweeController draweeController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setOldController(coverView.getController()).setImageRequest(imageRequest).build();
                coverView.setController(draweeController);
            } else {
                coverView.setImageURI((Uri) null);
            }
        }
    }
}
