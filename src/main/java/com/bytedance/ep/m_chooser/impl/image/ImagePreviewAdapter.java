/*
 * Supplies the pages of the preview pager, one view per chooser model in the adapter's own list.
 * createItemView loads each model's file through a Fresco image request sized to the screen width
 * and picks an animated or a zoomable view by the model's type; taps on either kind of view go to
 * a single TapListener. The owning activity keeps currentPosition in step with the visible page,
 * and removeCurrent and getItemPosition use it so that deleting a page rebuilds that page and
 * every later one. Each view is tagged with its build position and serves as its own page key.
 */
package com.bytedance.ep.m_chooser.impl.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.ep.i_chooser.IChooserModel;
import com.bytedance.ep.image.photodraweeview.OnViewTapListener;
import com.bytedance.ep.image.photodraweeview.PhotoDraweeView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private TapListener listener;
    /**
     * Read once from the display metrics at construction and used for both sides of the decode
     * resize.
     */
    private int screenWidth;
    /**
     * The adapter's own list, filled by addModels; calling addModels twice appends duplicates.
     */
    private List<IChooserModel> models = new ArrayList<>();
    /**
     * The adapter never updates this itself; the caller must set it on every page change.
     */
    private int currentPosition = 0;

    public ImagePreviewAdapter(Context context, TapListener listener) {
        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6317);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return models.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void removeCurrent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6322).isSupported) {
            return;
        }
        // An empty list returns without notifying. A position past the end removes nothing but
        // still notifies, so the pages are rebuilt anyway.
        if (CollectionUtils.isEmpty(models)) {
            return;
        }
        if (currentPosition < models.size()) {
            models.remove(currentPosition);
        }
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void addModels(List<IChooserModel> models) {
        if (PatchProxy.proxy(new Object[]{models}, this, changeQuickRedirect, false, 6316).isSupported) {
            return;
        }
        // Appends rather than replaces, then notifies so the pager queries getCount again.
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 6323);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // the page at the current position is always rebuilt
        if (object instanceof View) {
            // The tag holds the position at build time; returning POSITION_NONE for the current
            // one and every later one forces those pages to be rebuilt, which is how a deleted
            // page gets replaced and later pages pick up their shifted positions.
            if ((int) ((View) object).getTag() >= currentPosition) {
                return POSITION_NONE;
            }
        }
        // Pages built before the current position fall through to the default, which keeps them in
        // place. For example, deleting at position 2 keeps pages 0 and 1.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // createItemView both builds the view and attaches it to the container, and that view is
        // returned as the page key.
        return this.createItemView(container, position);
    }

    private View createAnimatedView(ViewGroup container, ImageRequest imageRequest) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, imageRequest}, this, changeQuickRedirect, false, 6319);
        if (result.isSupported) {
            return (View) result.result;
        }
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(container.getContext());
        simpleDraweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // The listener starts the animation once the final image arrives. A still image comes with
        // no Animatable and is left as it is.
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setImageRequest(imageRequest)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (PatchProxy.proxy(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 6311).isSupported) {
                            return;
                        }
                        if (animatable != null) {
                            animatable.start();
                        }
                    }
                }).build());
        // A plain click anywhere on the view counts as a tap.
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6312).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onTap();
                }
            }
        });
        return simpleDraweeView;
    }

    private View createZoomableView(ViewGroup container, ImageRequest imageRequest) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, imageRequest}, this, changeQuickRedirect, false, 6321);
        if (result.isSupported) {
            return (View) result.result;
        }
        PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Once the image loads, its decoded width and height are passed to the photo view so it
        // knows the image's real size.
        photoView.setController(Fresco.newDraweeControllerBuilder().setOldController(photoView.getController()).setImageRequest(imageRequest)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (PatchProxy.proxy(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 6313).isSupported) {
                            return;
                        }
                        photoView.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }).build());
        // Taps arrive with coordinates, which are ignored; only the listener callback is used.
        photoView.setOnViewTapListener(new OnViewTapListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewTap(View view, float x, float y) {
                if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 6314).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onTap();
                }
            }
        });
        return  photoView;
    }

    public View createItemView(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 6318);
        if (result.isSupported) {
            return (View) result.result;
        }
        IChooserModel model = models.get(position);
        // The file path is turned into a file URI. ResizeOptions caps decoding at screenWidth by
        // screenWidth, for example 1080 by 1080 on a screen 1080 pixels wide.
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + model.getFilePath()))
                        .setResizeOptions(new ResizeOptions(screenWidth, screenWidth)).build();
        View view;
        // type 2 gets a plain animated view, everything else a zoomable one
        if (model.getType() == 2) {
            view = createAnimatedView(container, imageRequest);
        } else {
            view = createZoomableView(container, imageRequest);
        }
        // The view is added to the container here, so destroyItem must remove it.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The tag records the build position that getItemPosition compares with currentPosition.
        // It is stored as an Integer, so the int cast there unboxes it.
        view.setTag(position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 6315).isSupported) {
            return;
        }
        // Removes exactly the view that instantiateItem returned, since the page key object is
        // that view.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because each page's key is its own view.
        return view == object;
    }

    /**
     * Single callback fired for taps on any page, whichever view type that page uses.
     */
    interface TapListener {
        void onTap();
    }
}
