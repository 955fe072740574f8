/*
 * Full-screen pager that previews a list of chooser models, lets the user delete the shown item
 * and toggles its bars on tap. The list is handed over through a static field set by open and read
 * in onCreate, and deletions edit that same list object, so the caller's list changes too. The
 * adapter tracks the current page; updateIndicator reads it to show a one-based count title and to
 * show the editor button only for type 0 items. finish clears the static field.
 */
package com.evsaria.android.m_chooser.impl.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.ies.uikit.base.BaseActivity;
import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.evsaria.android.i_chooser.IChooserModel;
import com.evsaria.android.m_chooser.R;
import com.evsaria.android.uikit.base.ActivityLifecycleUtils;

import java.util.List;

public class ImagePreviewActivity extends BaseActivity {
    /**
     * Static handoff between open and onCreate; holds the caller's list by reference until finish
     * sets it to null.
     */
    private static List<IChooserModel> previewModels;
    private SSViewPager viewPager;
    private ImagePreviewAdapter imageAdapter;
    private ImageView backView;
    private View deleteView;
    private View editorView;
    private TextView titleView;
    private View titleBar;
    private View bottomBar;

    private int entryIndex;

    private List<IChooserModel> models;

    /**
     * A null activity is ignored; the list is stored before startActivity so onCreate can read it,
     * and only the start index travels in the intent extras.
     */
    public static void open(Activity activity, List<IChooserModel> previewModels, int entryIndex){
        if(activity == null){
            return ;
        }
        ImagePreviewActivity.previewModels = previewModels;
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("entry_index", entryIndex);
        activity.startActivity(intent);
    }

    /**
     * Returns false when the intent has no extras or the static list is null or empty, and
     * onCreate then finishes before any adapter is built.
     */
    private boolean initData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return false;
        }
        // A missing key yields 0, so the preview opens on the first item.
        entryIndex = bundle.getInt("entry_index");
        models = previewModels ;
        if(models == null || models.isEmpty()) return false;
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish so a later open does not see this list; this instance keeps
        // using its own models reference.
        previewModels = null;
        ActivityLifecycleUtils.onActivityFinish(this, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLifecycleUtils.onActivityCreate(this, 0);
        setContentView(R.layout.chooser_activity_image_preview);
        viewPager = findViewById(R.id.chooser_vp_local_image);
        titleView = findViewById(R.id.choose_tv_title);
        backView = findViewById(R.id.chooser_iv_back);
        backView.setImageResource(R.drawable.chooser_icon_close_white);
        deleteView = findViewById(R.id.chooser_iv_delete);
        editorView = findViewById(R.id.choose_tv_editor);
        titleBar = findViewById(R.id.chooser_rl_title_bar);
        bottomBar = findViewById(R.id.chooser_bottom_bar);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIndex = imageAdapter.getCurrentPosition();
                // Deleting the only remaining item empties the list and closes the preview instead
                // of leaving an empty pager.
                if(currentIndex >= models.size()) return;
                if(models.size() == 1){
                    models.remove(currentIndex);
                    finish();
                    return;
                }
                // The adapter refreshes before the title recounts; e.g. deleting page 3 of 5
                // leaves 4 items and the title is rebuilt from the adapter's position.
                models.remove(imageAdapter.getCurrentPosition());
                imageAdapter.onDataRemoved();
                updateIndicator();
            }
        });
        if(!initData()){
            finish();
            return;
        }
        imageAdapter = new ImagePreviewAdapter(ImagePreviewActivity.this, new ImagePreviewAdapter.ImagePreviewListener(){
            @Override
            public void onImageClick() {
                // Both bars follow the title bar's current visibility, so they always toggle
                // together.
                int visibility = titleBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                bottomBar.setVisibility(visibility);
                titleBar.setVisibility(visibility);
            }
        });
        imageAdapter.setData(models);
        viewPager.setAdapter(imageAdapter);
        imageAdapter.notifyDataChanged();
        // An index outside the list leaves the pager on its default page, but the adapter position
        // is still set to entryIndex.
        if(entryIndex < models.size()){
            viewPager.setCurrentItem(entryIndex);
        }
        imageAdapter.setCurrentPosition(entryIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            // 切换到新页面时更新当前位置和标题
            @Override
            public void onPageSelected(int i) {
                imageAdapter.setCurrentPosition(i);
                updateIndicator();
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the title is
        // filled before the user sees the page.
        updateIndicator();
    }

    private void updateIndicator(){
        int currentIndex = imageAdapter.getCurrentPosition();
        // The editor button shows only when the position is inside the list and that item's type
        // is 0; the title is one-based, e.g. position 2 with 5 items reads 3/5.
        editorView.setVisibility(currentIndex < models.size() && models.get(currentIndex).getType() == 0 ? View.VISIBLE : View.GONE);
        titleView.setText((currentIndex + 1) + "/" + models.size());
    }

}
