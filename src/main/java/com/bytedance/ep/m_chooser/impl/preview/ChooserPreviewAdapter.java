/*
 * Supplies the pages of a ViewPager that previews chosen media, one full-size view per
 * IChooserModel held in a list that only grows through appendModels. instantiateItem builds each
 * page through createItemView, which picks a plain image, zoomable image or video view from the
 * model's type, attaches it to the container and tags it with its position. getItemPosition
 * compares that tag with removedPosition, so a change made with setRemovedPosition only takes
 * effect on the next notifyDataSetChanged, such as the one appendModels makes. Image taps and
 * video start and stop events all reach one ItemShowControlListener with a show flag. Most methods
 * first call PatchProxy.proxy with their own id, and when it reports the call as supported its
 * result replaces the method body.
 */
package com.bytedance.ep.m_chooser.impl.preview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bytedance.ep.i_chooser.IChooserModel;
import com.bytedance.ep.image.photodraweeview.PhotoDraweeView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class ChooserPreviewAdapter extends PagerAdapter {

    /**
     * Static and shared by every PatchProxy call in the class, including the ones inside the
     * anonymous listeners, which pass their own receiver but read this same field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ItemShowControlListener listener;
    /**
     * Display width in pixels, read once in the constructor and used as both resize bounds for
     * every image request.
     */
    private int screenWidth;
    /**
     * Position whose page getItemPosition reports as gone. It starts at 0 and changes only through
     * setRemovedPosition.
     */
    private int removedPosition;
    private final List<IChooserModel> models = new ArrayList<>();
    private Context context;
    private View primaryView;
    /**
     * Starts at -1 so the first setPrimaryItem call always counts as a change of page.
     */
    private int primaryPosition = -1;

    public ChooserPreviewAdapter(Context context, ItemShowControlListener listener) {
        this.context = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6390);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return models.size();
    }

    public void setRemovedPosition(int position) {
        removedPosition = position;
    }

    /**
     * Returns null for any position at or past the end of the list. A negative position still
     * reaches List.get and throws.
     */
    public IChooserModel getModel(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6395);
        if (result.isSupported) {
            return (IChooserModel) result.result;
        }
        if (position < models.size()) {
            return models.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 6397);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The tag is the Integer that createItemView sets. Pages with any other tag get the
        // default from super, which is POSITION_UNCHANGED, so only the tagged page is rebuilt.
        if (object instanceof View && ((Integer) ((View) object).getTag()) == removedPosition)
        {
            // forces the pager to drop the view at this position
            return POSITION_NONE;
        }
        else
        {
            return super.getItemPosition(object);
        }
    }

    public void appendModels(List<IChooserModel> models) {
        if (PatchProxy.proxy(new Object[]{models}, this, changeQuickRedirect, false, 6389).isSupported) {
            return;
        }
        // New models go at the end, so existing positions and their page tags stay valid.
        // notifyDataSetChanged makes the pager read getCount and getItemPosition again.
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page view itself is returned as the key object, which is what the identity check in
        // isViewFromObject expects.
        return createItemView(container, position);
    }

    /**
     * Asks the listener to show controls for the model. Nothing happens when no listener was
     * given.
     */
    private void showItemControl(IChooserModel model, View v) {
        if (PatchProxy.proxy(new Object[]{model, v}, this, changeQuickRedirect, false, 6391).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onItemShowControl(model, true);
        }
    }

    public View createItemView(ViewGroup parent, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position)}, this, changeQuickRedirect, false, 6394);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view;
        // Unlike getModel, this throws for a position outside the list.
        final IChooserModel model = models.get(position);

        // The request is built for every type, but only the two image branches use it. The path
        // becomes a file URI, and the decode is bounded by a square the width of the screen. For
        // example, a 1080 px wide display gives ResizeOptions(1080, 1080).
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(
                "file://" + model.getFilePath()))
                .setResizeOptions(new ResizeOptions(screenWidth, screenWidth))
                .build();

        // Type 2 gives a plain image, 0 a zoomable image and 1 a video page. Any other value gets
        // an empty View so the pager still has a page for that position.
        if (model.getType() == 2) {
            view = createImageItemView(parent, imageRequest, model);
        } else if (model.getType() == 0) {
            view = createZoomableItemView(parent, imageRequest, model);
        } else if (model.getType() == 1) {
            view = createVideoItemView(parent, model, position);
        } else {
            view = new View(context);
        }
        // The page has to be attached here because destroyItem only removes it from the container.
        // Nothing else adds it.
        parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // getItemPosition reads this tag to find the page at removedPosition.
        view.setTag(position);

        return view;
    }

    private View createVideoItemView(ViewGroup parent, IChooserModel model, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, model, new Integer(position)}, this, changeQuickRedirect, false, 6393);
        if (result.isSupported) {
            return (View) result.result;
        }
        VideoPreviewView videoPreviewView = new VideoPreviewView(parent.getContext(), model);
        videoPreviewView.setVideoThumbnail(model);
        // When playback starts, the listener is told to show controls. When it stops, the listener
        // is told to hide them. The prepared event is ignored.
        videoPreviewView.setPreviewVideoControlCallback(new VideoPreviewView.PreviewControlCallback() {
            @Override
            public void onVideoPrepared(VideoPreviewView videoPreviewView) {
                // do nothing
            }

            @Override
            public void onPlayStarted() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6382).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onItemShowControl(model, true);
                }
            }

            @Override
            public void onPlayStopped() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6383).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onItemShowControl(model, false);
                }
            }
        });
        return videoPreviewView;
    }

    private View createImageItemView(final ViewGroup parent, ImageRequest imageRequest, final IChooserModel model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, imageRequest, model}, this, changeQuickRedirect, false, 6388);
        if (result.isSupported) {
            return (View) result.result;
        }
        SimpleDraweeView imageView = new SimpleDraweeView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the whole image visible with its aspect ratio inside the full-page
        // view.
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(imageRequest)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        if (PatchProxy.proxy(new Object[]{id, imageInfo, anim}, this, changeQuickRedirect, false, 6384).isSupported) {
                            return;
                        }
                        // Fresco passes a non-null Animatable only for animated images. Starting
                        // it here makes them play as soon as they load.
                        if (anim != null) {
                            anim.start();
                        }
                    }
                })
                .build());
        imageView.setOnClickListener(v -> {
            showItemControl(model, v);
        });
        return imageView;
    }

    private View createZoomableItemView(final ViewGroup parent, ImageRequest imageRequest, final IChooserModel model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, imageRequest, model}, this, changeQuickRedirect, false, 6392);
        if (result.isSupported) {
            return (View) result.result;
        }
        final PhotoDraweeView zoomView = new PhotoDraweeView(parent.getContext());
        zoomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Uses the same FIT_CENTER scaling as the plain image, but through a newly built hierarchy
        // that is set on the view.
        zoomView.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(parent.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
        zoomView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(zoomView.getController())
                .setImageRequest(imageRequest)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        if (PatchProxy.proxy(new Object[]{id, imageInfo, anim}, this, changeQuickRedirect, false, 6385).isSupported) {
                            return;
                        }
                        // Gives the zoom view the decoded image size, so its zoom and pan limits
                        // match what is actually drawn.
                        zoomView.setImageSize(imageInfo.getWidth(),
                                imageInfo.getHeight());
                    }
                })
                .build());
        // Single taps on the zoomable view reach the listener in the same way as clicks on a plain
        // image.
        zoomView.setOnViewTapListener((view, x, y) -> showItemControlOnTap(model, view, x, y));
        return zoomView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 6387).isSupported) {
            return;
        }
        super.setPrimaryItem(container, position, object);
        // Acts only on a real page change, so repeated calls for the same page during a scroll do
        // not reset a video again and again.
        if (this.primaryPosition != position) {
            this.primaryPosition = position;
            this.primaryView = (View) object;
            // A video page that becomes primary is reset through resetPreview.
            if (primaryView instanceof VideoPreviewView) {
                ((VideoPreviewView) primaryView).resetPreview();
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 6386).isSupported) {
            return;
        }
        // Pages are not cached. Returning to a destroyed position builds a new view through
        // createItemView.
        container.removeView((View) object);
    }

    private void showItemControlOnTap(IChooserModel model, View v, float x, float y) {
        if (PatchProxy.proxy(new Object[]{model, v, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 6396).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onItemShowControl(model, true);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity match, because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    /**
     * Receives the model of the page concerned: true to show controls, false when video playback
     * stops.
     */
    interface ItemShowControlListener {
        void onItemShowControl(IChooserModel model, boolean show);
    }
}
