/*
 * Hosts a media picker for publishing: it reads its launch arguments, builds a pager of media tabs
 * with a matching tab navigator and title bar, then asks for storage permission and starts a media
 * scan. Selection state lives in the shared MediaManager. A selection listener keeps the
 * finish/send buttons and their label in step with it. Camera captures and the preview screen come
 * back through onActivityResult. Captured files are scanned and posted to handleMsg. Every
 * successful path ends in setResultAndFinish, which sets the activity result and hands the wrapped
 * selection to the static ChooserService.sCallback.
 */
package com.evsaria.android.m_chooser.impl.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.ss.android.socialbase.mediamanager.MediaManager;
import com.ss.android.socialbase.mediamanager.MediaModel;
import com.ss.android.socialbase.permission.PermissionManager;
import com.ss.android.socialbase.permission.callback.PermissionCallback;
import com.evsaria.android.business_utils.app.AppInfo2;
import com.evsaria.android.i_chooser.IChooserCallback;
import com.evsaria.android.i_chooser.IChooserModel;
import com.evsaria.android.i_chooser.abs.AbsFragment;
import com.evsaria.android.m_chooser.ChooserConstants;
import com.evsaria.android.m_chooser.ChooserService;
import com.evsaria.android.m_chooser.ChooserUtils;
import com.evsaria.android.m_chooser.R;
import com.evsaria.android.m_chooser.impl.image.ChooserModelImpl;
import com.evsaria.android.m_chooser.impl.preview.PreviewChooserActivity;
import com.evsaria.android.m_chooser.util.common.IndicatorHelper;
import com.evsaria.android.m_chooser.util.common.MediaFileUtils;
import com.evsaria.android.m_chooser.util.permission.PermissionUtils;
import com.evsaria.android.uikit.animation.InterpolatorFactory;
import com.evsaria.android.uikit.indicator.PagerIndicator;
import com.evsaria.android.uikit.indicator.PagerTitleView;
import com.evsaria.android.utils.MediaUtils;

import java.io.File;
import java.util.List;

public class PublishChooserFragment extends AbsFragment implements WeakHandler.IHandler {
    /**
     * -1 means no capture is pending; onResume runs capturePendingMedia for any other value and
     * then resets it. A value of 1 records a video, anything else takes a photo.
     */
    private int pendingAction = -1;
    /**
     * Replaced in onCreateView by the category derived from chooserType; it is the first category
     * passed to loadMedia and the list a captured item is inserted into.
     */
    private int mediaCategory = MediaManager.getDefaultCategory();
    /**
     * Bound to the main looper with this fragment as IHandler, so scan results posted with what
     * 100 arrive in handleMsg on the UI thread.
     */
    private WeakHandler mainHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Its selected list is the single source of truth for what gets returned; initChooser
     * re-fetches the instance if this initializer produced null.
     */
    public MediaManager mediaManager = MediaManager.getInstance();
    /**
     * Holds the static callback while selectCanBack keeps the screen open, so onResume can put it
     * back if ChooserService.sCallback was cleared in the meantime.
     */
    private IChooserCallback savedCallback;
    private PublishChooserPagerAdapter pagerAdapter;
    private SSViewPager viewPager;
    /**
     * Selected count seen on the previous updateNextButtonText call; comparing against it detects
     * the 0→1 and N→0 transitions that get animated.
     */
    private int lastSelectedCount = 0;
    private int chooserType = 0;
    /**
     * Constant default that applies only when there are no arguments; with arguments, onCreateView
     * replaces it and falls back to 1.
     */
    private int maxSelectCount = ChooserConstants.INSTANCE.getMaxSelectCount();
    /**
     * Set when a scan is requested and cleared only by mediaScanListener, so repeated
     * startMediaScan calls do not start overlapping scans.
     */
    private boolean mediaLoading = false;
    /**
     * 0 selects the light_mode arrow drawables; 1 selects the dark_mode ones and the c7 title
     * color. It is also passed to the pager and to toggleAlbumList as displayMode == 1.
     */
    private int displayMode = 0;
    private TextView titleView;
    private String titleBarText = "";
    private TextView finishButton;
    private RelativeLayout sendContainer;
    private TextView sendButton;
    private View leftIcon;
    /**
     * Only a file name (timestamp plus extension); onActivityResult prefixes it with the photo
     * directory path. It is kept in instance state so the name survives recreation while the
     * camera app is in front.
     */
    private String capturePath;
    private View imageMask;
    private ImageView expandMoreIcon;
    /**
     * Read from arguments with default 1 and passed to the pager as showPreview. A value of 0
     * hides the finish button and sends captured photos through returnCapturedMedia.
     */
    private int selectMode;
    /**
     * When true, neither setResultAndFinish nor deliverCallback finishes the activity, and the
     * callback is kept in savedCallback instead of being cleared.
     */
    private boolean selectCanBack;
    private String photoDirectory = "";
    private String saveDirectory = "";

    private View titleWrapper;
    private PublishTabNavigator tabNavigator;
    private PublishPagerTabIndicator tabIndicator;

    /**
     * Reached from the title bar's left icon; it sets RESULT_CANCELED and does not call
     * deliverCallback, so the static callback is not invoked.
     */
    private void cancelAndClose() {
        onPreFinish();
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    /**
     * With no selection, or a null first entry, the activity finishes without setting a result.
     * Otherwise the list goes out with RESULT_OK and a null intent.
     */
    private void finishWithSelection() {
        List<MediaModel> selected = mediaManager.getSelectedList();
        if (selected.isEmpty() || selected.get(0) == null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            setResultAndFinish(null, selected);
            onPreFinish();
        }
    }

    /**
     * The directories are read first because capturePhoto and captureVideo build their paths from
     * them; scanning waits until storage permission is confirmed.
     */
    private void initChooser() {
        saveDirectory = AppInfo2.getSaveDirectory();
        photoDirectory = AppInfo2.getPhotoDirectory();

        // Without an attached activity the manager stays null, and the later scan and listener
        // calls would dereference it.
        if (mediaManager == null) {
            if (getActivity() != null) {
                MediaManager.init(getActivity().getApplicationContext());
                mediaManager = MediaManager.getInstance();
            }
        }

        if (PermissionUtils.hasStoragePermission(getContext())) {
            startMediaScan();
        } else {
            requestStoragePermission();
        }
    }

    private void capturePhoto() {
        // A millisecond timestamp name, e.g. 1700000000000.jpg; request code 1001 is matched in
        // onActivityResult to find this file again.
        capturePath = System.currentTimeMillis() + ".jpg";
        MediaFileUtils.takePhoto(getActivity(), this, 1001,
                MediaFileUtils.getDirPath(photoDirectory), capturePath, saveDirectory);
    }

    private void captureVideo() {
        capturePath = System.currentTimeMillis() + ".mp4";
        // The maximum duration is held in milliseconds and passed here in whole seconds, so 60000
        // becomes 60. Request code 1003 marks the result as a video.
        MediaFileUtils.recordVideo(getActivity(), this, 1003,
                MediaFileUtils.getDirPath(photoDirectory), capturePath, (int)(ChooserConstants.INSTANCE.getMaxVideoDuration() / 1000), saveDirectory);
    }

    private void updateButtonsEnabled() {
        // Both buttons share one rule: enabled only while at least one item is selected.
        finishButton.setEnabled(MediaManager.getInstance().getSelectedCount() > 0);
        sendButton.setEnabled(MediaManager.getInstance().getSelectedCount() > 0);
    }

    @SuppressLint("ResourceType")
    private void updateNextButtonText() {
        // Traces: 0→1 fades the button and swaps in the counted label at the midpoint; 2→3 or 2→1
        // sets the counted label at once; 1→0 fades back to the plain label; 0→0 changes nothing.
        int selectedCount = mediaManager.getSelectedCount();
        if (selectedCount == 1 && selectedCount > lastSelectedCount) {
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The listener fires about 200 ms later, so the activity may already be
                    // finishing or gone; getResources on a detached fragment would throw.
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }

                    finishButton.setText(getResources().getString(R.string.chooser_next_step_with_num, selectedCount));
                }
            };
            animateNextButton(listener);
        } else if (selectedCount > 0) {
            finishButton.setText(getResources().getString(R.string.chooser_next_step_with_num, selectedCount));
        } else if (lastSelectedCount != 0) {
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }

                    finishButton.setText(getResources().getString(R.string.chooser_next_step));
                }
            };
            animateNextButton(listener);
        }
        // Updated after the branch so the next call compares against this count.
        lastSelectedCount = selectedCount;
    }

    /**
     * Each half runs 200 ms because AnimatorSet.setDuration applies to its children, for about 400
     * ms in total. The listener is on the fade-out only, so the text changes while the button is
     * fully transparent.
     */
    private void animateNextButton(Animator.AnimatorListener listener) {
        ObjectAnimator alphaToZeroAnim = ObjectAnimator.ofFloat(finishButton, "alpha", 1f, 0f);
        ObjectAnimator alphaToOneAnim = ObjectAnimator.ofFloat(finishButton, "alpha", 0f, 1f);
        AnimatorSet alphaAnimSet = new AnimatorSet();
        alphaAnimSet.setDuration(200);
        TimeInterpolator interpolator = InterpolatorFactory.create();
        alphaAnimSet.setInterpolator(interpolator);
        alphaAnimSet.play(alphaToZeroAnim).before(alphaToOneAnim);
        alphaToZeroAnim.addListener(listener);
        alphaAnimSet.start();
    }

    /**
     * Empty here, but public and overridable; called on cancel, after finishing with a selection,
     * after a preview result, before finishing a valid captured video, and in onDestroy.
     */
    public void onPreFinish() {
    }

    private void finishWithIntent(Intent intent) {
        setResultAndFinish(intent, mediaManager.getSelectedList());
    }

    /**
     * The intent may be null. When selectCanBack is true the activity stays open. The callback is
     * still delivered either way, and nothing at all happens once the fragment is detached.
     */
    private void setResultAndFinish(Intent intent, List<MediaModel> selectedMediaModelList) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
            if (!selectCanBack) {
                activity.finish();
            }

            deliverCallback(ChooserModelImpl.wrapper(selectedMediaModelList));
        }
    }

    /**
     * The caller's bundle is copied first, so the named media_* extras set afterwards replace any
     * keys of the same name.
     */
    private void returnMediaResult(Bundle bundle, int source, String filePath, int type, Uri uri, int width, int height) {
        if (getActivity() == null) {
            return;
        }
        Intent data = new Intent();
        if (bundle != null) {
            data.putExtras(bundle);
        }
        data.setData(uri);
        data.putExtra("media_source", source);
        data.putExtra("media_path", filePath);
        data.putExtra("media_type", type);
        data.putExtra("media_width", width);
        data.putExtra("media_height", height);
        finishWithIntent(data);
    }


    /**
     * A null titles array yields zero tabs. Clicking a tab that is already current toggles the
     * album list of its media page instead of switching pages.
     */
    private void setupTabNavigator(final String[] titles) {
        tabNavigator = new PublishTabNavigator(getActivity());

        PublishTabNavigatorAdapter navigatorAdapter = new PublishTabNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public PagerIndicator createIndicator(Context context) {
                // Returning null gives the navigator no indicator drawable; only the title views
                // mark the selection.
                return null;
            }

            @Override
            public PagerTitleView createTitleView(Context context, int index) {
                PublishTabTitleView simplePagerTitleView = new PublishTabTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                simplePagerTitleView.setCompoundDrawablePadding((int) UIUtils.dip2Px(context, 4));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.c4));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.c2));
                simplePagerTitleView.setDisableDrawable(R.drawable.down_arrow_down_disable);
                simplePagerTitleView.setEnableDrawable(R.drawable.chooser_tab_enable);
                simplePagerTitleView.setSelected(false);
                return simplePagerTitleView;
            }

            @Override
            public LinearLayout createTabLayout(Context context, final int i) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setOnClickListener(v -> {
                    if (viewPager.getCurrentItem() != i) {
                        viewPager.setCurrentItem(i);
                    } else {
                        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof PublishChooserMediaFragment) {
                            ((PublishChooserMediaFragment)pagerAdapter.getCurrentFragment()).toggleAlbumList(displayMode == 1);
                        }
                    }
                });
                return linearLayout;
            }
        };

        tabNavigator.setAdapter(navigatorAdapter);
        tabIndicator.setNavigator(tabNavigator);
        tabNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // onCreateView calls setupPager before this method, so the pager already has its adapter
        // when it is bound to the indicator.
        IndicatorHelper.bind(tabIndicator, viewPager);
    }

    @SuppressLint("WrongConstant")
    private void setupPager(final String[] tabName, final String[] emptyTips, int[] mediaType, int showPreview, int maxSelectCount) {
        // selectMode is passed in the showPreview position together with the per-case tab names,
        // empty tips and media type array.
        pagerAdapter = new PublishChooserPagerAdapter(B(), tabName, emptyTips, mediaType, showPreview, maxSelectCount, displayMode);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side alive, so media pages keep their loaded state while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setCurrentItem(0);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before any view setup because the buttons, title and pager all depend
        // on them; titleBarText can come back null, which TextUtils.isEmpty later tolerates.
        int enterType = 0;
        int source = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            chooserType = bundle.getInt("media_chooser_type", 0);
            maxSelectCount = bundle.getInt("media_max_select_count", 1);
            selectMode = bundle.getInt("select_mode", 1);
            selectCanBack = bundle.getBoolean("select_can_back");
            displayMode = bundle.getInt("display_mode");
            titleBarText = bundle.getString("title_bar");
            enterType =  bundle.getInt("enter_type");
            source =  bundle.getInt("chooser_page_source");
        }

        // Inflated without a parent, so the root layout's own layout params are not applied until
        // the fragment's container adds it.
        View root = inflater.inflate(R.layout.chooser_fragment_publish, null);
        if (savedInstanceState != null) {
            // Restoring the name lets a camera result delivered after recreation still find its
            // file.
            capturePath = savedInstanceState.getString("capture_path", capturePath);
        }

        finishButton = root.findViewById(R.id.chooser_tv_finish);
        sendContainer = root.findViewById(R.id.chooser_send_container);
        sendButton = root.findViewById(R.id.chooser_tv_send);

        finishButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);

        finishButton.setEnabled(false);
        sendButton.setEnabled(false);

        // Source 1 shows the send button inside its container instead of the finish button; both
        // route to confirmSelection through clickListener.
        if (source == 1) {
            finishButton.setVisibility(View.GONE);
            sendContainer.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.VISIBLE);
            sendContainer.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }

        // Applied after the source branch, so with selectMode 0 and any source other than 1
        // neither confirm button is visible.
        if (selectMode == 0) {
            finishButton.setVisibility(View.GONE);
        }
        mediaCategory = ChooserUtils.toMediaCategory(chooserType);

        titleWrapper = root.findViewById(R.id.chooser_v_title_wrapper);
        titleView = root.findViewById(R.id.title_view);
        CommonTitleLayout commonTitleLayout = root.findViewById(R.id.title_bar);
        commonTitleLayout.setDisplayMode(displayMode);
        expandMoreIcon = root.findViewById(R.id.chooser_v_expand_more);
        leftIcon = commonTitleLayout.getLeftImageView();
        leftIcon.setOnClickListener(clickListener);

        // enterType 1 swaps the left icon for a back arrow matching the mode; other displayMode
        // values keep the layout's default icons and colors.
        if (displayMode == 0) {
            if (enterType == 1) {
                ((ImageView) leftIcon).setImageResource(R.drawable.ic_back_black);
            }
            expandMoreIcon.setImageResource(R.drawable.down_arrow_down_enable_light_mode);
        } else if (displayMode == 1) {
            if (enterType == 1) {
                ((ImageView) leftIcon).setImageResource(R.drawable.ic_back_white);
            }
            expandMoreIcon.setImageResource(R.drawable.down_arrow_down_enable_dark_mode);
            titleView.setTextColor(getResources().getColor(R.color.c7));
        }

        titleWrapper.setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);
        expandMoreIcon.setOnClickListener(clickListener);

        tabIndicator = root.findViewById(R.id.chooser_view_pager_indicator);
        viewPager = root.findViewById(R.id.chooser_tab_viewpager);

        String[] tabNameAll = getResources().getStringArray(R.array.all_tab_chooser);
        String[] tabNameVideo = getResources().getStringArray(R.array.video_tab_chooser);
        String[] tabNameImage = getResources().getStringArray(R.array.image_tab_chooser);
        String[] emptyViewTipAll = getResources().getStringArray(R.array.chooser_empty_chooser_tip);
        String[] emptyViewTipVideo = getResources().getStringArray(R.array.chooser_empty_video_tip);
        String[] emptyViewTipImage = getResources().getStringArray(R.array.chooser_empty_image_tip);
        // The mixed case passes a fixed three-entry type array, while the image and video cases
        // pass chooserType alone.
        int[] mixMediaTypes = new int[]{8, 4, 14};
        int[] videoMediaTypes = new int[]{chooserType};
        int[] imageMediaTypes = new int[]{chooserType};

        // Three cases: image types get image tabs, a clickable title and a hidden indicator. Types
        // that are neither image nor video get the mixed tabs, a hidden title and a visible
        // indicator. Video types get video tabs laid out like the image case.
        if (ChooserUtils.isImageType(chooserType)) {
            setupPager(tabNameImage, emptyViewTipImage, imageMediaTypes, selectMode, maxSelectCount);
            setupTabNavigator(tabNameImage);
            titleWrapper.setVisibility(View.VISIBLE);
            titleView.setText(R.string.chooser_all_image);
            titleView.setClickable(true);
            tabIndicator.setVisibility(View.GONE);
        } else if (!ChooserUtils.isVideoType(chooserType)) {
            setupPager(tabNameAll, emptyViewTipAll, mixMediaTypes, selectMode, maxSelectCount);
            setupTabNavigator(tabNameAll);
            titleWrapper.setVisibility(View.GONE);
            titleView.setClickable(false);
            tabIndicator.setVisibility(View.VISIBLE);
        } else {
            setupPager(tabNameVideo, emptyViewTipVideo, videoMediaTypes, selectMode, maxSelectCount);
            setupTabNavigator(tabNameVideo);
            titleWrapper.setVisibility(View.VISIBLE);
            titleView.setText(R.string.chooser_all_video);
            titleView.setClickable(true);
            tabIndicator.setVisibility(View.GONE);
        }
        // A title from the arguments overrides the per-type default set just above.
        if (!TextUtils.isEmpty(titleBarText)) {
            titleView.setText(titleBarText);
        }
        expandMoreIcon.setVisibility(View.VISIBLE);

        imageMask = root.findViewById(R.id.chooser_image_mask);
        return root;
    }

    /**
     * A single listener serves every clickable view and dispatches on view id. The title, arrow
     * and wrapper all toggle the current media page's album list and hide the mask.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.chooser_tv_finish || id == R.id.chooser_tv_send) {
                confirmSelection();
            } else if(id == R.id.common_title_iv_left_icon){
                cancelAndClose();
            } else if (id == R.id.title_view || id == R.id.chooser_v_expand_more || id == R.id.chooser_v_title_wrapper){
                if (pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof PublishChooserMediaFragment) {
                    ((PublishChooserMediaFragment)pagerAdapter.getCurrentFragment()).toggleAlbumList(displayMode == 1);
                    setMaskVisible(false);
                }
            }
        }
    };

    /**
     * Video types go through finishWithSelection, which finishes without a result when nothing is
     * selected. Other types always return RESULT_OK with the list, even if it is empty.
     */
    public void confirmSelection() {
        if (ChooserUtils.isVideoType(chooserType)) {
            finishWithSelection();
        } else {
            finishWithIntent(null);
        }
    }

    public MediaManager getMediaManager() {
        return mediaManager;
    }

    /**
     * Scans mediaCategory together with the categories derived from 4 and 8. The flag is cleared
     * only by mediaScanListener, which is registered between onStart and onStop.
     */
    public void startMediaScan() {
        if (mediaLoading) {
            return;
        }
        int secondCategory = ChooserUtils.toMediaCategory(4);
        int thirdCategory = ChooserUtils.toMediaCategory(8);
        mediaManager.loadMedia(mediaCategory, secondCategory, thirdCategory, false);
        mediaLoading = true;
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE. On denial the permission is checked again; only if it is
     * still missing does each media page show its permission tip.
     */
    public void requestStoragePermission() {
        PermissionManager.with(getActivity()).request(new PermissionCallback() {
            @Override
            public void onPermissionsDenied(String... permissions) {
                // The permission may still have been granted, so check again before showing the tip
                if (PermissionUtils.hasStoragePermission(getContext())) {
                    startMediaScan();
                } else {
                    if (pagerAdapter != null) {
                        for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                            Fragment fragment = pagerAdapter.getItem(i);
                            if (fragment instanceof PublishChooserMediaFragment) {
                                ((PublishChooserMediaFragment)fragment).setPermissionTipVisible(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPermissionsGranted(String... permissions) {
                if (pagerAdapter != null) {
                    for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                        ((PublishChooserMediaFragment)pagerAdapter.getItem(i)).onPermissionGranted();
                        ((PublishChooserMediaFragment)pagerAdapter.getItem(i)).setPermissionTipVisible(false);
                        ((PublishChooserMediaFragment)pagerAdapter.getItem(i)).refreshView();
                    }

                    // The scan starts here only when the pager adapter exists.
                    startMediaScan();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are forwarded to every page fragment so each can react to the request
        // it started; other results are dispatched here by request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (pagerAdapter != null) {
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    pagerAdapter.getItem(i).onActivityResult(requestCode, resultCode, data);
                }
            }
        } else {
            String path;
            boolean needHandleCallback = true;
            // A missing extra defaults to true, so the preview result is normally delivered
            // through finishWithIntent and the callback.
            if (data != null && data.hasExtra("need_handle_callback")) {
                needHandleCallback = data.getBooleanExtra("need_handle_callback", true);
            }
            // The file is rebuilt from the photo directory and the saved name. It is scanned only
            // if it exists, and the scan reports back to mainHandler with what 100 and a trailing
            // 0 for photos or 1 for videos.
            if (requestCode == 1001) {
                path = MediaFileUtils.getDirPath(photoDirectory) + capturePath;
                if (!StringUtils.isEmpty(path) && new File(path).exists()) {
                    ChooserUtils.scanMediaFile(getActivity(), null, path, mainHandler, 100, 0, true);
                }
            } else if (requestCode == 1002) {
                // When the preview asks not to be handled, the activity still gets RESULT_OK but
                // the callback is skipped.
                if (needHandleCallback) {
                    finishWithIntent(null);
                } else {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK, null);
                        activity.finish();
                    }
                }
                onPreFinish();
            } else if (requestCode == 1003) {
                path = MediaFileUtils.getDirPath(photoDirectory) + capturePath;
                if (!StringUtils.isEmpty(path) && new File(path).exists()) {
                    ChooserUtils.scanMediaFile(getActivity(), null, path, mainHandler, 100, 1, true);
                }
            }
        }
    }

    public void openPreview(final int position, MediaModel mediaModel) {
        // Starts the preview with request code 1002 so its result takes the preview branch in
        // onActivityResult.
        PreviewChooserActivity.Companion.start(getActivity(), this, 1002, position, maxSelectCount);
    }

    public void setTabSelected(int position, boolean selected) {
        ((PublishTabTitleView) tabNavigator.getPagerTitleView(position)).setSelected(selected);
    }

    /**
     * Selects the item before returning it, so deliverCallback sees it in the list. The content
     * URI appends the id to the external images URI; id 42, for example, gives
     * .../images/media/42.
     */
    public void returnCapturedMedia(MediaModel mediaModel) {
        mediaManager.addSelected(mediaModel);
        Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaModel.getId());
        returnMediaResult(null, 1, mediaModel.getFilePath(), mediaModel.getType(), contentUri,
                mediaModel.getWidth(), mediaModel.getHeight());
    }

    private MediaManager.OnMediaScanListener mediaScanListener = new MediaManager.OnMediaScanListener() {
        @Override
        public void onMediaScan(boolean completed, List<MediaModel> mediaModelList) {
            // mediaLoading is reset only when E0() returns true; otherwise the flag stays set.
            if (!E0()) {
                return;
            }
            mediaLoading = false;
        }
    };

    private MediaManager.OnSelectChangedListener mediaChangeListener = new MediaManager.OnSelectChangedListener() {
        @Override
        public void onSelectChanged(MediaModel mediaModel) {
            // Button state is updated before the label so both reflect the same count.
            updateButtonsEnabled();
            updateNextButtonText();
        }
    };

    private boolean checkVideoValid(MediaModel mediaModel) {
        // Size is checked before duration; each rejection shows one toast and returns false.
        if (!isValidImageSize(mediaModel.getFilePath())) {
            MediaFileUtils.showToast(getContext(), R.string.chooser_video_width_height_scale_invalid);
            return false;
        }
        // The duration goes through toSeconds and back to milliseconds. If toSeconds gives 2,
        // durationMs is 2000, which fails a 3000 ms minimum and shows the single-bound message;
        // the over-maximum message shows both bounds.
        long durationMs = MediaFileUtils.toSeconds(mediaModel.getDuration())
                * 1000L;
        int minVideoDuration = (int) ChooserConstants.INSTANCE.getMinVideoDuration();
        int maxVideoDuration = (int) ChooserConstants.INSTANCE.getMaxVideoDuration();
        if (durationMs < minVideoDuration) {
            String tip = getString(R.string.chooser_video_invalid_single,
                    MediaFileUtils.formatDuration(getContext(), minVideoDuration));
            MediaFileUtils.showToastText(getContext(), tip);
            return false;
        }
        if (durationMs > maxVideoDuration) {
            String tip = getString(R.string.chooser_video_invalid_double,
                    MediaFileUtils.formatDuration(getContext(), minVideoDuration),
                    MediaFileUtils.formatDuration(getContext(), maxVideoDuration));
            MediaFileUtils.showToastText(getContext(), tip);
            return false;
        }
        return true;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        initChooser();
        mediaManager.addOnSelectChangedListener(mediaChangeListener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Without a static callback nothing is delivered. After onChosen the callback is one-shot when
     * selectCanBack is false: the activity finishes and the static field is cleared. Otherwise it
     * is kept for onResume.
     */
    private void deliverCallback(List<IChooserModel> results) {
        Activity activity = getActivity();
        IChooserCallback currentCallback = ChooserService.sCallback;
        if (currentCallback != null) {
            currentCallback.onChosen(results);
            if (!selectCanBack) {
                if (activity != null) {
                    activity.finish();
                }
                ChooserService.sCallback = null;
            } else {
                savedCallback = ChooserService.sCallback;
            }
        }
    }

    private boolean isValidImageSize(String imagePath) {
        // The first two entries of the returned size are checked as a pair by isVideoSizeValid.
        int[] size = MediaUtils.getMediaSize(imagePath);
        return ChooserConstants.INSTANCE.isVideoSizeValid(size[0], size[1]);
    }

    private void capturePendingMedia(int action) {
        if (action == 1) {
            captureVideo();
        } else {
            capturePhoto();
        }
    }

    /**
     * The selection is cleared first, so the captured item ends up as the only one selected. It is
     * inserted at index 0 of mediaCategory whether or not it passes validation.
     */
    @Override
    public void handleMsg(Message msg) {
        // Posted once a photo or video taken with the camera has been scanned
        if (msg.what == 100) {
            mediaManager.clearSelected();
            Object obj = msg.obj;
            if (obj instanceof MediaModel) {
                MediaModel mediaModel = (MediaModel)obj;
                mediaManager.insertMedia(0, mediaCategory, mediaModel);
                // Type 1 takes the video path: an invalid clip stays in the list unselected and
                // the screen stays open.
                if (mediaModel.getType() == 1) {
                    if (checkVideoValid(mediaModel)) {
                        onPreFinish();
                        mediaManager.addSelected(mediaModel);
                        finishWithSelection();
                    }
                } else {
                    // For photos, selectMode 0 returns a result intent with path, type, size and
                    // content URI; otherwise the selection is returned with a null intent.
                    if (selectMode == 0) {
                        returnCapturedMedia(mediaModel);
                    } else {
                        mediaManager.addSelected(mediaModel);
                        finishWithIntent(null);
                    }
                }
            }
        }
    }

    public void setMaskVisible(boolean show) {
        // The mask and the hosting PublishChooserActivity's status bar view are shown or hidden
        // together.
        imageMask.setVisibility(show ? View.VISIBLE : View.GONE);
        if (getActivity() instanceof PublishChooserActivity) {
            PublishChooserActivity activity = (PublishChooserActivity) getActivity();
            if (activity != null) {
                activity.statusBarView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void updateExpandArrow(boolean expand) {
        // The arrow points up while expanded; any displayMode other than 0 uses the dark_mode
        // drawables.
        if (expand) {
            if (displayMode == 0) {
                expandMoreIcon.setImageResource(R.drawable.down_arrow_up_enable_light_mode);
            } else {
                expandMoreIcon.setImageResource(R.drawable.down_arrow_up_enable_dark_mode);
            }
        } else {
            if (displayMode == 0) {
                expandMoreIcon.setImageResource(R.drawable.down_arrow_down_enable_light_mode);
            } else {
                expandMoreIcon.setImageResource(R.drawable.down_arrow_down_enable_dark_mode);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onPreFinish();
        mediaManager.removeOnSelectChangedListener(mediaChangeListener);
        savedCallback = null;
        // Cleared on every destroy, so a callback kept for selectCanBack does not outlive this
        // fragment.
        ChooserService.sCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the kept callback only when the static slot is empty, so a newer callback is
        // not overwritten.
        if (ChooserService.sCallback == null && savedCallback != null) {
            ChooserService.sCallback = savedCallback;
        }
        if (pendingAction != -1) {
            // The pending action runs once and is then reset to -1.
            capturePendingMedia(pendingAction);
            pendingAction = -1;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView so the capture name survives recreation.
        outState.putString("capture_path", capturePath);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The scan listener is attached only while started, matching the removal in onStop.
        mediaManager.addOnMediaScanListener(mediaScanListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        mediaManager.removeOnMediaScanListener(mediaScanListener);
    }
}
