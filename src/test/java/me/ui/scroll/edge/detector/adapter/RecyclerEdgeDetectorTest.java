/*
 * Runs RecyclerEdgeDetector against real RecyclerViews under Robolectric: each list is laid out at
 * 300 by 300 px over fifty 100 px rows, scrolled far past its content, and then asked which edge
 * it is at. A disabled detector must report no end, and a custom layout manager must make the
 * constructor throw IllegalArgumentException.
 */
package me.ui.scroll.edge.detector.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerEdgeDetectorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reportsTheEdgeTheListHasReached() {
        // A fresh layout sits at offset 0, and 50 rows of 100 px make 5000 px of content in a 300
        // px view, so the list is at its start but not at its end.
        RecyclerView list = laidOut(new LinearLayoutManager(context));
        RecyclerEdgeDetector detector = new RecyclerEdgeDetector(list);
        assertTrue(detector.isAtStart());
        assertFalse(detector.isAtEnd());

        // This is far more than the 4700 px scroll range (5000 - 300), so RecyclerView stops at
        // the last row and the list reaches its end.
        list.scrollBy(0, 100_000);
        assertFalse(detector.isAtStart());
        assertTrue(detector.isAtEnd());

        // The field is set directly and the list is still at its end, so only the flag can make
        // isAtEnd false here.
        detector.disabled = true;
        assertFalse(detector.isAtEnd());
    }

    @Test
    public void horizontalListsAreMeasuredAcross() {
        RecyclerView list = laidOut(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        RecyclerEdgeDetector detector = new RecyclerEdgeDetector(list);
        // A horizontal LinearLayoutManager cannot scroll vertically, so this moves nothing and the
        // list must still read as at its start.
        list.scrollBy(0, 100_000);
        assertTrue(detector.isAtStart());
        list.scrollBy(100_000, 0);
        assertTrue(detector.isAtEnd());
        assertFalse(detector.isAtStart());
    }

    @Test
    public void customLayoutManagersAreRefused() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new RecyclerView.LayoutManager() {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(10, 10);
            }
        });
        try {
            new RecyclerEdgeDetector(list);
            fail("only linear and staggered grid layouts are known");
        } catch (IllegalArgumentException expected) {
        }
        // A grid is a linear layout manager.
        new RecyclerEdgeDetector(laidOut(new GridLayoutManager(context, 2)));
    }

    /**
     * Without measure and layout the list would hold no child views and have no scroll range; the
     * EXACTLY specs give it 300 by 300 px.
     */
    private RecyclerView laidOut(RecyclerView.LayoutManager layoutManager) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Fixed 100 by 100 px rows make the content size independent of the row text.
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 50;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        return list;
    }
}
