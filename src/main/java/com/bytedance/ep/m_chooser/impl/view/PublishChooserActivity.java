/*
 * Hosts the media chooser in one of two modes, chosen by the only_take_picture extra. In the
 * normal mode, onCreate places a PublishChooserFragment that receives the launch extras, and it
 * records the activity in the static currentInstance so finishCurrent can close it from elsewhere.
 * In the capture-only mode, it shows no fragment and starts the camera with request code 1001,
 * writing to a timestamped file in the chooser media directory. onActivityResult then wraps that
 * file as a single-item selection for ChooserService.sCallback, saves it to the gallery when
 * storage permission is held, logs the confirm event and finishes. The photo file name is kept
 * through the saved instance state so a recreated activity expects the same file.
 */
package com.bytedance.ep.m_chooser.impl.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentTransaction;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ep.MediaModel;
import com.bytedance.ep.analytics.MaterialEventHelper;
import com.bytedance.ep.basebusiness.publisher.OpenWorksHelper;
import com.bytedance.ep.basebusiness.utils.GallerySaver;
import com.bytedance.ep.business_utils.appconfig.AppConfig;
import com.bytedance.ep.i_chooser.ChooserConfig;
import com.bytedance.ep.i_chooser.IChooserModel;
import com.bytedance.ep.m_chooser.ChooserService;
import com.bytedance.ep.m_chooser.ChooserTypes;
import com.bytedance.ep.m_chooser.R;
import com.bytedance.ep.m_chooser.impl.image.ChooserModelImpl;
import com.bytedance.ep.m_chooser.impl.media.MediaUtils;
import com.bytedance.ep.uikit.base.BaseActivity;
import com.bytedance.ep.uikit.base.MapJsonKtKt;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class PublishChooserActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in chooser mode. onDestroy clears it.
     */
    static Activity currentInstance;
    private boolean onlyTakePicture = false;
    private String photoFileName = null;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_publish_chooser;
    }

    /**
     * Does nothing unless a chooser-mode instance is currently registered.
     */
    public static void finishCurrent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6566).isSupported) {
            return;
        }
        if (currentInstance != null) {
            currentInstance.finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated activity would make a new name in onCreate, start a second
        // capture and lose track of the photo already taken.
        outState.putString("photo_file_name", photoFileName);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6568).isSupported) {
            return;
        }
        super.onDestroy();
        currentInstance = null;
    }

    private void reportLogExtra() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6569).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // A missing log_extra map is replaced by an empty one, so the JSON argument is never built
        // from null.
        Map<String, String> map = (Map<String, String>) intent.getSerializableExtra("log_extra");
        if (map == null) {
            map = new HashMap<>();
        }
        // The open-works flag is sent as "1" or "0".
        MaterialEventHelper.logMaterialAddConfirm(intent.getStringExtra("conversation_id"), intent.getStringExtra("course_id"), null, null, OpenWorksHelper.INSTANCE.isOpenWorks() ? "1" : "0", 1L, null, 0L, MapJsonKtKt.toJson(map));
    }

    /**
     * Runs Activity.onStop through onStopSuper first. Then, only when
     * EnterTransitionCrashOptimizer has a context and the device runs Lollipop or later, it forces
     * a pre-draw pass on the decor view. Any throwable from that pass is swallowed.
     */
    public static void dispatchPreDraw(PublishChooserActivity context) {
        context.onStopSuper();
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        try {
            Activity activity = (Activity)context;
            activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        } catch (Throwable e) {
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.view.PublishChooserActivity", "onCreate", true);
        // The early return also closes the trace, so every trace start in onCreate has a matching
        // end.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6565).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.view.PublishChooserActivity", "onCreate", false);
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // With no intent, the activity stays in chooser mode.
            onlyTakePicture = intent.getBooleanExtra("only_take_picture", false);
        }

        if (onlyTakePicture) {
            // A restored name takes priority. A new capture starts only when no name is known, so
            // coming back from the camera into a recreated activity does not open the camera
            // again.
            if (savedInstanceState != null) {
                photoFileName = savedInstanceState.getString("photo_file_name");
            }
            if (photoFileName == null) {
                // Millisecond timestamp plus ".jpg", for example 1700000000000.jpg.
                photoFileName = System.currentTimeMillis() + ".jpg";
                String mediaDirPath = MediaUtils.getMediaDir(AppConfig.getChooserSaveDir());
                // Request code 1001 is the only code that onActivityResult handles.
                MediaUtils.startImageCapture(this, null, 1001, mediaDirPath, photoFileName, AppConfig.getFileProviderAuthority());
            }
        } else {
            PublishChooserFragment chooserFragment = new PublishChooserFragment();
            if (getIntent() != null) {
                // The fragment gets every launch extra as its arguments.
                chooserFragment.setArguments(getIntent().getExtras());
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, chooserFragment);
            transaction.commit();
            currentInstance = this;
        }
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.view.PublishChooserActivity", "onCreate", false);
    }

    /**
     * Packs the config into the extras that onCreate, reportLogExtra and the fragment read, then
     * starts this activity from the given one.
     */
    public static void launch(Activity activity, ChooserConfig config) {
        if (PatchProxy.proxy(new Object[]{activity, config}, null, changeQuickRedirect, true, 6570).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, PublishChooserActivity.class);
        intent.putExtra("course_id", config.getTitle());
        intent.putExtra("conversation_id", config.getConfirmText());
        intent.putExtra("media_chooser_type", ChooserTypes.mapFlagsToType(config.getMaxCount()));
        intent.putExtra("select_mode", config.getColumnCount());
        intent.putExtra("media_max_select_count", config.getDefaultType());
        intent.putExtra("select_can_back", config.isSingleChoice());
        intent.putExtra("clear_slections", config.isShowCamera());
        intent.putExtra("only_take_picture", config.isAllowVideo());
        intent.putExtra("chooser_page_source", config.getSelectLimit());
        intent.putExtra("chooser_selected_media", config.getMedia());
        // The cast throws ClassCastException if the extras object does not implement Serializable.
        intent.putExtra("log_extra", (Serializable) config.getExtras());
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 6567).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only capture mode handles results. Any result there, including a cancel or another
        // request code, ends in finish().
        if (onlyTakePicture) {
            if (Activity.RESULT_OK == resultCode) {
                if (requestCode == 1001) {
                    String mediaDirPath = MediaUtils.getMediaDir(AppConfig.getChooserSaveDir());
                    // Rebuilt the same way as the path given to startImageCapture, using the saved
                    // photoFileName.
                    String cameraFilePath = mediaDirPath + photoFileName;
                    // If no photo file exists, the activity closes without calling the callback or
                    // logging.
                    if (StringUtils.isEmpty(cameraFilePath) || !new File(cameraFilePath).exists()) {
                        finish();
                        return;
                    }
                    if (ChooserService.sCallback != null) {
                        // Id 0, and the photo file also serves as its own thumbnail. The MIME type
                        // is looked up from the jpg extension.
                        MediaModel model = new MediaModel(0L);
                        model.setFilePath(cameraFilePath);
                        model.setThumbnail(cameraFilePath);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
                        model.setMimeType(mimeType);
                        Pair<Integer, Integer> imageSize = MediaUtils.getImageSize(cameraFilePath);
                        model.setWidth(imageSize.getFirst());
                        model.setHeight(imageSize.getSecond());
                        long fileSize = new File(cameraFilePath).length();
                        model.setFileSize(fileSize);
                        List<IChooserModel> selectedList = new ArrayList<>();
                        selectedList.add(new ChooserModelImpl(model));
                        // The chosen list always holds exactly one item, and the second argument
                        // is null.
                        ChooserService.sCallback.onChooseFinished(selectedList, null);
                    }
                    if (GallerySaver.getInstance().hasStoragePermission()) {
                        GallerySaver.getInstance().saveImageToGallery(this, new File(cameraFilePath));
                    }
                    // The callback is cleared even when it was already null, so it is used for at
                    // most one capture.
                    ChooserService.sCallback = null;
                    reportLogExtra();
                }
            }
            finish();
        }

    }

    @Override
    public int getTransitionType() {
        return 1;
    }


    /**
     * Gives the static dispatchPreDraw access to super.onStop, which onStop does not call
     * directly.
     */
    public void onStopSuper() {
        super.onStop();
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.view.PublishChooserActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.view.PublishChooserActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.view.PublishChooserActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.view.PublishChooserActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.view.PublishChooserActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStop() {
        // super.onStop is reached through dispatchPreDraw, which calls onStopSuper before anything
        // else.
        dispatchPreDraw(this);
    }
}
