/*
 * A RecyclerView holder for one square cell of a media picker grid. bind fills the cell from a
 * MediaModel. It handles a placeholder item, marks GIFs, shows video duration and loads the
 * thumbnail. It takes the thumbnail from a bitmap decoder if one is present; otherwise it uses a
 * Fresco image load keyed by a path stored in the image view's tag. updateSelection refreshes only
 * the order badge and masks, using the selected count shared through MediaManager and this
 * holder's maxCount. If a Fresco load fails, ThumbnailLoadListener looks up another thumbnail path
 * on a background executor and reloads on the view's thread, but only if the view still shows the
 * same item.
 */
package com.bytedance.ep.m_chooser.impl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ep.GifFileChecker;
import com.bytedance.ep.MediaManager;
import com.bytedance.ep.MediaModel;
import com.bytedance.ep.m_chooser.R;
import com.bytedance.ep.m_chooser.impl.FrescoImageLoader;
import com.bytedance.ep.m_chooser.impl.media.MediaUtils;
import com.bytedance.ep.uikit.image.ImageLoader;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

public class MediaItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * This may be null when the manager provides no decoder; bind then always goes through the
     * Fresco path.
     */
    private android.ss.com.vboost.ThumbnailProvider.ThumbnailSource bitmapCache;
    private TextView durationText;
    private FrameLayout durationContainer;
    private View disabledMask;
    private View selectedMask;
    private final OnPreviewListener iPreviewListener;
    private final OnSelectListener iSelectListener;
    private ImageView iconView;
    /**
     * Side length in pixels of the square cell, applied to the image, holder and mask views and
     * used as the requested decode size.
     */
    private int itemSize;
    /**
     * The selection cap compared against MediaManager's selected count when deciding whether an
     * unselected item can still be picked.
     */
    private int maxCount;
    private TextView orderText;
    private View selectView;
    private SimpleDraweeView simpleDraweeView;
    private View simpleHolder;
    private TextView textTag;
    private ImageView videoMediaImageView;

    public static ChangeQuickRedirect redirect;

    interface OnSelectListener {
        void onSelectClick(MediaModel media);
    }

    interface OnPreviewListener {
        void onPreviewClick(MediaModel media);
    }

    /**
     * Attached only to the first Fresco load of a bind. On failure it tries once to load a
     * thumbnail path derived from the media id.
     */
    private class ThumbnailLoadListener extends BaseControllerListener<ImageInfo> {
        public static ChangeQuickRedirect redirect;
        private MediaModel mediaModel;

        public ThumbnailLoadListener(MediaModel media) {
            this.mediaModel = media;
        }

        @Override
        public void onFailure(String id, Throwable t) {
            if (PatchProxy.proxy(new Object[]{id, t}, this, redirect, false, 6721).isSupported) {
                return;
            }
            super.onFailure(id, t);
            // The thumbnail key is rebuilt the same way bind built it, thumbnail first and file
            // path if that is empty, so it can be compared with the view's tag.
            if (MediaItemViewHolder.this.simpleDraweeView != null && this.mediaModel != null) {
                String thumbName = this.mediaModel.getThumbnail();
                if (TextUtils.isEmpty(thumbName)) {
                    thumbName = this.mediaModel.getFilePath();
                }
                String ret = "";
                if (MediaItemViewHolder.this.simpleDraweeView.getTag() instanceof String) {
                    ret = (String) MediaItemViewHolder.this.simpleDraweeView.getTag();
                }
                // Only retry when the view still shows the item that failed to load
                if (!TextUtils.isEmpty(ret) && ret.equals(thumbName)) {
                    // Captured so the posted step can check that the view was not rebound to
                    // another item while the path lookup ran.
                    final String expectedTag = thumbName;
                    // The path lookup runs on the background executor. The load is posted back to
                    // the view because view changes must happen on its thread.
                    com.bytedance.common.utility.concurrent.ExecutorProvider.getBackgroundExecutor().submit(new Runnable() {
                        public static ChangeQuickRedirect redirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, redirect, false, 6720).isSupported) {
                                return;
                            }
                            Context context = MediaItemViewHolder.this.simpleDraweeView.getContext();
                            String mediaId = String.valueOf(ThumbnailLoadListener.this.mediaModel.getId());
                            final String thumbBitmapUrl = MediaUtils.getVideoThumbPath(context, mediaId);
                            MediaItemViewHolder.this.simpleDraweeView.post(new Runnable() {
                                public static ChangeQuickRedirect redirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, redirect, false, 6719).isSupported) {
                                        return;
                                    }
                                    // The tag is checked again at apply time, because a recycled
                                    // holder may now show a different item.
                                    if (!TextUtils.isEmpty(thumbBitmapUrl) && ThumbnailLoadListener.this.mediaModel != null && expectedTag.equals(MediaItemViewHolder.this.simpleDraweeView.getTag())) {
                                        // The new path is stored in the model, so later binds of
                                        // this item start from it.
                                        ThumbnailLoadListener.this.mediaModel.setThumbnail(thumbBitmapUrl);
                                        // This loader builds a plain controller with no
                                        // ThumbnailLoadListener, so a second failure does not
                                        // trigger another retry.
                                        ImageLoader loader = Fresco::newDraweeControllerBuilder;
                                        FrescoImageLoader.loadImage(MediaItemViewHolder.this.simpleDraweeView, thumbBitmapUrl, MediaItemViewHolder.this.itemSize, MediaItemViewHolder.this.itemSize, loader);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns false for the placeholder (id -1) and true for every item in select mode 0.
     * Otherwise an item that is already selected stays selectable, and an unselected one is
     * selectable only while the selected count is below maxCount. Example: maxCount 9 with 9
     * selected gives true for a selected item and false for an unselected one.
     */
    private boolean isSelectable(int selectMode, MediaModel item, boolean isSelected) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(selectMode), item, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, redirect, false, 6724);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (item.getId() == -1) {
            return false;
        }
        if (selectMode == 0) {
            return true;
        }
        if (MediaManager.getInstance().getSelectedCount() > 0 && item.getId() == -1) {
            return false;
        }
        if (isSelected) {
            return true;
        }
        return MediaManager.getInstance().getSelectedCount() < this.maxCount;
    }

    public void updateSelection(int selectMode, MediaModel item, int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(selectMode), item, new Integer(position)}, this, redirect, false, 6723).isSupported) {
            return;
        }
        // The disabled mask is INVISIBLE (4) unless the item is not selectable and the count has
        // reached maxCount, in which case it is VISIBLE (0).
        this.disabledMask.setVisibility((isSelectable(selectMode, item, position >= 0) || MediaManager.getInstance().getSelectedCount() < this.maxCount) ? 4 : 0);
        this.orderText.setSelected(position >= 0);
        // position is the item's zero-based place in the selection, or negative when it is not
        // selected. The badge shows position + 1, so 0 shows "1", and a negative position clears
        // it.
        this.orderText.setText(position >= 0 ? String.valueOf(position + 1) : "");
        // The selected mask is GONE (8) for unselected items or type -1, and VISIBLE otherwise.
        this.selectedMask.setVisibility((position < 0 || item.getType() == -1) ? 8 : 0);
    }

    public void bind(int selectMode, boolean showTag, final MediaModel model, final int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(selectMode), new Byte(showTag ? (byte) 1 : (byte) 0), model, new Integer(position)}, this, redirect, false, 6722).isSupported) {
            return;
        }
        // The order badge is shown only in select mode 1.
        this.orderText.setVisibility(selectMode == 1 ? 0 : 8);
        this.disabledMask.setVisibility((isSelectable(selectMode, model, position >= 0) || MediaManager.getInstance().getSelectedCount() < this.maxCount) ? 4 : 0);
        this.textTag.setVisibility(showTag ? 0 : 8);
        // Listeners are reattached on every bind so clicks report the model currently bound, not
        // the one a recycled holder showed before.
        this.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 6717).isSupported) {
                    return;
                }
                MediaItemViewHolder.this.iPreviewListener.onPreviewClick(model);
            }
        });
        // The select control is hidden outside mode 1 and for the placeholder item.
        this.selectView.setVisibility((selectMode != 1 || model.getId() == -1) ? 8 : 0);
        this.selectView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 6718).isSupported) {
                    return;
                }
                MediaItemViewHolder.this.iSelectListener.onSelectClick(model);
            }
        });
        // An id of -1 marks the placeholder item
        if (model.getId() == -1) {
            // Clearing the tag means the next real item bound here never matches a stale key and
            // is always loaded. It also makes any pending retry from the last item skip its
            // update.
            this.simpleDraweeView.setImageBitmap(null);
            this.simpleDraweeView.setTag(null);
            this.videoMediaImageView.setVisibility(4);
            this.durationContainer.setVisibility(4);
            this.simpleHolder.setVisibility(0);
            this.orderText.setVisibility(4);
            this.selectedMask.setVisibility(4);
            // The early return leaves the order badge and selected mask hidden rather than
            // applying the selection state at the end.
            return;
        }
        this.simpleHolder.setVisibility(4);
        // A type-0 item whose file is detected as a GIF is switched to type 2 on the model itself,
        // so the change outlasts this bind.
        if (model.getType() == 0 && GifFileChecker.isGifFile(model.getFilePath())) {
            model.setType(2);
        }
        this.videoMediaImageView.setVisibility(model.getType() == 2 ? 0 : 4);
        // Type 1 items show their formatted duration and no placeholder image. Every other type
        // gets the default image placeholder instead.
        if (model.getType() == 1) {
            this.durationText.setText(MediaUtils.formatTime(model.getDuration()));
            this.durationContainer.setVisibility(0);
            this.simpleDraweeView.getHierarchy().setPlaceholderImage((Drawable) null);
        } else {
            this.durationContainer.setVisibility(4);
            this.simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.image_default);
        }
        Bitmap bitmap = null;
        if (this.bitmapCache != null) {
            // The decoder is asked by media id and date. Its kind argument depends on whether the
            // item is type 0, and a null result falls through to the Fresco path.
            bitmap = this.bitmapCache.decodeThumbnail((int) model.getId(), model.getDate(), model.getType() == 0 ? 1 : 3, 2, null);
        }
        try {
            if (bitmap == null) {
                String thumbName = model.getThumbnail();
                if (TextUtils.isEmpty(thumbName)) {
                    thumbName = model.getFilePath();
                }
                ThumbnailLoadListener thumbnailListener = new ThumbnailLoadListener(model);
                // The loader attaches a listener tied to this model, so a failed load can retry
                // for the right item.
                ImageLoader imageMore = () -> Fresco.newDraweeControllerBuilder().setControllerListener(thumbnailListener);
                this.simpleDraweeView.getHierarchy().setFadeDuration(0);
                String lastName = "";
                if (this.simpleDraweeView.getTag() instanceof String) {
                    lastName = (String) this.simpleDraweeView.getTag();
                }
                // The load is skipped when the tag already holds this key, which avoids restarting
                // the same image when a holder is rebound to the same item. Setting the tag first
                // also gives the failure listener its key to compare against.
                if (TextUtils.isEmpty(lastName) || !lastName.equals(thumbName)) {
                    this.simpleDraweeView.setTag(thumbName);
                    FrescoImageLoader.loadImage(this.simpleDraweeView, thumbName, this.itemSize, this.itemSize, imageMore);
                }
            } else {
                this.simpleDraweeView.setImageBitmap(bitmap);
                // The tag is cleared so a later bind with a path is not mistaken for one already
                // loaded, and any pending retry does not replace this bitmap.
                this.simpleDraweeView.setTag(null);
            }
        } catch (Exception e) {
            // Any exception while loading falls back to setting the media URI directly on the
            // view.
            this.simpleDraweeView.setImageURI(model.getUri());
        }
        // This applies the same badge and mask rules as updateSelection for non-placeholder items.
        this.orderText.setSelected(position >= 0);
        this.orderText.setText(position >= 0 ? String.valueOf(position + 1) : "");
        this.selectedMask.setVisibility((position < 0 || model.getType() == -1) ? 8 : 0);
    }

    /**
     * The constructor looks up the child views and sizes the image, holder and both masks to an
     * itemWidth square. Layout params are changed in place, and a view without params keeps its
     * own size.
     */
    public MediaItemViewHolder(View itemView, int itemWidth, int maxCount, OnSelectListener selectListener, OnPreviewListener previewListener) {
        super(itemView);
        this.simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.media_image);
        this.videoMediaImageView = (ImageView) itemView.findViewById(R.id.type_icon);
        this.orderText = (TextView) itemView.findViewById(R.id.order_text);
        this.selectView = itemView.findViewById(R.id.select_view);
        this.iconView = (ImageView) itemView.findViewById(R.id.icon_view);
        this.durationText = (TextView) itemView.findViewById(R.id.duration_text);
        this.durationContainer = (FrameLayout) itemView.findViewById(R.id.duration_container);
        this.disabledMask = itemView.findViewById(R.id.disabled_mask);
        this.selectedMask = itemView.findViewById(R.id.selected_mask);
        this.textTag = (TextView) itemView.findViewById(R.id.text_tag);
        this.simpleHolder = itemView.findViewById(R.id.simple_holder);
        this.maxCount = maxCount;
        this.iSelectListener = selectListener;
        this.iPreviewListener = previewListener;
        this.itemSize = itemWidth;
        ViewGroup.LayoutParams layoutParams = this.simpleDraweeView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = this.itemSize;
            layoutParams.height = this.itemSize;
        }
        ViewGroup.LayoutParams layoutParams2 = this.simpleHolder.getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.width = this.itemSize;
            layoutParams2.height = this.itemSize;
        }
        ViewGroup.LayoutParams layoutParams3 = this.disabledMask.getLayoutParams();
        if (layoutParams3 != null) {
            layoutParams3.width = this.itemSize;
            layoutParams3.height = this.itemSize;
        }
        ViewGroup.LayoutParams layoutParams4 = this.selectedMask.getLayoutParams();
        if (layoutParams4 != null) {
            layoutParams4.width = this.itemSize;
            layoutParams4.height = this.itemSize;
        }
        // The decoder is fetched once per holder, and bind tolerates a null result.
        this.bitmapCache = android.ss.com.vboost.VBoostManager.getInstance().getThumbnailDecoder();
    }
}
