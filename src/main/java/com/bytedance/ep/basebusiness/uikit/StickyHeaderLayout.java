package com.bytedance.ep.basebusiness.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ep.basebusiness.recyclerview.OffsetProvider;

/**
 * Holds a grouped list (a RecyclerView among its children) and, while sticky, pins the header of
 * the group at the top of the list over it: the list's adapter draws the pinned copy, the
 * callback (the grouped adapter) tells the header's position for each row, and the next group's
 * header pushes the pinned one up as it arrives.
 */
public class StickyHeaderLayout extends FrameLayout {
    private OffsetProvider callback;
    private boolean sticky = true;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder pinnedHolder;
    private int pinnedPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            update(false);
        }
    };

    private final View.OnLayoutChangeListener layoutListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> update(false);

    public StickyHeaderLayout(Context context) {
        this(context, null);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OffsetProvider getCallback() {
        return callback;
    }

    public void setCallback(OffsetProvider callback) {
        this.callback = callback;
        update(true);
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
        update(false);
    }

    /** True while a header is pinned: a refresh then redraws it from the adapter. */
    public boolean isUpdatable() {
        return pinnedHolder != null && pinnedHolder.itemView.getVisibility() == VISIBLE;
    }

    /** Draws the pinned header again (its group's data changed) and places it. */
    public void refresh() {
        update(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachList();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.removeOnLayoutChangeListener(layoutListener);
            recyclerView = null;
        }
        super.onDetachedFromWindow();
    }

    private void attachList() {
        if (recyclerView != null) {
            return;
        }
        recyclerView = findList(this);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.addOnLayoutChangeListener(layoutListener);
        }
    }

    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void hidePinned() {
        if (pinnedHolder != null) {
            pinnedHolder.itemView.setVisibility(GONE);
        }
    }

    @SuppressWarnings("unchecked")
    private void update(boolean rebind) {
        attachList();
        RecyclerView list = recyclerView;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
                list != null ? (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter() : null;
        if (!sticky || callback == null || adapter == null || list.getChildCount() == 0) {
            hidePinned();
            return;
        }
        View first = list.getChildAt(0);
        int firstPosition = list.getChildAdapterPosition(first);
        int headerPosition = firstPosition == RecyclerView.NO_POSITION ? -1 : callback.computeStart(firstPosition);
        // no group above the top row, or its own header is whole in view
        if (headerPosition < 0 || headerPosition >= adapter.getItemCount()
                || (headerPosition == firstPosition && first.getTop() >= 0)) {
            hidePinned();
            return;
        }
        int viewType = adapter.getItemViewType(headerPosition);
        if (pinnedHolder == null || pinnedHolder.getItemViewType() != viewType) {
            if (pinnedHolder != null) {
                removeView(pinnedHolder.itemView);
            }
            pinnedHolder = adapter.createViewHolder(list, viewType);
            addView(pinnedHolder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            pinnedPosition = RecyclerView.NO_POSITION;
        }
        if (rebind || pinnedPosition != headerPosition) {
            adapter.bindViewHolder(pinnedHolder, headerPosition);
            pinnedPosition = headerPosition;
        }
        View pinned = pinnedHolder.itemView;
        pinned.setVisibility(VISIBLE);
        // the next group's header, once it reaches the pinned one, pushes it up
        int height = pinned.getHeight() > 0 ? pinned.getHeight() : first.getHeight();
        float offset = 0f;
        for (int i = 1; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int position = list.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && callback.computeStart(position) == position) {
                if (child.getTop() < height) {
                    offset = child.getTop() - height;
                }
                break;
            }
        }
        pinned.setTranslationY(topInLayout(list) + offset);
    }

    /** The list's top in this layout's coordinates (it may sit inside a refresh layout). */
    private int topInLayout(View view) {
        int top = 0;
        View current = view;
        while (current != null && current != this) {
            top += current.getTop();
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return top;
    }
}
