/*
 * Hosts the media chooser in one of two modes picked by the only_take_picture extra. In
 * camera-only mode it launches the camera with a generated file name, keeps that name across
 * recreation, and on a successful result builds a single MediaModel for the photo, hands it to
 * ChooserService.sCallback and finishes. Otherwise it creates a PublishChooserFragment, hands it
 * the intent extras and the container id, and records itself as currentActivity so finishCurrent
 * can close it. In both modes the content container is pushed below the status bar.
 */
package com.evsaria.android.m_chooser.impl.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.common.utility.StringUtils;
import com.facebook.soloader.SoLoader;
import com.ss.android.socialbase.mediamanager.MediaModel;
import com.evsaria.android.i_chooser.ChooserOptions;
import com.evsaria.android.i_chooser.IChooserModel;
import com.evsaria.android.business_utils.app.AppInfo2;
import com.evsaria.android.m_chooser.ChooserService;
import com.evsaria.android.m_chooser.ChooserUtils;
import com.evsaria.android.m_chooser.R;
import com.evsaria.android.m_chooser.utils.media.MediaFileUtils;
import com.evsaria.android.m_chooser.impl.image.ChooserModelImpl;
import com.evsaria.android.uikit.base.RootViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class PublishChooserActivity extends RootViewActivity {

    /**
     * Copies the options into extras, mapping the media type through ChooserUtils first; onCreate
     * reads only only_take_picture and passes the whole extras bundle on to the fragment.
     */
    public static void start(Activity activity, ChooserOptions options){
        Intent intent = new Intent(activity, PublishChooserActivity.class);
        intent.putExtra("media_chooser_type", ChooserUtils.getMediaChooserType(options.getMediaType()));
        intent.putExtra("select_mode", options.getSelectMode());
        intent.putExtra("media_max_select_count", options.getMaxSelectCount());
        intent.putExtra("select_can_back", options.getSelectCanBack());
        intent.putExtra("clear_slections", options.getClearSelections());
        intent.putExtra("only_take_picture", options.isOnlyTakePicture());
        intent.putExtra("chooser_page_source", options.getPageSource());
        activity.startActivity(intent);
    }

    public View statusBarView;

    private boolean onlyTakePicture = false;
    private String photoFileName = null;

    /**
     * Set only in fragment mode and cleared in onDestroy; lets other code close the running
     * chooser through finishCurrent.
     */
    static Activity currentActivity;
    public static void finishCurrent(){
        if(currentActivity != null) currentActivity.finish();
    }

    @Override
    public int getRootViewId() {
        return R.id.chooser_root_v_image;
    }

    @Override
    protected int getLayout() {
        return R.layout.chooser_activity_image;
    }

    @Override
    protected void modifyStatusBar() {
        Window window = getWindow();
        View decor = window.getDecorView();

        // API 23 and up get dark status bar icons over the primary color; older versions lay out
        // fullscreen, and below Lollipop fall back to a translucent status bar because
        // setStatusBarColor needs API 21, leaving API 21 and 22 on the second color.
        if (Build.VERSION.SDK_INT >= 23) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(getStatusBarBgColor());
            return;
        }
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        window.setStatusBarColor(getSecondStatusBarBgColor());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only camera mode handles results here, and any result in that mode, including a cancel
        // or another request code, ends with finish.
        if(onlyTakePicture){
            if(RESULT_OK == resultCode && requestCode == 1001){
                // Rebuilds the path from the photo dir plus the name created in onCreate. If the
                // file is missing, the activity finishes without a result and the callback is kept.
                String targetFilePath = MediaFileUtils.getPhotoDir(AppInfo2.getContext()) + photoFileName;
                if(StringUtils.isEmpty(targetFilePath) || !new File(targetFilePath).exists()) {
                    finish();
                    return;
                }
                // The photo reaches the callback only if one is registered, while onPictureTaken
                // and the callback reset run either way.
                if (ChooserService.sCallback != null) {
                    // The photo is reported as one camera model whose mime type comes from the jpg
                    // extension and whose width, height and size are read from the saved file.
                    MediaModel model = MediaModel.buildCameraModel(0);
                    model.setFilePath(targetFilePath);
                    model.setThumbnail(targetFilePath);
                    model.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg"));
                    Pair<Integer, Integer> size = MediaFileUtils.getImageSize(targetFilePath);
                    model.setWidth(size.getFirst());
                    model.setHeight(size.getSecond());
                    model.setFileSize(new File(targetFilePath).length());
                    List<IChooserModel> results = new ArrayList<>();
                    results.add(new ChooserModelImpl(model));
                    ChooserService.sCallback.onResult(results);
                }
                ChooserUtils.onPictureTaken(this, targetFilePath);
                // Clearing makes the callback single use, so a later chooser run has to register a
                // new one.
                ChooserService.sCallback = null;

            }
            finish();
        }

    }

    @Override
    protected int getActivityAnimType() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root gets no top margin while the image container is pushed down by the status bar
        // height, and the status bar view is sized to exactly that height to fill the gap.
        setViewTopMargin(findViewById(getRootViewId()), 0);

        int topMargin = ui.util.status.bar.helper.StatusBarHelper.getStatusBarHeight(this);
        setViewTopMargin(findViewById(R.id.chooser_image_container), topMargin);
        statusBarView = findViewById(R.id.chooser_status_bar);
        statusBarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topMargin));
        onlyTakePicture = getIntent().getBooleanExtra("only_take_picture", false);
        if(onlyTakePicture){
            // A restored name means the camera was already launched before recreation, so it is
            // not started again and the result is matched against that same file name.
            if (savedInstanceState != null) {
                photoFileName = savedInstanceState.getString("photo_file_name");
            }
            if (photoFileName == null) {
                // The name is the current epoch milliseconds plus .jpg, created once per camera
                // launch.
                photoFileName = System.currentTimeMillis() + ".jpg";
                MediaFileUtils.startCamera(this, null, 1001, MediaFileUtils.getPhotoDir(AppInfo2.getContext()), photoFileName, AppInfo2.getAuthority());
            }
        }else {
            Fragment showFragment = new PublishChooserFragment();
            if (getIntent() != null) {
                showFragment.l(getIntent().getExtras());
            }
            FragmentTransaction fm = getSupportFragmentManager().b();
            fm.b(R.id.chooser_image_container, showFragment);
            fm.a();
            currentActivity = this;
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // In fragment mode the name is still null and is saved as null.
        outState.putString("photo_file_name", photoFileName);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so finishCurrent does not act on a destroyed activity.
        currentActivity = null;
    }
    private void setViewTopMargin(View view, int topMargin) {
        // Views whose layout params carry no margins are left unchanged.
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if(lp instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams)lp).topMargin = topMargin;
        }

    }
    static {
        try {
            // 加载gif解码库，失败时忽略
            SoLoader.a("gifimage");
        } catch (Throwable e) {
        }
    }
}
