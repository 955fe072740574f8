/*
 * Runs a media chooser screen: it builds a title bar and a single-page ViewPager of media pages,
 * and shows either a finish button or a works-publishing selector with an ensure button. It shares
 * the process-wide MediaManager with those pages. Its load listener is attached in onStart and
 * detached in onStop, and its selection listener is attached in onActivityCreated and detached in
 * onDestroyView. Arguments are read in onCreateView, and initData then checks the storage
 * permission and loads media. Each selection change refreshes the button state. Finishing sets the
 * activity result and passes the wrapped selection to ChooserService.sCallback. Camera captures
 * come back through onActivityResult, are scanned, and are then selected in handleMsg.
 */
package com.bytedance.ep.m_chooser.impl.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.bd.permission.wapper.PermissionCallback;
import com.bytedance.bd.permission.wapper.PermissionManager;
import com.bytedance.common.utility.DisplayUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ep.MediaManager;
import com.bytedance.ep.MediaModel;
import com.bytedance.ep.analytics.MaterialEventHelper;
import com.bytedance.ep.basebusiness.publisher.OpenWorksHelper;
import com.bytedance.ep.business_utils.appconfig.AppConfig;
import com.bytedance.ep.i_chooser.ChooseFinishedListener;
import com.bytedance.ep.i_chooser.ChooserConfig;
import com.bytedance.ep.i_chooser.IChooserModel;
import com.bytedance.ep.i_publisher.IPublisherService;
import com.bytedance.ep.i_publisher.PublishCallback;
import com.bytedance.ep.i_publisher.PublishCallbackHolder;
import com.bytedance.ep.i_publisher.PublisherParams;
import com.bytedance.ep.i_publisher.WorksUploader;
import com.bytedance.ep.i_publisher.model.WorksMediaModel;
import com.bytedance.ep.m_chooser.ChooserService;
import com.bytedance.ep.m_chooser.ChooserTypes;
import com.bytedance.ep.m_chooser.StringResources;
import com.bytedance.ep.m_chooser.impl.image.ChooserModelImpl;
import com.bytedance.ep.m_chooser.impl.media.PublishPagerBinder;
import com.bytedance.ep.m_chooser.impl.preview.PreviewChooserActivity;
import com.bytedance.ep.m_chooser.impl.selectvideo.VideoSelectController;
import com.bytedance.ep.uikit.animation.Interpolators;
import com.bytedance.ep.uikit.base.MapJsonKtKt;
import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView;
import com.bytedance.ep.uikit.pagerindicator.PagerIndicator;
import com.bytedance.ep.uikit.widget.CheckImageView;
import com.bytedance.ep.m_chooser.impl.media.MediaUtils;
import com.bytedance.ep.utils.keva.KevaRepoKtKt;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.socialbase.permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Implements WeakHandler.IHandler so that messages posted to mWeakHandler, such as the
 * scan-finished message, are delivered to handleMsg on the main thread.
 */
public class PublishChooserFragment extends AbsFragment implements WeakHandler.IHandler {
    /**
     * Static redirect handle passed to every PatchProxy.proxy call in this class. When the proxy
     * reports the call as supported, the method returns at once, or returns the proxy's result,
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as the key in the key-value store that remembers the personal-works checkbox, and as
     * the key for that checkbox's state in the extras map sent to the chooser callback.
     */
    private static final String KEVA_SET_AS_PERSONAL_WORKS = "set_as_personal_works";
    /**
     * Request code for the preview screen. Its result is handled in the REQ_PREVIEW branch of
     * onActivityResult.
     */
    private final int REQ_PREVIEW = 1002;
    /**
     * Request code for system video capture. The result path is rebuilt from mSaveDir and
     * mMediaSaveName in onActivityResult.
     */
    private final int REQ_TAKE_VIDEO_SYS = 1003;
    /**
     * Passed to ChooserTypes.scanAndNotify as the message code. handleMsg matches it to know the
     * scan of a captured file has finished.
     */
    private final int MSG_WHAT_SCAN_MEDIA_FINISH = 100;
    /**
     * Chooser type used for the single page when the requested type is neither image nor video.
     */
    private final int CHOOSER_TYPE_ALL = 14;
    private final int CHOOSER_TYPE_VIDEO = 8;
    private final int CHOOSER_TYPE_IMAGE = 4;
    /**
     * Receives selection changes and the selection snapshot in ignore-selected mode. Every use
     * checks it for null or sits behind ignoreSelectedMode.
     */
    private VideoSelectController videoSelectController;
    /**
     * Keeps the callback when mCanBack leaves the activity open, so onResume can put it back into
     * ChooserService.sCallback if that static slot was cleared in the meantime.
     */
    private ChooseFinishedListener mChooserCallback;

    public void clearSelections() {
    }

    /**
     * Returns the field rather than MediaManager.getInstance(), so callers see the manager that
     * initData may have re-created.
     */
    public MediaManager getMediaManager() {
        return mMediaManager;
    }

    /**
     * Leaves with RESULT_CANCELED and does not invoke the chooser callback, so the caller gets no
     * media.
     */
    private void cancelSelect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6621).isSupported) {
            return;
        }
        clearSelections();
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6619).isSupported) {
            return;
        }
        super.onDestroy();
    }

    /**
     * Debounce flag for camera taps. handleSelectCamera clears it and sets it again through
     * mWeakHandler 2000 ms later.
     */
    private boolean mCanEnterCamera = true;

    /**
     * A value of -1 means no camera launch is pending. onResume opens the camera for any other
     * value and then resets it to -1, so each pending request fires once.
     */
    private int mPendingCameraType = -1;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the capture file name so that, after the fragment is re-created, onCreateView
        // restores it and onActivityResult can still find the captured file.
        outState.putString("media_save_name", mMediaSaveName);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6610).isSupported) {
            return;
        }
        super.onStart();

        // Pairs with the removal in onStop, so load callbacks, and the reset of mAlreadyLoad they
        // perform, only arrive while the fragment is started.
        mMediaManager.addLoadListener(mMediaLoadedCallback);
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6584).isSupported) {
            return;
        }
        super.onStop();
        mMediaManager.removeLoadListener(mMediaLoadedCallback);
    }

    /**
     * Finishes with the manager's selection. If that selection is empty or starts with null, the
     * activity just finishes without a result, which Android reports as RESULT_CANCELED, and no
     * callback is invoked.
     */
    private void finishSelectVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6597).isSupported) {
            return;
        }
        List<MediaModel> datas = mMediaManager.getSelectedMedia();
        if (datas.isEmpty() || datas.get(0) == null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        finishActivity(null, datas);
        clearSelections();
    }

    private void openPicCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6624).isSupported) {
            return;
        }
        // The name is the current time in milliseconds plus .jpg. It is kept in a field because
        // onActivityResult rebuilds the full path as getMediaDir(mSaveDir) + mMediaSaveName.
        mMediaSaveName = System.currentTimeMillis() + ".jpg";
        MediaUtils.startImageCapture(getActivity(), this, REQ_TAKE_PICTURE, MediaUtils.getMediaDir(mSaveDir),
                mMediaSaveName, mAuth);
    }

    private void updateFinishStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6598).isSupported) {
            return;
        }
        // Reads the singleton directly. Both buttons are enabled exactly when at least one item is
        // selected, so with nothing selected neither can finish.
        boolean canFinish = MediaManager.getInstance().getSelectedCount() > 0;
        mFinishTv.setEnabled(canFinish);
        tvEnsure.setEnabled(canFinish);
    }

    public void clickFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6627).isSupported) {
            return;
        }
        // Video choosers go through finishSelectVideo, which leaves without a result when nothing
        // is selected. Other chooser types finish with whatever is currently selected, even an
        // empty list. Both paths are logged afterwards with no scene.
        if (ChooserTypes.isVideoType(mMediaChooserType)) {
            finishSelectVideo();
        } else {
            finishActivity(null);
        }
        logMaterialAddConfirm(null);
    }

    public void loadMedia() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6609).isSupported) {
            return;
        }
        // Prevents overlapping loads. mAlreadyLoad is set after the request and is cleared only
        // when mMediaLoadedCallback fires while the view is valid, so a later call, such as after
        // a permission grant, can load again.
        if (mAlreadyLoad) {
            return;
        }

        // In ignore-selected mode the current selection is handed to the controller and cleared
        // from the manager, so the pages start with nothing selected.
        if (ignoreSelectedMode) {
            videoSelectController.updateSelection(mMediaManager.getSelectedMedia());
            mMediaManager.clearSelected();
        }

        // Always requests both the image and the video media types. mMediaCacheType chooses the
        // cache bucket the result is stored under.
        int mediaType = ChooserTypes.getMediaType(CHOOSER_TYPE_IMAGE);
        int mediaType2 = ChooserTypes.getMediaType(CHOOSER_TYPE_VIDEO);
        mMediaManager.loadMedia(mMediaCacheType, mediaType, mediaType2, false);
        // Reset once the media manager reports the load as finished
        mAlreadyLoad = true;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6606).isSupported) {
            return;
        }
        // Undoes the registration made in onActivityCreated and clears the global publish
        // callback, so the holder no longer keeps the callback created in clickEnsure, which
        // finishes this fragment's activity.
        clearSelections();
        mMediaManager.removeSelectedListener(mSelectedMediaChangedCallback);
        PublishCallbackHolder.INSTANCE.setCallback(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6603).isSupported) {
            return;
        }
        super.onResume();
        // Puts back the callback that callChooserServiceCallback saved when mCanBack kept the
        // activity open, but only if the static slot is empty, so a newer callback is not
        // overwritten.
        if (ChooserService.sCallback == null && mChooserCallback != null) {
            ChooserService.sCallback = mChooserCallback;
        }
        if (mPendingCameraType != -1) {
            openCamera(mPendingCameraType);
            mPendingCameraType = -1;
        }
    }

    /**
     * Bound to the main looper and dispatching to handleMsg. It carries both the scan-finished
     * message and the 2000 ms camera debounce reset.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Public and shared with the pages. initData re-creates the singleton only when this reference
     * is null.
     */
    public MediaManager mMediaManager = MediaManager.getInstance();
    /**
     * Initial bucket only. onCreateView replaces it with
     * ChooserTypes.getMediaType(mMediaChooserType) before any load uses it.
     */
    private int mMediaCacheType = MediaManager.getMediaTypeCount();
    private View mCancelView;
    /**
     * Selection passed in through the arguments and handed to the page adapter in initViewPager.
     * It stays null if the cast fails.
     */
    private ArrayList<MediaModel> mPreSelectedMedia;

    /**
     * Set to true at the end of onCreateView, because the tab indicator is always hidden and only
     * one page is used.
     */
    public boolean isSingleTabMode = false;
    public static final int MEDIA_CAMERA = 0;
    public static final int MEDIA_GALLERY = 1;

    public static final int REQ_TAKE_PICTURE = 1001;

    private int mPageSource = 0;
    /**
     * When true, the finish button is hidden and the personal-works and visible-to-all checkboxes,
     * the help icon and the ensure button are used instead.
     */
    private boolean mShowWorksSelector = com.bytedance.ep.m_chooser.ChooserConfig.INSTANCE.getShowWorksSelector();
    private TextView mFinishTv;

    /**
     * Count from the previous updateSelectedNum call, used to detect a change from 0 to 1 or from
     * non-zero to 0, which get animated button changes.
     */
    private int mCurrentSelectNum = 0;
    private String mCourseId;
    private String mConversationId;
    /* 选择媒体文件的类型 */
    private int mMediaChooserType = 0;
    /**
     * Configuration default. It applies only when there are no arguments, because onCreateView
     * reads media_max_select_count with a fallback of 1.
     */
    private int mMaxSelectCount = com.bytedance.ep.m_chooser.ChooserConfig.INSTANCE.getAvailableCount();
    /* 模式，1:多选 0:单选*/
    private int mSelectMode;
    private View mTitleWrapper;
    private TextView mTitleView;
    /**
     * A value of 0 selects the full-screen title bar, icons and arrows, and any other value
     * selects the minimal variants. A value of 1 also sets the minimal title color and is passed
     * to toggleDirectoryDialog as true.
     */
    private int mDisplayMode;
    private String mTitleBarText = "";
    private ImageView mExpandMoreView;
    private boolean needMultiMode;
    private boolean ignoreSelectedMode;
    /**
     * When true, finishing sets the result but leaves the activity open, and the chooser callback
     * is kept in mChooserCallback instead of being cleared.
     */
    private boolean mCanBack;
    private boolean mAlreadyLoad = false;

    private String mAuth = "";
    private String mMediaSaveName;
    private String mSaveDir = "";
    /**
     * Created on the first ensure tap with personal works checked and reused afterwards. Later
     * taps only replace its media list before uploading again.
     */
    private WorksUploader mPublisher;
    private ImageView ivHelp;
    private TextView tvEnsure;
    private CheckImageView ivCheckSetAsPersonalWorks;
    private CheckImageView ivCheckVisibleToAll;
    private TextView tvVisibleToAll;

    /**
     * Permission gate for the first load. On scoped storage only read access is needed; otherwise
     * write access is required. If the permission is granted, media loads at once; if not,
     * requestStoragePermission loads it from its callback after a grant.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6628).isSupported) {
            return;
        }
        mAuth = AppConfig.getFileProviderAuthority();
        mSaveDir = AppConfig.getChooserSaveDir();

        // Re-creates the singleton from the application context in case the field is null, before
        // any listener registration uses it.
        if (mMediaManager == null && getActivity() != null) {
            MediaManager.init(getActivity().getApplicationContext());
            mMediaManager = MediaManager.getInstance();
        }

        if (MediaUtils.isScopedStorage()) {
            if (PermissionUtils.isGranted(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadMedia();
            } else {
                requestStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        } else if (PermissionUtils.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            loadMedia();
        } else {
            requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void openVideoCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6633).isSupported) {
            return;
        }
        // Names the file from the current time in milliseconds plus .mp4. The configured maximum
        // duration is in milliseconds and is passed in whole seconds; for example, 60000 becomes
        // 60 and 59999 becomes 59.
        mMediaSaveName = System.currentTimeMillis() + ".mp4";
        MediaUtils.startVideoCapture(getActivity(), this, REQ_TAKE_VIDEO_SYS,
                MediaUtils.getMediaDir(mSaveDir), mMediaSaveName,
                (int) (com.bytedance.ep.m_chooser.ChooserConfig.INSTANCE.getMaxVideoDuration() / 1000L), mAuth);
    }

    /**
     * Chooses between an animated and a direct label update. For counts going 0 → 1 → 2 → 0: 0→1
     * fades the finish button and changes its text once it is transparent; 1→2 sets both labels
     * directly; 2→0 fades the button and restores the plain text. The ensure label always changes
     * at once.
     */
    private void updateSelectedNum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6626).isSupported) {
            return;
        }
        final int num = mMediaManager.getSelectedCount();
        if (num == 1 && num > mCurrentSelectNum) {
            startBtnAnimator(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6576).isSupported) {
                        return;
                    }
                    super.onAnimationEnd(animation);

                    // The text is set after the 200 ms fade-out, when the screen may be closing.
                    // Without this check, getString could run on a fragment whose activity is
                    // finishing or gone.
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    mFinishTv.setText(getString(StringResources.ChooserStrings.finish_with_count, num));
                }
            });
            tvEnsure.setText(getString(StringResources.ChooserStrings.ensure_with_count, num));
        } else if (num > 0) {
            mFinishTv.setText(getString(StringResources.ChooserStrings.finish_with_count, num));
            tvEnsure.setText(getString(StringResources.ChooserStrings.ensure_with_count, num));
        } else if (mCurrentSelectNum != 0) {
            startBtnAnimator(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6577).isSupported) {
                        return;
                    }
                    super.onAnimationEnd(animation);
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    mFinishTv.setText(getResources().getString(StringResources.ChooserStrings.finish));
                }
            });
            tvEnsure.setText(getString(StringResources.ChooserStrings.ensure));

        }

        // Recorded last, so the next call compares its count against this one.
        mCurrentSelectNum = num;
    }

    /**
     * Without the personal-works check this behaves like the finish button. With it, the selection
     * is turned into works models, with null path, MIME type and thumbnail replaced by "", and
     * uploaded through the publisher under this fragment's id. The activity finishes only when
     * publishing reports success.
     */
    private void clickEnsure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6588).isSupported) {
            return;
        }

        if (!ivCheckSetAsPersonalWorks.isChecked()) {
            clickFinish();
            return;
        }

        List<WorksMediaModel> worksMediaModels = new ArrayList<>();

        for (MediaModel model : mMediaManager.getSelectedMedia()) {
            WorksMediaModel worksMediaModel = new WorksMediaModel(model.getId(), model.getType(),
                    model.getFileSize(), model.getFilePath() == null ? "" : model.getFilePath(),
                    model.getMimeType() == null ? "" : model.getMimeType(),
                    model.getWidth(), model.getHeight(), false,
                    "", model.getDuration(), model.getThumbnail() == null ? "" : model.getThumbnail());
            worksMediaModels.add(worksMediaModel);
        }

        // The publisher and its success callback are built only once. If the publisher service is
        // missing, the method returns before logging, mPublisher stays null, and the next tap
        // tries again.
        if (mPublisher == null) {
            Map<String, String> logExtra = new HashMap<>();
            logExtra.put("entrance", "album_icon");
            // The success handler finishes the activity, and a failed publish leaves the screen
            // open. onDestroyView clears this holder.
            PublishCallbackHolder.INSTANCE.setCallback(new PublishCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6573).isSupported) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }

                @Override
                public void onFailed() {

                }
            });
            PublisherParams publisherParams = new PublisherParams(
                    mCourseId, mConversationId, null,
                    worksMediaModels, null, ivCheckVisibleToAll.isChecked(), logExtra);
            IPublisherService publisherService = ServiceManager.getService(IPublisherService.class);
            if (publisherService == null) {
                return;
            }
            mPublisher = publisherService.startPublishWorks(publisherParams);
        }

        // Runs on every tap, so the publisher always uploads the selection as it is now, not the
        // selection from when it was created.
        mPublisher.setWorksMediaList(worksMediaModels);
        mPublisher.beginUploadWorks(getParentFragmentManager(), getId());
        logMaterialAddConfirm("works_publish");
    }


    /**
     * Overload that finishes with the manager's current selection.
     */
    private void finishActivity(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 6589).isSupported) {
            return;
        }
        finishActivity(intent, mMediaManager.getSelectedMedia());
    }

    public void setPublishTitleText(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 6615).isSupported) {
            return;
        }
        mTitleView.setText(title);
    }

    /**
     * Sends the selection, plus an extras map holding both checkbox states, to the static
     * callback. Without mCanBack the activity finishes and the callback is used once and cleared.
     * With mCanBack the callback stays in place and a copy is kept for onResume. Nothing happens
     * if no callback is set.
     */
    private void callChooserServiceCallback(List<IChooserModel> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 6614).isSupported) {
            return;
        }
        Activity activity = getActivity();

        if (ChooserService.sCallback != null) {
            ChooseFinishedListener callback = ChooserService.sCallback;
            callback.onChooseFinished(datas, new HashMap<String, Object>() {{
                put(KEVA_SET_AS_PERSONAL_WORKS, ivCheckSetAsPersonalWorks.isChecked());
                put("visible_to_all", ivCheckVisibleToAll.isChecked());
            }});
            if (!mCanBack) {
                if (activity != null) {
                    activity.finish();
                }
                ChooserService.sCallback = null;
            } else {
                mChooserCallback = ChooserService.sCallback;
            }
        }
    }

    private SSViewPager mChooserViewPager;
    private PublishCommonNavigator mPublishCommonNavigator;
    private PublishChooserPageAdapter mFragmentPagerAdapter;
    private PublishPagerTabIndicator mPagerTabIndicator;
    private View mMaskView;

    /**
     * 初始化页签指示器
     */
    private void initPagerIndicator(final String[] titles) {
        if (PatchProxy.proxy(new Object[]{titles}, this, changeQuickRedirect, false, 6604).isSupported) {
            return;
        }
        mPublishCommonNavigator = new PublishCommonNavigator(getActivity());
        mPublishCommonNavigator.setAdapter(new PublishNavigatorAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public LinearLayout createTitleContainer(Context context, final int pos) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(pos)}, this, changeQuickRedirect, false, 6579);
                if (proxyResult.isSupported) {
                    return (LinearLayout) proxyResult.result;
                }
                LinearLayout container = new LinearLayout(context);
                container.setGravity(Gravity.CENTER);
                container.setOnClickListener(view -> onIndicatorClick(pos, view));
                return container;
            }

            // Tapping another tab switches the page. Tapping the current tab toggles the directory
            // dialog of the current media page, passing true when the display mode is 1.
            private void onIndicatorClick(int pos, View v) {
                if (PatchProxy.proxy(new Object[]{pos, v}, this, changeQuickRedirect, false, 6580).isSupported) {
                    return;
                }
                if (mChooserViewPager.getCurrentItem() != pos) {
                    mChooserViewPager.setCurrentItem(pos);
                } else {
                    if (mFragmentPagerAdapter != null && mFragmentPagerAdapter.getCurrentFragment() instanceof PublishChooserMediaFragment) {
                        ((PublishChooserMediaFragment) mFragmentPagerAdapter.getCurrentFragment()).toggleDirectoryDialog(
                                mDisplayMode == 1);
                    }
                }
            }

            @Override
            public IPagerTitleView createTitleView(final Context context, final int pos) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(pos)}, this, changeQuickRedirect, false, 6578);
                if (proxyResult.isSupported) {
                    return (IPagerTitleView) proxyResult.result;
                }
                final IndicatorTextView titleView = new IndicatorTextView(context);
                titleView.setText(titles[pos]);
                // Sizes are in dp, with a 4 dp gap to the compound drawable. Titles start
                // unselected, and setPublishPagerTitleViewDialogShow later marks the one whose
                // dialog is open.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                int padding = (int) UIUtils.dip2Px(context, 4);
                titleView.setCompoundDrawablePadding(padding);
                titleView.setNormalColor(getResources().getColor(StringResources.ChooserResources.tab_normal));
                titleView.setSelectedColor(getResources().getColor(StringResources.ChooserResources.tab_selected));
                titleView.setDisableDrawable(StringResources.ChooserDrawables.tab_disable);
                titleView.setEnableDrawable(StringResources.ChooserDrawables.tab_enable);
                titleView.setSelected(false);
                return titleView;
            }

            @Override
            public PagerIndicator createIndicator(Context context) {
                return null;
            }
        });
        mPagerTabIndicator.setNavigator(mPublishCommonNavigator);
        //分割线
        mPublishCommonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        PublishPagerBinder.bind(mPagerTabIndicator, mChooserViewPager);
    }

    /**
     * Runs on every selection change. The change is first passed to the controller, with isVideo
     * meaning media type 1 and the current select and multi modes. Then the enabled state and the
     * count labels are refreshed in that order.
     */
    private MediaManager.SelectedMediaListener mSelectedMediaChangedCallback = new MediaManager.SelectedMediaListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSelectedMediaChanged(MediaModel changed, boolean isSelected) {
            if (PatchProxy.proxy(new Object[]{changed, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6581).isSupported) {
                return;
            }
            if (videoSelectController != null && changed != null) {
                videoSelectController.onMediaSelectionChanged(changed, isSelected,
                        changed.getType() == 1,
                        mSelectMode, needMultiMode
                );
            }
            updateFinishStatus();
            updateSelectedNum();
        }
    };

    /**
     * Dispatches by view id. The help, finish and ensure ids return at once. The title, arrow and
     * wrapper ids toggle the current page's directory dialog and hide the mask. The two cancel ids
     * leave with RESULT_CANCELED.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6571).isSupported) {
                return;
            }
            int id = v.getId();
            if (id == StringResources.ChooserIds.iv_help) {
                OpenWorksHelper.INSTANCE.showOpenWorksDialog(getChildFragmentManager(), null, true,
                        mConversationId, mCourseId);
                return;
            }
            if (id == StringResources.ChooserIds.tv_finish) {
                clickFinish();
                return;
            }
            if (id == StringResources.ChooserIds.tv_ensure) {
                clickEnsure();
                return;
            }
            if (id == StringResources.ChooserIds.tv_title
                    || id == StringResources.ChooserIds.iv_expand_more || id == StringResources.ChooserIds.title_wrapper) {
                if (mFragmentPagerAdapter != null && mFragmentPagerAdapter.getCurrentFragment() instanceof PublishChooserMediaFragment) {
                    ((PublishChooserMediaFragment) mFragmentPagerAdapter.getCurrentFragment()).toggleDirectoryDialog(
                            mDisplayMode == 1);
                    // Hides the mask only when a media page was present to toggle.
                    setMaskView(false);
                }
            } else if (id == StringResources.ChooserIds.tv_cancel || id == StringResources.ChooserIds.iv_cancel) {
                cancelSelect();
            }
        }
    };

    private MediaManager.MediaLoadListener mMediaLoadedCallback = new MediaManager.MediaLoadListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMediaLoaded(boolean success, List<MediaModel> medias) {
            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), medias}, this, changeQuickRedirect, false, 6582).isSupported) {
                return;
            }
            // If the view is already gone, the flag stays true, so later loadMedia calls on this
            // instance are skipped.
            if (!isViewValid()) {
                return;
            }
            mAlreadyLoad = false;
        }
    };

    /**
     * getVideoSize returns width at index 0 and height at index 1, as handleSelfCameraResult also
     * reads them. Whether that ratio is accepted is left to ChooserConfig.
     */
    private boolean isVideoLegal(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 6586);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        int[] xy = com.bytedance.ep.utils.MediaUtils.getVideoSize(path);
        return com.bytedance.ep.m_chooser.ChooserConfig.INSTANCE.isVideoScaleAllowed(xy[0], xy[1]);
    }


    private void openCamera(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 6593).isSupported) {
            return;
        }
        // The video check comes first, so a type that counts as both video and image opens the
        // video camera.
        if (ChooserTypes.isVideoType(type)) {
            openVideoCamera();
        } else if (ChooserTypes.isImageType(type)) {
            openPicCamera();
        }
    }

    /**
     * Finishes with RESULT_OK and the given extras only. Unlike finishActivity, it does not call
     * the chooser callback.
     */
    private void setResultForOK(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 6631).isSupported) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * 点击拍照
     */
    public void handleSelectCamera(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 6585).isSupported) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Debounce: the first tap starts the camera and blocks further taps for 2000 ms. For
        // example, a tap at 0 s opens the camera, one at 1.5 s is ignored, and one at 2.1 s is
        // accepted.
        if (mCanEnterCamera) {
            mCanEnterCamera = false;
            startCamera(type);
            mWeakHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6583).isSupported) {
                        return;
                    }
                    mCanEnterCamera = true;
                }
            }, 2000);
        }
    }

    /**
     * 单选媒体并返回结果
     */
    public void handleSelectSingle(MediaModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 6612).isSupported) {
            return;
        }
        mMediaManager.selectMedia(model);
        Uri uri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, model.getId()
        );
        setResult(null, 1, model.getFilePath(), model.getType(), uri, model.getWidth(), model.getHeight());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6592).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // initData runs before the selection listener is attached, so selection changes made by a
        // load it starts at once are not seen here.
        initData();
        mMediaManager.addSelectedListener(mSelectedMediaChangedCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 6620).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results go to every page fragment the adapter has created, and nothing else
        // happens here.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (mFragmentPagerAdapter != null) {
                for (int i = 0; i < mFragmentPagerAdapter.getCount(); ++i) {
                    Fragment fragment = mFragmentPagerAdapter.getFragmentAt(i);
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
            return;
        }
        // The need_handle_callback extra defaults to true. Only a preview result that sets it to
        // false skips the chooser callback.
        boolean hasCallback = true;
        if (data != null && data.hasExtra("need_handle_callback")) {
            hasCallback = data.getBooleanExtra("need_handle_callback", true);
        }

        if (requestCode == REQ_TAKE_PICTURE) {
            // Rebuilds the capture path from the directory and the saved name. If the camera wrote
            // no file, nothing happens. Otherwise the scan reports through mWeakHandler to
            // handleMsg, which selects the new picture.
            String s = MediaUtils.getMediaDir(mSaveDir) + mMediaSaveName;
            if (!StringUtils.isEmpty(s)) {
                File imageFile = new File(s);
                if (!imageFile.exists()) {
                    return;
                }
                ChooserTypes.scanAndNotify(getActivity(), null, s, mWeakHandler, MSG_WHAT_SCAN_MEDIA_FINISH,
                        0, true);
            }
        } else if (requestCode == REQ_PREVIEW) {
            // With a callback expected, the screen finishes with the manager's current selection.
            // Otherwise it returns RESULT_OK with no intent and skips the chooser callback.
            if (hasCallback) {
                finishActivity(null);
            } else {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, null);
                    activity.finish();
                }
            }
            clearSelections();
        } else if (requestCode == REQ_TAKE_VIDEO_SYS) {
            // Same path as the picture branch, except that 1 is passed to scanAndNotify instead of
            // 0.
            String s = MediaUtils.getMediaDir(mSaveDir) + mMediaSaveName;
            if (!StringUtils.isEmpty(s)) {
                File imageFile = new File(s);
                if (!imageFile.exists()) {
                    return;
                }
                ChooserTypes.scanAndNotify(getActivity(), null, s, mWeakHandler, MSG_WHAT_SCAN_MEDIA_FINISH,
                        1, true);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6616);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Without arguments, all the defaults declared on the fields stay. With arguments, missing
        // values fall back to chooser type 0, at most 1 item and select mode 1.
        Bundle bundle = getArguments();
        int enterType = 0;
        if (bundle != null) {
            mPageSource = bundle.getInt("chooser_page_source");
            mMediaChooserType = bundle.getInt("media_chooser_type", 0);
            mMaxSelectCount = bundle.getInt("media_max_select_count", 1);
            needMultiMode = bundle.getBoolean("need_multi_mode", false);
            ignoreSelectedMode = bundle.getBoolean("ignore_selected_data", false);
            mSelectMode = bundle.getInt("select_mode", 1);
            mCanBack = bundle.getBoolean("select_can_back");
            mDisplayMode = bundle.getInt("display_mode");
            mTitleBarText = bundle.getString("title_bar");
            enterType = bundle.getInt("enter_type");
            // The instanceof check plus the try block mean that a value of the wrong type leaves
            // mPreSelectedMedia null rather than failing here.
            if (bundle.getSerializable("chooser_selected_media") instanceof ArrayList) {
                try {
                    mPreSelectedMedia = (ArrayList<MediaModel>) bundle.getSerializable(
                            "chooser_selected_media");
                } catch (Exception e) {
                    mPreSelectedMedia = null;
                }
            }
            mCourseId = bundle.getString("course_id");
            mConversationId = bundle.getString("conversation_id");
        }

        View rootView = inflater.inflate(StringResources.ChooserLayouts.fragment_publish_chooser, null);
        if (savedInstanceState != null) {
            // Restores the capture name saved in onSaveInstanceState, keeping the current value if
            // the key is absent.
            mMediaSaveName = savedInstanceState.getString("media_save_name", mMediaSaveName);
        }

        mFinishTv = rootView.findViewById(StringResources.ChooserIds.tv_finish);

        // In single-select mode, or when the works selector is shown, the finish button is hidden
        // and gets no click listener.
        if (mSelectMode == 0 || mShowWorksSelector) {
            mFinishTv.setVisibility(View.GONE);
        } else {
            mFinishTv.setOnClickListener(mOnClickListener);
            mFinishTv.setText(getResources().getString(StringResources.ChooserStrings.finish));
        }

        ivHelp = rootView.findViewById(StringResources.ChooserIds.iv_help);
        tvEnsure = rootView.findViewById(StringResources.ChooserIds.tv_ensure);
        ivCheckSetAsPersonalWorks = rootView.findViewById(StringResources.ChooserIds.iv_check_set_as_personal_works);
        ivCheckVisibleToAll = rootView.findViewById(StringResources.ChooserIds.iv_check_visible_to_all);
        tvVisibleToAll = rootView.findViewById(StringResources.ChooserIds.tv_visible_to_all);

        if (mShowWorksSelector) {
            ivHelp.setOnClickListener(mOnClickListener);
            // Showing the visible-to-all checkbox depends on personal works being checked, and the
            // label copies the checkbox's visibility. Every change is also written to the
            // key-value store.
            ivCheckSetAsPersonalWorks.setOnCheckedChangeListener((checkView, isChecked, fromUser) -> {
                if (PatchProxy.proxy(new Object[]{checkView, new Byte(isChecked ? (byte) 1 : (byte) 0),
                        new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6590).isSupported) {
                    return;
                }
                ivCheckVisibleToAll.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                tvVisibleToAll.setVisibility(ivCheckVisibleToAll.getVisibility());
                KevaRepoKtKt.putValue(isChecked, KEVA_SET_AS_PERSONAL_WORKS, "keva_xuelang_default_repo");
            });

            ivCheckVisibleToAll.setOnCheckedChangeListener((checkView, isChecked, fromUser) -> {
                if (PatchProxy.proxy(new Object[]{checkView, new Byte(isChecked ? (byte) 1 : (byte) 0),
                        new Byte(fromUser ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6629).isSupported) {
                    return;
                }
                OpenWorksHelper.INSTANCE.setOpenWorks(isChecked);
            });
            tvEnsure.setOnClickListener(mOnClickListener);
            tvEnsure.setText(StringResources.ChooserStrings.ensure);
            ivHelp.setVisibility(View.VISIBLE);
            ivCheckVisibleToAll.setChecked(OpenWorksHelper.INSTANCE.isOpenWorks());
            // The stored value defaults to true. When it is set, the checkbox is flipped by
            // toggle() rather than set directly.
            if (KevaRepoKtKt.getValue(KEVA_SET_AS_PERSONAL_WORKS, true, "keva_xuelang_default_repo").booleanValue()) {
                ivCheckSetAsPersonalWorks.toggle();
            }
            rootView.findViewById(StringResources.ChooserIds.works_selector_layout).setVisibility(View.VISIBLE);
            if (OpenWorksHelper.INSTANCE.shouldShowDialog()) {
                // The dialog's result sets the visible-to-all checkbox. The lambda returns null
                // where its Kotlin type expects Unit.
                OpenWorksHelper.INSTANCE.showOpenWorksDialog(getChildFragmentManager(), null, false, mConversationId, mCourseId, checked -> {
                    PatchProxyResult checkedResult = PatchProxy.proxy(new Object[]{checked}, this, changeQuickRedirect, false, 6617);
                    if (checkedResult.isSupported) {
                        return (Unit) checkedResult.result;
                    }
                    ivCheckVisibleToAll.setChecked(checked);
                    return null;
                });
            }
        }

        // Derives the cache bucket that loadMedia, startCamera and handleMsg use.
        mMediaCacheType = ChooserTypes.getMediaType(mMediaChooserType);
        mTitleWrapper = rootView.findViewById(StringResources.ChooserIds.title_wrapper);
        mTitleView = rootView.findViewById(StringResources.ChooserIds.tv_title);
        if (mDisplayMode == 0) {
            rootView.findViewById(StringResources.ChooserIds.title_bar).setBackgroundResource(
                    StringResources.ChooserResources.title_bar_full_screen);
        } else {
            rootView.findViewById(StringResources.ChooserIds.title_bar).setBackgroundResource(
                    StringResources.ChooserResources.title_bar_minimal);
        }

        mExpandMoreView = rootView.findViewById(StringResources.ChooserIds.iv_expand_more);
        mCancelView = rootView.findViewById(StringResources.ChooserIds.iv_cancel);
        mCancelView.setOnClickListener(mOnClickListener);
        // enterType 1 replaces the cancel icon with the variant for the current display mode. Any
        // other value keeps the layout's icon.
        if (mDisplayMode == 0) {
            if (enterType == 1) {
                ((ImageView) mCancelView).setImageResource(StringResources.ChooserDrawables.cancel_full_screen);
            }
            mExpandMoreView.setImageResource(StringResources.ChooserDrawables.arrow_down_full_screen);
        } else if (mDisplayMode == 1) {
            if (enterType == 1) {
                ((ImageView) mCancelView).setImageResource(StringResources.ChooserDrawables.cancel_minimal);
            }
            mExpandMoreView.setImageResource(StringResources.ChooserDrawables.arrow_down_minimal);
            mTitleView.setTextColor(getResources().getColor(StringResources.ChooserResources.title_minimal));
        }
        mTitleWrapper.setOnClickListener(mOnClickListener);
        mTitleView.setOnClickListener(mOnClickListener);
        mExpandMoreView.setOnClickListener(mOnClickListener);

        mPagerTabIndicator = rootView.findViewById(StringResources.ChooserIds.pager_tab_indicator);
        mChooserViewPager = rootView.findViewById(StringResources.ChooserIds.chooser_view_pager);

        String[] tabTitles = getResources().getStringArray(StringResources.ChooserArrays.tab_titles_all);
        String[] videoTitles = getResources().getStringArray(StringResources.ChooserArrays.tab_titles_video);
        String[] imageTitles = getResources().getStringArray(StringResources.ChooserArrays.tab_titles_image);
        String[] tabHints = getResources().getStringArray(StringResources.ChooserArrays.tab_hints_all);
        String[] videoHints = getResources().getStringArray(StringResources.ChooserArrays.tab_hints_video);
        String[] imageHints = getResources().getStringArray(StringResources.ChooserArrays.tab_hints_image);
        // Each path gives the adapter a one-entry type array. Image and video choosers pass the
        // requested type, and any other chooser passes CHOOSER_TYPE_ALL.
        int[] chooserTypes = new int[] {CHOOSER_TYPE_ALL};
        int[] videoChooserTypes = new int[] {mMediaChooserType};
        int[] imageChooserTypes = new int[] {mMediaChooserType};

        // The image check comes first, so a type that counts as both image and video gets the
        // image titles and hints.
        if (ChooserTypes.isImageType(mMediaChooserType)) {
            initViewPager(imageTitles, imageHints, imageChooserTypes, mSelectMode,
                    mMaxSelectCount);
            initPagerIndicator(imageTitles);
            mTitleView.setText(StringResources.ChooserStrings.title_image);
        } else if (ChooserTypes.isVideoType(mMediaChooserType)) {
            initViewPager(videoTitles, videoHints, videoChooserTypes, mSelectMode,
                    mMaxSelectCount);
            initPagerIndicator(videoTitles);
            mTitleView.setText(StringResources.ChooserStrings.title_video);
        } else {
            initViewPager(tabTitles, tabHints, chooserTypes, mSelectMode, mMaxSelectCount);
            initPagerIndicator(tabTitles);
            mTitleView.setText(StringResources.ChooserStrings.title_all);
        }

        mTitleWrapper.setVisibility(View.VISIBLE);
        mTitleView.setClickable(true);

        // With the indicator hidden, the title, arrow and wrapper clicks are the only controls for
        // the directory dialog.
        mPagerTabIndicator.setVisibility(View.GONE);

        isSingleTabMode = true;

        // A title supplied in the arguments replaces the default title chosen for the type.
        if (!TextUtils.isEmpty(mTitleBarText)) {
            mTitleView.setText(mTitleBarText);
        }

        mExpandMoreView.setVisibility(View.VISIBLE);

        mMaskView = rootView.findViewById(StringResources.ChooserIds.mask_view);

        return rootView;
    }



    /**
     * The adapter gets the page types, the select mode and limit, the configured maximum video
     * duration in milliseconds as an int, and the pre-selected media. An offscreen limit of 3
     * keeps pages near the current one alive, so getFragmentAt loops can reach them.
     */
    private void initViewPager(String[] titles, String[] hints, int[] chooserTypes,
            int mode, int maxCount) {
        if (PatchProxy.proxy(new Object[]{titles, hints, chooserTypes, new Integer(mode), new Integer(maxCount)}, this, changeQuickRedirect, false, 6623).isSupported) {
            return;
        }
        mFragmentPagerAdapter = new PublishChooserPageAdapter(getChildFragmentManager(),
                titles, hints, chooserTypes, maxCount,
                (int) com.bytedance.ep.m_chooser.ChooserConfig.INSTANCE.getMaxVideoDuration(), mode, mPreSelectedMedia);

        mChooserViewPager.setAdapter(mFragmentPagerAdapter);
        mChooserViewPager.setOffscreenPageLimit(3);
        mChooserViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mChooserViewPager.setCurrentItem(0);
    }

    /**
     * Puts the given extras first, so the data Uri and the media_* fields written afterwards
     * override keys of the same name. finishActivity then also sends the manager's selection to
     * the chooser callback.
     */
    private void setResult(Bundle bundle, int mediaSource, String mediaPath, int mediaType, Uri data,
            int width, int hegiht) {
        if (PatchProxy.proxy(new Object[]{bundle, new Integer(mediaSource), mediaPath, new Integer(mediaType), data, new Integer(width), new Integer(hegiht)}, this, changeQuickRedirect, false, 6602).isSupported) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setData(data);
        intent.putExtra("media_source", mediaSource);
        intent.putExtra("media_path", mediaPath);
        intent.putExtra("media_type", mediaType);
        intent.putExtra("media_width", width);
        intent.putExtra("media_height", hegiht);
        finishActivity(intent);
    }

    private void openVECamera(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 6587).isSupported) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            MediaUtils.startImageCapture(getActivity(), this, REQ_TAKE_VIDEO_SYS,
                    MediaUtils.getMediaDir(mSaveDir), mMediaSaveName, mAuth);
        }
    }

    /**
     * setDuration on the set applies 200 ms to each child, so the fade-out and fade-in take 400 ms
     * in total. The listener is attached to the fade-out only, so text changes happen while the
     * button is fully transparent.
     */
    private void startBtnAnimator(Animator.AnimatorListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6600).isSupported) {
            return;
        }
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(mFinishTv, "alpha", 1.0f, 0.0f);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(mFinishTv, "alpha", 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(Interpolators.standard());
        animatorSet.play(alphaOut).before(alphaIn);
        alphaOut.addListener(listener);
        animatorSet.start();
    }

    /**
     * The camera permission is always requested, and type 1 also needs audio recording. On a grant
     * the camera opens, and if the cached media list is empty every page hides its permission view
     * and the current page and this fragment reload. A denial does nothing.
     */
    private void startCamera(final int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 6591).isSupported) {
            return;
        }
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        if (type == 1) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        PermissionManager.create(getActivity()).requestPermissions(new PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGranted(String... permissions) {
                if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 6572).isSupported) {
                    return;
                }
                openCamera(type);
                List list = mMediaManager.getMediaList(mMediaCacheType);
                if (DisplayUtils.isEmpty(list)) {
                    if (mFragmentPagerAdapter != null) {
                        for (int i = 0; i < mFragmentPagerAdapter.getCount(); ++i) {
                            ((PublishChooserMediaFragment) mFragmentPagerAdapter.getFragmentAt(i))
                                    .setPermissionViewVisibility(false);
                        }
                    }
                    if (mFragmentPagerAdapter != null && mFragmentPagerAdapter.getCurrentFragment() instanceof PublishChooserMediaFragment) {
                        ((PublishChooserMediaFragment) mFragmentPagerAdapter.getCurrentFragment()).loadMedia();
                        // loadMedia is still guarded by mAlreadyLoad, so this reload is skipped
                        // while an earlier load is pending.
                        loadMedia();
                    }
                }
            }

            @Override
            public void onDenied(String... permissions) {

            }
        }, permissions.toArray(new String[permissions.size()]));
    }

    /**
     * On a grant, every media page resets its load time, hides its permission view and reloads,
     * followed by this fragment's load. On a denial the permission is checked again, and loading
     * still goes ahead if it turns out to be granted; otherwise every page shows its permission
     * view.
     */
    public void requestStoragePermission(String permission) {
        if (PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 6601).isSupported) {
            return;
        }
        PermissionManager.create(getActivity()).requestPermissions(new PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGranted(String... permissions) {
                if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 6574).isSupported) {
                    return;
                }
                if (mFragmentPagerAdapter != null) {
                    for (int i = 0; i < mFragmentPagerAdapter.getCount(); ++i) {
                        Fragment page = mFragmentPagerAdapter.getFragmentAt(i);
                        if (page instanceof PublishChooserMediaFragment) {
                            PublishChooserMediaFragment fragment = (PublishChooserMediaFragment) page;
                            fragment.setCurrentLoadTime();
                            fragment.setPermissionViewVisibility(false);
                            fragment.loadMedia();
                        }
                    }
                    loadMedia();
                }
            }

            @Override
            public void onDenied(String... permissions) {
                if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 6575).isSupported) {
                    return;
                }
                if (PermissionUtils.isGranted(getContext(), permissions)) {
                    loadMedia();
                } else if (mFragmentPagerAdapter != null) {
                    for (int i = 0; i < mFragmentPagerAdapter.getCount(); ++i) {
                        Fragment page = mFragmentPagerAdapter.getFragmentAt(i);
                        if (page instanceof PublishChooserMediaFragment) {
                            PublishChooserMediaFragment fragment = (PublishChooserMediaFragment) page;
                            fragment.setPermissionViewVisibility(true);
                        }
                    }
                }
            }
        }, permission);
    }

    /**
     * Hides or shows the overlay view, which exists only after onCreateView.
     */
    public void setMaskView(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6596).isSupported) {
            return;
        }

        mMaskView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6634).isSupported) {
            return;
        }
        // Only the scan-finished message is handled. Scanned media is inserted at index 0 of the
        // current cache bucket. Video (type 1) must pass isSelectedVideoValid, then becomes the
        // only selection and finishes. An image is returned alone in single mode, or added to the
        // existing selection and finished with all of it in multi mode.
        if (msg.what == MSG_WHAT_SCAN_MEDIA_FINISH) {
            // 在媒体扫描全部结束后注册媒体库监听
            mMediaManager.registerContentObserver();
            if (msg.obj instanceof MediaModel) {
                MediaModel model = (MediaModel) msg.obj;
                mMediaManager.insertMedia(0, mMediaCacheType, model);
                if (model.getType() == 1) {
                    if (!isSelectedVideoValid(model)) {
                        return;
                    }
                    clearSelections();
                    mMediaManager.selectMedia(model);
                    finishSelectVideo();
                } else {
                    if (mSelectMode == 0) {
                        handleSelectSingle(model);
                    } else {
                        mMediaManager.selectMedia(model);
                        finishActivity(null);
                    }
                }
            }
        }
    }

    /**
     * 设置标题栏箭头方向
     */
    public void setTitleArrow(boolean up) {
        if (PatchProxy.proxy(new Object[]{new Byte(up ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6625).isSupported) {
            return;
        }
        if (up) {
            if (mDisplayMode == 0) {
                mExpandMoreView.setImageResource(StringResources.ChooserDrawables.arrow_up_full_screen);
            } else {
                mExpandMoreView.setImageResource(StringResources.ChooserDrawables.arrow_up_minimal);
            }
        } else {
            if (mDisplayMode == 0) {
                mExpandMoreView.setImageResource(StringResources.ChooserDrawables.arrow_down_full_screen);
            } else {
                mExpandMoreView.setImageResource(StringResources.ChooserDrawables.arrow_down_minimal);
            }
        }
    }

    /**
     * 校验视频比例与时长，不合法时提示
     */
    private boolean isSelectedVideoValid(MediaModel model) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 6613);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (!isVideoLegal(model.getFilePath())) {
            MediaUtils.showToast(getContext(), getString(StringResources.ChooserStrings.video_illegal));
            return false;
        }
        final long duration =
                MediaUtils.millisToSeconds(model.getDuration()) * 1000L;
        final int minTime = (int) com.bytedance.ep.m_chooser.ChooserConfig.INSTANCE.getMinVideoDuration();
        final int maxTime = (int) com.bytedance.ep.m_chooser.ChooserConfig.INSTANCE.getMaxVideoDuration();
        if (duration < minTime) {
            String toastText = getString(StringResources.ChooserStrings.video_too_short,
                    MediaUtils.formatDuration(getContext(), minTime));
            MediaUtils.showToast(getContext(), toastText);
            return false;
        } else if (duration > maxTime) {
            String toastText = getString(StringResources.ChooserStrings.video_duration_out_of_range,
                    MediaUtils.formatDuration(getContext(), minTime),
                    MediaUtils.formatDuration(getContext(), maxTime));
            MediaUtils.showToast(getContext(), toastText);
            return false;
        }
        return true;
    }

    /**
     * 多选时进行预览
     */
    public void handleSelectMulti(int position, MediaModel model) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), model}, this, changeQuickRedirect, false, 6599).isSupported) {
            return;
        }
        PreviewChooserActivity.Launcher.start(getActivity(), this, REQ_PREVIEW, position,
                mMaxSelectCount);
    }

    /**
     * Counts media type 1 as video and every other type as image. The extras map comes from the
     * log_extra argument, or is new if absent, and the scene is added when given. The open-works
     * flag is reported as "1" or "0".
     */
    private void logMaterialAddConfirm(String scene) {
        if (PatchProxy.proxy(new Object[]{scene}, this, changeQuickRedirect, false, 6622).isSupported) {
            return;
        }
        long imageCount = 0;
        long videoCount = 0;

        for (MediaModel model : mMediaManager.getSelectedMedia()) {
            if (model.getType() == 1) {
                videoCount += 1;
            } else {
                imageCount += 1;
            }
        }

        Map<String, Object> extra = null;

        Bundle arguments = getArguments();

        if (arguments != null) {
            extra = (Map<String, Object>) arguments.getSerializable("log_extra");
        }

        if (extra == null) {
            extra = new HashMap<>();
        }

        if (scene != null) {
            extra.put("scene", scene);
        }

        MaterialEventHelper.logMaterialAddConfirm(mConversationId, mCourseId, null, null,
                OpenWorksHelper.INSTANCE.isOpenWorks() ? "1" : "0", imageCount, null, videoCount, MapJsonKtKt.toJson(extra));
    }

    /**
     * 设置选中页签
     */
    public void setPublishPagerTitleViewDialogShow(int pos, boolean isExpand) {
        if (PatchProxy.proxy(new Object[]{new Integer(pos), new Byte(isExpand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6594).isSupported) {
            return;
        }
        ((IndicatorTextView) mPublishCommonNavigator.getPagerTitleView(pos)).setSelected(isExpand);
    }

    /**
     * Sets RESULT_OK with the intent, which may be null, and finishes unless mCanBack is set. The
     * wrapped list then goes to the chooser callback, and only after that, in ignore-selected
     * mode, is the selection handed to the controller and cleared from the manager.
     */
    private void finishActivity(Intent intent, List<MediaModel> dats) {
        if (PatchProxy.proxy(new Object[]{intent, dats}, this, changeQuickRedirect, false, 6605).isSupported) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
            if (!mCanBack) {
                activity.finish();
            }
            callChooserServiceCallback(ChooserModelImpl.wrapper(dats));
            if (ignoreSelectedMode) {
                videoSelectController.updateSelection(mMediaManager.getSelectedMedia());
                mMediaManager.clearSelected();
            }
        }
    }

    /**
     * Builds a model with id 0 from a captured file. For video, index 2 of the size array is the
     * duration, and the model is dropped with a toast if it fails validation. The single result
     * goes straight to the chooser callback without setting an activity result.
     */
    private void handleSelfCameraResult(int mediaType, String path) {
        if (PatchProxy.proxy(new Object[]{new Integer(mediaType), path}, this, changeQuickRedirect, false, 6632).isSupported) {
            return;
        }
        MediaModel mediaModel = new MediaModel(0L);
        mediaModel.setType(mediaType);
        mediaModel.setFilePath(path);
        if (mediaType == 1) {
            int[] xy = com.bytedance.ep.utils.MediaUtils.getVideoSize(path);
            mediaModel.setDuration(xy[2]);
            mediaModel.setWidth(xy[0]);
            mediaModel.setHeight(xy[1]);
            if (!isSelectedVideoValid(mediaModel)) {
                return;
            }
        }
        List<IChooserModel> resultList = new ArrayList<>();
        resultList.add(new ChooserModelImpl(mediaModel));
        callChooserServiceCallback(resultList);
    }

    /**
     * Copies the configuration values into the argument keys that onCreateView reads; for example,
     * getMaxCount goes through ChooserTypes.mapFlagsToType and is stored as media_chooser_type.
     * The pre-selected media goes in as a serializable value.
     */
    public static PublishChooserFragment newInstance(Activity activity, ChooserConfig config) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, config}, null, changeQuickRedirect, true, 6611);
        if (proxyResult.isSupported) {
            return (PublishChooserFragment) proxyResult.result;
        }
        PublishChooserFragment fragment = new PublishChooserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("media_chooser_type", ChooserTypes.mapFlagsToType(config.getMaxCount()));
        bundle.putInt("select_mode", config.getColumnCount());
        bundle.putInt("display_mode", config.getThumbSize());
        bundle.putInt("enter_type", config.getPreviewCount());
        bundle.putString("title_bar", config.getHint());
        bundle.putInt("media_max_select_count", config.getDefaultType());
        bundle.putBoolean("select_can_back", config.isSingleChoice());
        bundle.putBoolean("clear_slections", config.isShowCamera());
        bundle.putInt("chooser_page_source", config.getSelectLimit());
        bundle.putSerializable("chooser_selected_media", config.getMedia());

        fragment.setArguments(bundle);
        return fragment;
    }
}
