/*
 * Shows a full-screen pager of chooser models that the user can swipe through, delete from and
 * close. launch stores the list in a static field and sends only the starting index in the intent;
 * onCreate reads both back through loadModels, builds an ImagePreviewAdapter over a copy of the
 * list and scrolls to that index. The activity's models field is the very list passed to launch,
 * so a deletion removes the entry from it as well as from the adapter's copy, and the caller sees
 * the shorter list. refreshView keeps the page counter and the edit button in step with the
 * adapter's current position, and finish clears the static list.
 */
package com.bytedance.ep.m_chooser.impl.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.ep.i_chooser.IChooserModel;
import com.bytedance.ep.m_chooser.StringResources;
import com.bytedance.ep.uikit.base.TransitionUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.uikit.base.BaseActivity;
import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import java.util.List;

public class ImagePreviewActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Handed over by launch(); the list itself is not put into the intent
    private static List<IChooserModel> sharedModels;
    private SSViewPager viewPager;
    private TextView counterView;
    private ImageView backButton;
    private View bottomBar;
    private View topBar;
    private View deleteButton;
    private View editButton;
    private ImagePreviewAdapter adapter;
    /**
     * Page to open on. It is read from the intent extra in loadModels and may lie past the end of
     * the list, which onCreate checks before scrolling.
     */
    private int entryIndex;
    /**
     * Same instance as sharedModels and the list given to launch, not a copy; the adapter holds
     * its own separate list.
     */
    private List<IChooserModel> models;

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6332).isSupported) {
            return;
        }
        // Clearing the static field drops the reference to the caller's list once the preview
        // closes, so a later preview needs a fresh call to launch.
        super.finish();
        sharedModels = null;
        TransitionUtils.applyCloseTransition(this, 0);
    }

    private boolean loadModels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6333);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without extras there is no index, so loading fails and onCreate finishes. If the key is
        // absent, getInt still reads it as 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return false;
        }
        entryIndex = bundle.getInt("entry_index");
        models = sharedModels;
        // A null or empty shared list also fails, for example after finish has already cleared it.
        return models != null && !models.isEmpty();
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.image.ImagePreviewActivity", "onResume", true);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6330).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.image.ImagePreviewActivity", "onResume", false);
            return;
        }
        super.onResume();
        // Runs only after onCreate has built the adapter, because onCreate finishes early when
        // loading fails.
        refreshView();
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.image.ImagePreviewActivity", "onResume", false);
    }

    private void refreshView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6331).isSupported) {
            return;
        }
        // Uses the adapter's stored position, not the pager's, so the callers must keep the two in
        // step.
        int position = adapter.getCurrentPosition();
        // The bounds check covers positions past the end, such as an out-of-range entry index, and
        // hides the edit button for them. Only a type 0 model shows the button.
        if (position < models.size() && models.get(position).getType() == 0) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
        // refresh counter view
        counterView.setText((position + 1) + "/" + models.size());
    }

    /**
     * Static bridge that lets the anonymous listeners run the private refreshView on the enclosing
     * activity.
     */
    static void updateViews(ImagePreviewActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 6334).isSupported) {
            return;
        }
        activity.refreshView();
    }

    /**
     * Stops the activity first through superOnStop. Then, only when EnterTransitionCrashOptimizer
     * has a context and the API level is 21 or higher, it dispatches a pre-draw pass on the decor
     * view's tree observer, swallowing any Throwable from that dispatch.
     */
    public static void forcePreDraw(ImagePreviewActivity activity) {
        activity.superOnStop();

        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return;
        }

        Activity act = (Activity) activity;
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                act.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable ignore) {

            }
        }
    }

    /**
     * Exposes the base onStop so that the static forcePreDraw can call it.
     */
    public void superOnStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.image.ImagePreviewActivity", "onCreate", true);
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6329).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.image.ImagePreviewActivity", "onCreate", false);
            return;
        }
        super.onCreate(savedInstanceState);
        TransitionUtils.applyOpenTransition(this, 0);
        setContentView(StringResources.ChooserLayouts.activityImagePreview);
        viewPager = (SSViewPager) findViewById(StringResources.ChooserIds.viewPager);
        counterView = (TextView) findViewById(StringResources.ChooserIds.counterText);
        backButton = (ImageView) findViewById(StringResources.ChooserIds.backButton);
        backButton.setImageResource(StringResources.ChooserDrawables.backIcon);

        deleteButton = findViewById(StringResources.ChooserIds.deleteButton);
        editButton = findViewById(StringResources.ChooserIds.editButton);
        bottomBar = findViewById(StringResources.ChooserIds.bottomBar);
        topBar = findViewById(StringResources.ChooserIds.topBar);

        // Listeners are attached before the models are loaded. The delete listener reads adapter
        // and models only at click time, after onCreate has completed.
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6324).isSupported) {
                    return;
                }
                finish();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6325).isSupported) {
                    return;
                }
                // Positions past the end are ignored, so remove is never called with an invalid
                // index.
                int current = adapter.getCurrentPosition();
                if (current >= models.size()) {
                    return;
                }
                // Deleting the only entry empties the shared list and closes the preview instead
                // of leaving an empty pager.
                if (models.size() == 1) {
                    models.remove(current);
                    finish();
                    return;
                }
                // Removes the entry from the activity's list (the caller's) and then from the
                // adapter's copy; both must drop the same index or the pages and the counter drift
                // apart. For example, deleting index 1 of 3 leaves 2 entries, and the counter then
                // reads 2/2.
                models.remove(adapter.getCurrentPosition());
                adapter.removeCurrent();
                updateViews(ImagePreviewActivity.this);
            }
        });
        // Fails when the extras or the shared list are missing or empty, in which case onCreate
        // ends without creating an adapter.
        if (!loadModels()) {
            finish();
            ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.image.ImagePreviewActivity", "onCreate", false);
            return;
        }
        adapter = new ImagePreviewAdapter(this, new ImagePreviewAdapter.TapListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTap() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6326).isSupported) {
                    return;
                }
                // Both bars flip according to the bottom bar's state, so they stay in step.
                int visibility = bottomBar.getVisibility();
                topBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                bottomBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // addModels copies the entries into the adapter's own list.
        adapter.addModels(models);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // An out-of-range index skips scrolling but is still stored as the adapter position below.
        if (entryIndex < models.size()) {
            viewPager.setCurrentItem(entryIndex);
        }
        // Set directly because the page listener is added afterwards and does not report this
        // initial selection.
        adapter.setCurrentPosition(entryIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6327).isSupported) {
                    return;
                }
                // Keeps the adapter's position, which delete and refreshView both read, matched to
                // the visible page.
                adapter.setCurrentPosition(position);
                updateViews(ImagePreviewActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.image.ImagePreviewActivity", "onCreate", false);
    }

    public static void launch(Activity activity, List<IChooserModel> list, int index) {
        if (PatchProxy.proxy(new Object[]{activity, list, new Integer(index)}, null, changeQuickRedirect, true, 6328).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        // The list travels through this static field rather than the intent. A second launch
        // before finish replaces it.
        ImagePreviewActivity.sharedModels = list;
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        // Only the index goes into the intent, under the key that loadModels reads.
        intent.putExtra("entry_index", index);
        activity.startActivity(intent);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.image.ImagePreviewActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.image.ImagePreviewActivity", "onStart", false);
    }

    @Override
    protected void onStop() {
        // Replaces the normal stop with forcePreDraw, which calls super.onStop itself.
        forcePreDraw(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.image.ImagePreviewActivity", "onWindowFocusChanged",
                true);
        super.onWindowFocusChanged(hasFocus);
    }
}
