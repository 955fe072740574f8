/*
 * Answers edge queries for a RecyclerView by delegating to one of two inner strategies, chosen
 * once in the constructor from the layout manager's orientation. Each strategy asks the view
 * whether it can scroll backward (-1) or forward (1), and an edge is reached when it cannot. The
 * disabled flag overrides both answers with false.
 */
package me.ui.scroll.edge.detector.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Determines whether the {@link RecyclerView} is at the top / left / start or
 * bottom / right / end.
 */
public class RecyclerEdgeDetector implements EdgeDetector {

    protected final RecyclerView recyclerView;

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public boolean isAtStart() {
        // Returns false whenever disabled is set, without consulting the strategy.
        return !disabled && edgeDetector.isAtStart();
    }

    @Override
    public boolean isAtEnd() {
        return !disabled && edgeDetector.isAtEnd();
    }

    public RecyclerEdgeDetector(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean isLinearLayoutManager = layoutManager instanceof LinearLayoutManager;
        boolean isStaggeredGridLayoutManager = layoutManager instanceof StaggeredGridLayoutManager;
        // Only LinearLayoutManager and StaggeredGridLayoutManager, including subclasses such as
        // GridLayoutManager, are accepted. A null or other layout manager throws, so the manager
        // must be attached before construction.
        if (!isLinearLayoutManager && !isStaggeredGridLayoutManager) {
            throw new IllegalArgumentException("Recycler views with custom layout managers are not supported by this adapter out of the box.Try implementing and providing an explicit 'impl' parameter to the other c'tors, or otherwise create a custom adapter subclass of your own.");
        }
        // An orientation of 0 selects horizontal edge detection.
        int orientation = isLinearLayoutManager ? ((LinearLayoutManager) layoutManager).getOrientation()
                : ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        // Orientation is read only here, so a later change of orientation or layout manager keeps
        // the old strategy.
        edgeDetector = orientation == 0? new HorizontalScrollEdgeDetector(): new VerticalScrollEdgeDetector();
    }

    protected class VerticalScrollEdgeDetector implements ScrollEdgeDetector {
        @Override
        public boolean isAtStart() {
            // A list too short to scroll either way reports being at both start and end.
            return !recyclerView.canScrollVertically(-1);
        }

        @Override
        public boolean isAtEnd() {
            return !recyclerView.canScrollVertically(1);
        }
    }

    protected class HorizontalScrollEdgeDetector implements ScrollEdgeDetector {
        @Override
        public boolean isAtStart() {
            return !recyclerView.canScrollHorizontally(-1);
        }

        @Override
        public boolean isAtEnd() {
            return !recyclerView.canScrollHorizontally(1);
        }
    }

    protected interface ScrollEdgeDetector {
        boolean isAtStart();
        boolean isAtEnd();
    }

    protected final ScrollEdgeDetector edgeDetector;

    /**
     * Whether this instance should always return {@code false}.
     *
     * @see #isAtStart()
     * @see #isAtEnd()
     */
    protected boolean disabled = false;
}
