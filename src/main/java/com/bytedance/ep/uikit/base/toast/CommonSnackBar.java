/*
 * Text bar built on the base class. make() walks up from any view to pick a parent and inflates
 * the content layout. It then builds the bar with that layout as both content and callback, and
 * sets the text and duration. Text is read and written through the message view of the content
 * layout, which is the bar view's first child. SnackBarLayout re-measures full-width children to
 * the bar's exact width.
 */
package com.bytedance.ep.uikit.base.toast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Passes itself as B, so setters inherited from the base class return CommonSnackBar.
 */
public class CommonSnackBar extends CommonBaseTransientBottomBar<com.bytedance.ep.uikit.base.toast.CommonSnackBar> {
    public static ChangeQuickRedirect patchRedirect;

    //获取提示语句文案
    public CharSequence getText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29789);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        // Takes child 0 of the bar view to be the content layout added by the constructor; the
        // result is an empty string when there is no message view.
        final CommonSnackBarContentLayout contentLayout = (CommonSnackBarContentLayout) this.view.getChildAt(0);
        View textView = contentLayout.getMessageView();
        if (textView != null) {
            return ((TextView) textView).getText();
        } else {
            return "";
        }
    }

    //设置提示文案
    public CommonSnackBar setText2(CharSequence message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 29784);
        if (proxyResult.isSupported) {
            return (com.bytedance.ep.uikit.base.toast.CommonSnackBar) proxyResult.result;
        }
        // Returns this for chaining, as make() does before returning the bar.
        final CommonSnackBarContentLayout contentLayout = (CommonSnackBarContentLayout) this.view.getChildAt(0);
        View tv2 = contentLayout.getMessageView();
        TextView textView = (TextView) tv2;
        textView.setText(message);
        return this;
    }


    public static final class SnackBarLayout extends CommonBaseTransientBottomBar.BottomBarLayout {
        public static ChangeQuickRedirect patchRedirect;

        public SnackBarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 29779).isSupported) {
                return;
            }
            // Re-measure match_parent children to exactly the available width
            setPadding(0, 0, 0, 0);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            final int childCount = getChildCount();
            final int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                // Only MATCH_PARENT-wide children are re-measured, and each keeps its already
                // measured height.
                if (child.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    child.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(),
                                    View.MeasureSpec.EXACTLY));
                }
            }
        }
    }


    /**
     * Walks from view up through its ancestors. A CoordinatorLayout is returned at once, and so is
     * the FrameLayout with id android.R.id.content. Otherwise the last FrameLayout seen, which is
     * the outermost one, is kept as fallback. Returns null for a null view or when no such layout
     * is found.
     */
    private static ViewGroup findSuitableParent(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 29781);
        if (proxyResult.isSupported) {
            return (ViewGroup) proxyResult.result;
        }
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                } else {
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                // The walk stops when the parent is not a View, as at the window root.
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        return fallback;
    }


    private CommonSnackBar(ViewGroup parent, View content,
                           CommonBaseTransientBottomBar.BottomBarCallback callback) {
        super(parent, content, callback);
    }


    /**
     * duration is stored unchanged and later passed to SnackBarManager by show().
     */
    public static com.bytedance.ep.uikit.base.toast.CommonSnackBar make(View view, CharSequence text,
                                                                        long duration) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, text, duration}, null, patchRedirect, true, 29780);
        if (proxyResult.isSupported) {
            return (com.bytedance.ep.uikit.base.toast.CommonSnackBar) proxyResult.result;
        }
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated against parent without attaching; the base constructor then adds it into the
        // bar view.
        final CommonSnackBarContentLayout content = (CommonSnackBarContentLayout) inflater.inflate(ResourceIds.LayoutIds.snackBarContent, parent, false);

        // The content layout also serves as the BottomBarCallback, which the base constructor
        // requires to be non-null.
        final CommonSnackBar snackbar = new CommonSnackBar(parent, content, content);
        snackbar.setText2(text);
        snackbar.setDuration2(duration);

        return snackbar;
    }
}
