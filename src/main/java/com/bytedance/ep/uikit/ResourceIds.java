/*
 * Gives the uikit's widgets fixed names for its generated resource ids, grouped by resource type
 * in nested classes. Each field reads one R field, most of them under a base_ or Base prefix that
 * the field's own name drops, so a resource can be renamed by changing only the right-hand side
 * here. Int fields hold single ids and are read through the usual Resources calls. The int[]
 * fields hold styleable attribute sets, and the int fields beside them are positions inside those
 * sets, read from the TypedArray that obtainStyledAttributes returns. There are no methods.
 */
package com.bytedance.ep.uikit;

/**
 * The uikit's resources under the names its widgets use (src/main/res/*_base.xml and base_*
 * files).
 */
public final class ResourceIds {
    /**
     * View ids for findViewById and similar lookups. Each field is the R.id name without its base_
     * prefix, so a lookup finds only a view whose layout declares that prefixed id.
     */
    public static final class ViewIds {
        public static final int arrowView = R.id.base_arrowView;
        public static final int bottomSheet = R.id.base_bottomSheet;
        public static final int center_btn = R.id.base_center_btn;
        public static final int confirmText = R.id.base_confirmText;
        public static final int coordinator = R.id.base_coordinator;
        public static final int couponTagLabel = R.id.base_couponTagLabel;
        public static final int couponTitle = R.id.base_couponTitle;
        public static final int divider = R.id.base_divider;
        /**
         * Two ids separate from divider above. A layout that gives its line one of these is not
         * found under divider.
         */
        public static final int divider_horizontal = R.id.base_divider_horizontal;
        public static final int divider_vertical = R.id.base_divider_vertical;
        public static final int empty_icon = R.id.base_empty_icon;
        public static final int empty_tip = R.id.base_empty_tip;
        public static final int footerLoadingView = R.id.base_footerLoadingView;
        public static final int footerTipsView = R.id.base_footerTipsView;
        public static final int image = R.id.base_image;
        public static final int inputEdit = R.id.base_inputEdit;
        public static final int ivArrow = R.id.base_ivArrow;
        /**
         * The same 1 and 2 numbering appears in the EPTitleBar attributes leftIcon1 to rightIcon2
         * further down.
         */
        public static final int left_icon_1 = R.id.base_left_icon_1;
        public static final int left_icon_2 = R.id.base_left_icon_2;
        public static final int right_icon_1 = R.id.base_right_icon_1;
        public static final int right_icon_2 = R.id.base_right_icon_2;
        public static final int ll_buttons = R.id.base_ll_buttons;
        public static final int ll_content = R.id.base_ll_content;
        public static final int loading = R.id.base_loading;
        public static final int loadingAnimation = R.id.base_loadingAnimation;
        public static final int loadingIcon = R.id.base_loadingIcon;
        public static final int loadingTitle = R.id.base_loadingTitle;
        public static final int loading_tips = R.id.base_loading_tips;
        public static final int lottieView = R.id.base_lottieView;
        public static final int menuItemText = R.id.base_menuItemText;
        public static final int menuList = R.id.base_menuList;
        /**
         * messageText and message_text are two separate ids, base_messageText and
         * base_message_text, not aliases of each other. Looking up the wrong one returns another
         * view or null.
         */
        public static final int messageText = R.id.base_messageText;
        public static final int message_text = R.id.base_message_text;
        public static final int remainCount = R.id.base_remainCount;
        public static final int sheetContainer = R.id.base_sheetContainer;
        public static final int snackBarAction = R.id.base_snackBarAction;
        public static final int snackBarContainer = R.id.base_snackBarContainer;
        public static final int snackBarIcon = R.id.base_snackBarIcon;
        public static final int snackBarText = R.id.base_snackBarText;
        public static final int sub_text = R.id.base_sub_text;
        public static final int tipText = R.id.base_tipText;
        public static final int tips = R.id.base_tips;
        public static final int title_text = R.id.base_title_text;
        public static final int touchOutside = R.id.base_touchOutside;
        public static final int tv_cancel = R.id.base_tv_cancel;
        public static final int tv_confirm = R.id.base_tv_confirm;
        public static final int tv_message = R.id.base_tv_message;
        public static final int tv_title = R.id.base_tv_title;
    }

    /**
     * Layout ids to inflate. The names drop the base_ prefix, and footer differs further, since it
     * reads base_pull_left_footer.
     */
    public static final class LayoutIds {
        public static final int bottomMenuDialog = R.layout.base_bottom_menu_dialog;
        public static final int bottomSheetContainer = R.layout.base_bottom_sheet_container;
        public static final int couponTagView = R.layout.base_coupon_tag_view;
        public static final int defaultLayout = R.layout.base_default_layout;
        public static final int dialog_alert = R.layout.base_dialog_alert;
        public static final int empty_view = R.layout.base_empty_view;
        public static final int ep_title_bar = R.layout.base_ep_title_bar;
        /**
         * The field name and the layout name differ here: searching the layouts for "footer" alone
         * will not find base_pull_left_footer.
         */
        public static final int footer = R.layout.base_pull_left_footer;
        public static final int inputDialog = R.layout.base_input_dialog;
        public static final int layout_ep_refresh_footer = R.layout.base_layout_ep_refresh_footer;
        public static final int layout_ep_refresh_header = R.layout.base_layout_ep_refresh_header;
        public static final int layout_frame_text = R.layout.base_layout_frame_text;
        public static final int layout_nested_frame = R.layout.base_layout_nested_frame;
        public static final int loadingDialog = R.layout.base_loading_dialog;
        public static final int loading_view = R.layout.base_loading_view;
        public static final int lottieRefreshHeader = R.layout.base_lottie_refresh_header;
        public static final int menuItem = R.layout.base_menu_item;
        public static final int messageDialog = R.layout.base_message_dialog;
        public static final int snackBarContent = R.layout.base_snack_bar_content;
        public static final int topSheetLayout = R.layout.base_top_sheet_layout;
        public static final int transientBottomBar = R.layout.base_transient_bottom_bar;
    }

    /**
     * A single animation kept apart from the transition animations in TransitionAnimRes below.
     */
    public static final class Anim {
        public static final int slideExit = R.anim.base_slide_exit;
    }

    /**
     * This attribute has no base_ prefix. Resolving it through the current theme gives whatever
     * the theme sets, not a fixed resource.
     */
    public static final class AttrIds {
        public static final int bottomSheetDialogTheme = R.attr.bottomSheetDialogTheme;
    }

    /**
     * ColorIds, Colors, StatusBarColorRes and color all hold plain R.color ids. The class a color
     * sits in does not change how it is read.
     */
    public static final class ColorIds {
        public static final int footer_tips_text_color = R.color.base_footer_tips_text_color;
        public static final int menuDefaultItemText = R.color.base_menu_default_item_text;
        public static final int menuDivider = R.color.base_menu_divider;
        public static final int menuItemText = R.color.base_menu_item_text;
        public static final int uploadingText = R.color.base_uploading_text;
    }

    /**
     * Color ids read through the current context, so a night or other qualified resource set can
     * replace each value.
     */
    public static final class Colors {
        public static final int defaultTextColor = R.color.base_default_text_color;
        public static final int loading_background = R.color.base_loading_background;
        public static final int tips_text = R.color.base_tips_text;
    }

    /**
     * Dimension ids. Reading one with getDimensionPixelSize gives pixels for the current screen
     * density, not the raw value.
     */
    public static final class DimenIds {
        public static final int footerOverlap = R.dimen.base_footer_overlap;
    }

    /**
     * Kept in its own class apart from DimenIds, though it reads the same way.
     */
    public static final class Dimens {
        public static final int snackBarTopMargin = R.dimen.base_snack_bar_top_margin;
    }

    /**
     * Drawable ids for backgrounds and icons. The upload group gives one drawable per state:
     * cancel, fail, success and in progress.
     */
    public static final class DrawableIds {
        public static final int couponTagBackground = R.drawable.base_coupon_tag_background;
        public static final int ic_back = R.drawable.base_ic_back;
        public static final int platformCouponTagBackground = R.drawable.base_platform_coupon_tag_background;
        public static final int toastIcon = R.drawable.base_toast_icon;
        public static final int uploadCancel = R.drawable.base_upload_cancel;
        public static final int uploadFail = R.drawable.base_upload_fail;
        public static final int uploadSuccess = R.drawable.base_upload_success;
        public static final int uploadingProgress = R.drawable.base_uploading_progress;
    }

    /**
     * A single drawable, split from DrawableIds but read the same way.
     */
    public static final class Drawables {
        public static final int center_btn_background = R.drawable.base_center_btn_background;
    }

    /**
     * Despite the class name, only the first two fields are status bar colors. The others are text
     * colors for indicators and titles.
     */
    public static final class StatusBarColorRes {
        public static final int defaultStatusBar = R.color.base_default_status_bar;
        public static final int eyeProtectionStatusBar = R.color.base_eye_protection_status_bar;
        public static final int indicatorTextNormal = R.color.base_indicator_text_normal;
        public static final int indicatorTextSelected = R.color.base_indicator_text_selected;
        public static final int titleNormal = R.color.base_title_normal;
        public static final int titleSelected = R.color.base_title_selected;
    }

    /**
     * String ids. getString returns the text for the current locale, so each field names one
     * resource with several translations.
     */
    public static final class StringIds {
        public static final int dialog_cancel = R.string.base_dialog_cancel;
        public static final int dialog_confirm = R.string.base_dialog_confirm;
        public static final int dialog_default_title = R.string.base_dialog_default_title;
        public static final int idleText = R.string.base_idle_text;
        public static final int loadMoreText = R.string.base_load_more_text;
        public static final int menuDefaultItem = R.string.base_menu_default_item;
    }

    /**
     * Style names here are PascalCase with a Base prefix, unlike the lower-case base_ names of the
     * other resource types.
     */
    public static final class StyleIds {
        public static final int bottomMenuAnimation = R.style.BaseBottomMenuAnimation;
        public static final int bottomMenuDialogTheme = R.style.BaseBottomMenuDialogTheme;
        public static final int defaultDialogTheme = R.style.BaseDialogTheme;
        public static final int fallbackTheme = R.style.BaseFallbackTheme;
        public static final int inputDialog = R.style.BaseInputDialogTheme;
        public static final int progressDialogTheme = R.style.BaseProgressDialogTheme;
    }

    /**
     * Open, close and overlay animations, each with enter and exit parts. The Variant fields are
     * separate resources, not flags on the plain ones.
     */
    public static final class TransitionAnimRes {
        public static final int closeEnter = R.anim.base_close_enter;
        public static final int closeExit = R.anim.base_close_exit;
        public static final int closeExitVariant = R.anim.base_close_exit_variant;
        public static final int openEnter = R.anim.base_open_enter;
        public static final int openEnterVariant = R.anim.base_open_enter_variant;
        public static final int openExit = R.anim.base_open_exit;
        public static final int openExitVariant = R.anim.base_open_exit_variant;
        public static final int overlayBackground = R.anim.base_overlay_background;
        public static final int overlayEnter = R.anim.base_overlay_enter;
        public static final int overlayExit = R.anim.base_overlay_exit;
    }

    /**
     * Each int[] is an attribute set for obtainStyledAttributes, and each int is a position inside
     * one of those sets. An index belongs only to its own set: wrapItemSpacing and wrapLineSpacing
     * index WrapLayout, xlSwitchThumbWidth indexes XLSwitchCompat, and bottomBarLayoutElevation
     * indexes bottomBarLayout.
     */
    public static final class Styleable {
        /**
         * Each array field holds the same array object as its R.styleable field, not a copy, so a
         * write into it is also a write into R's array.
         */
        public static final int[] LoadingView = R.styleable.BaseLoadingView;
        public static final int[] WrapLayout = R.styleable.BaseWrapLayout;
        public static final int[] XLSwitchCompat = R.styleable.BaseXLSwitchCompat;
        public static final int[] bottomBarLayout = R.styleable.BaseBottomBarLayout;
        /**
         * For example, after obtainStyledAttributes(attrs, LoadingView), calling
         * getColor(LoadingView_tipsTextColor, fallback) reads base_tipsTextColor and returns
         * fallback when the attribute is not set.
         */
        public static final int LoadingView_tipsTextColor = R.styleable.BaseLoadingView_base_tipsTextColor;
        public static final int LoadingView_tipsTextSize = R.styleable.BaseLoadingView_base_tipsTextSize;
        /**
         * These index WrapLayout, though their names do not say so. Used with another set, they
         * would read a different attribute.
         */
        public static final int wrapItemSpacing = R.styleable.BaseWrapLayout_base_wrapItemSpacing;
        public static final int wrapLineSpacing = R.styleable.BaseWrapLayout_base_wrapLineSpacing;
        public static final int xlSwitchThumbWidth = R.styleable.BaseXLSwitchCompat_base_xlSwitchThumbWidth;
        /**
         * Reads the attribute base_bottomBarElevation, whose name differs from this field's.
         */
        public static final int bottomBarLayoutElevation = R.styleable.BaseBottomBarLayout_base_bottomBarElevation;
    }

    /**
     * Follows the same array-and-index pattern as Styleable. Each index is named after the set it
     * belongs to.
     */
    public static final class StyleableIds {
        public static final int[] AspectRatioFrameLayout = R.styleable.BaseAspectRatioFrameLayout;
        public static final int[] EPRefreshFooter = R.styleable.BaseEPRefreshFooter;
        public static final int[] EPTitleBar = R.styleable.BaseEPTitleBar;
        public static final int[] EmptyView = R.styleable.BaseEmptyView;
        public static final int[] PullLeftToLoadMoreLayout = R.styleable.BasePullLeftToLoadMoreLayout;
        /**
         * follow and whRatio are read from the AspectRatioFrameLayout set, under attribute names
         * base_follow and base_whRatio.
         */
        public static final int AspectRatioFrameLayout_follow = R.styleable.BaseAspectRatioFrameLayout_base_follow;
        public static final int AspectRatioFrameLayout_whRatio = R.styleable.BaseAspectRatioFrameLayout_base_whRatio;
        public static final int EPRefreshFooter_finishDuration = R.styleable.BaseEPRefreshFooter_base_finishDuration;
        public static final int EPRefreshFooter_loadingMarginRight = R.styleable.BaseEPRefreshFooter_base_loadingMarginRight;
        public static final int EPRefreshFooter_loadingSize = R.styleable.BaseEPRefreshFooter_base_loadingSize;
        /**
         * The field names hide a footer prefix: textColor reads base_footerTextColor, textSize
         * reads base_footerTextSize, tipsTextSize reads base_footerTipsTextSize and topMargin
         * reads base_footerTopMargin. A search of layouts by field name misses them.
         */
        public static final int EPRefreshFooter_textColor = R.styleable.BaseEPRefreshFooter_base_footerTextColor;
        /**
         * The text fields give one label per refresh state (failed, finish, loading, nothing,
         * pulling, refreshing, release), each read from its own base_text attribute.
         */
        public static final int EPRefreshFooter_textFailed = R.styleable.BaseEPRefreshFooter_base_textFailed;
        public static final int EPRefreshFooter_textFinish = R.styleable.BaseEPRefreshFooter_base_textFinish;
        public static final int EPRefreshFooter_textLoading = R.styleable.BaseEPRefreshFooter_base_textLoading;
        public static final int EPRefreshFooter_textNothing = R.styleable.BaseEPRefreshFooter_base_textNothing;
        public static final int EPRefreshFooter_textPulling = R.styleable.BaseEPRefreshFooter_base_textPulling;
        public static final int EPRefreshFooter_textRefreshing = R.styleable.BaseEPRefreshFooter_base_textRefreshing;
        public static final int EPRefreshFooter_textRelease = R.styleable.BaseEPRefreshFooter_base_textRelease;
        public static final int EPRefreshFooter_textSize = R.styleable.BaseEPRefreshFooter_base_footerTextSize;
        public static final int EPRefreshFooter_tipsTextSize = R.styleable.BaseEPRefreshFooter_base_footerTipsTextSize;
        public static final int EPRefreshFooter_topMargin = R.styleable.BaseEPRefreshFooter_base_footerTopMargin;
        /**
         * Title bar attributes, each read from the EPTitleBar set under the same name with a base_
         * prefix.
         */
        public static final int EPTitleBar_leftIcon1 = R.styleable.BaseEPTitleBar_base_leftIcon1;
        public static final int EPTitleBar_leftIcon2 = R.styleable.BaseEPTitleBar_base_leftIcon2;
        public static final int EPTitleBar_rightIcon1 = R.styleable.BaseEPTitleBar_base_rightIcon1;
        public static final int EPTitleBar_rightIcon2 = R.styleable.BaseEPTitleBar_base_rightIcon2;
        public static final int EPTitleBar_showDivider = R.styleable.BaseEPTitleBar_base_showDivider;
        public static final int EPTitleBar_title = R.styleable.BaseEPTitleBar_base_title;
        public static final int EPTitleBar_titleColor = R.styleable.BaseEPTitleBar_base_titleColor;
        public static final int EPTitleBar_titleGravity = R.styleable.BaseEPTitleBar_base_titleGravity;
        public static final int EPTitleBar_titleSize = R.styleable.BaseEPTitleBar_base_titleSize;
        /**
         * These read base_emptyIcon and base_emptyTip, not base_icon and base_tip.
         */
        public static final int EmptyView_icon = R.styleable.BaseEmptyView_base_emptyIcon;
        public static final int EmptyView_tip = R.styleable.BaseEmptyView_base_emptyTip;
        /**
         * An index into PullLeftToLoadMoreLayout, reading base_footerBgColor.
         */
        public static final int PullLeftToLoadMoreLayout_footerBgColor = R.styleable.BasePullLeftToLoadMoreLayout_base_footerBgColor;
    }

    /**
     * The progress bar's attribute set and its four indexes.
     */
    public static final class StyleableRes {
        public static final int[] SaveProgressBar = R.styleable.BaseSaveProgressBar;
        public static final int SaveProgressBar_roundCap = R.styleable.BaseSaveProgressBar_base_roundCap;
        public static final int SaveProgressBar_roundColor = R.styleable.BaseSaveProgressBar_base_roundColor;
        public static final int SaveProgressBar_roundProgressColor = R.styleable.BaseSaveProgressBar_base_roundProgressColor;
        /**
         * Reads base_progressStrokeWidth, a different attribute from ShapeTextView_strokeWidth
         * below.
         */
        public static final int SaveProgressBar_strokeWidth = R.styleable.BaseSaveProgressBar_base_progressStrokeWidth;
    }

    /**
     * A lower-case class like R's own nested classes. Java is case-sensitive, so
     * ResourceIds.styleable and ResourceIds.Styleable are two different classes holding different
     * fields.
     */
    public static final class styleable {
        public static final int[] ClickExpandTextView = R.styleable.BaseClickExpandTextView;
        public static final int[] ResizableLayout = R.styleable.BaseResizableLayout;
        public static final int[] ShapeTextView = R.styleable.BaseShapeTextView;
        /**
         * The ClickExpandTextView indexes, each reading the attribute of the same name with a
         * base_ prefix.
         */
        public static final int ClickExpandTextView_collapseLineThreshold = R.styleable.BaseClickExpandTextView_base_collapseLineThreshold;
        public static final int ClickExpandTextView_collapsedMaxLines = R.styleable.BaseClickExpandTextView_base_collapsedMaxLines;
        public static final int ClickExpandTextView_collapsible = R.styleable.BaseClickExpandTextView_base_collapsible;
        public static final int ClickExpandTextView_expandColor = R.styleable.BaseClickExpandTextView_base_expandColor;
        public static final int ClickExpandTextView_expandText = R.styleable.BaseClickExpandTextView_base_expandText;
        public static final int ResizableLayout_focusPivot = R.styleable.BaseResizableLayout_base_focusPivot;
        public static final int ResizableLayout_maxScaleFactor = R.styleable.BaseResizableLayout_base_maxScaleFactor;
        public static final int ResizableLayout_minScaleFactor = R.styleable.BaseResizableLayout_base_minScaleFactor;
        /**
         * Reads base_resizeMode. The field name drops "resize".
         */
        public static final int ResizableLayout_mode = R.styleable.BaseResizableLayout_base_resizeMode;
        public static final int ShapeTextView_bottomLeftRadius = R.styleable.BaseShapeTextView_base_bottomLeftRadius;
        public static final int ShapeTextView_bottomRightRadius = R.styleable.BaseShapeTextView_base_bottomRightRadius;
        public static final int ShapeTextView_centerColor = R.styleable.BaseShapeTextView_base_centerColor;
        public static final int ShapeTextView_cornerPosition = R.styleable.BaseShapeTextView_base_cornerPosition;
        public static final int ShapeTextView_cornerRadius = R.styleable.BaseShapeTextView_base_cornerRadius;
        public static final int ShapeTextView_endColor = R.styleable.BaseShapeTextView_base_endColor;
        public static final int ShapeTextView_fillColor = R.styleable.BaseShapeTextView_base_fillColor;
        /**
         * orientation reads base_gradientOrientation, and strokeWidth further down reads
         * base_shapeStrokeWidth. Neither attribute name matches its field.
         */
        public static final int ShapeTextView_orientation = R.styleable.BaseShapeTextView_base_gradientOrientation;
        public static final int ShapeTextView_shapeType = R.styleable.BaseShapeTextView_base_shapeType;
        public static final int ShapeTextView_startColor = R.styleable.BaseShapeTextView_base_startColor;
        public static final int ShapeTextView_strokeColor = R.styleable.BaseShapeTextView_base_strokeColor;
        public static final int ShapeTextView_strokeWidth = R.styleable.BaseShapeTextView_base_shapeStrokeWidth;
        public static final int ShapeTextView_topLeftRadius = R.styleable.BaseShapeTextView_base_topLeftRadius;
        public static final int ShapeTextView_topRightRadius = R.styleable.BaseShapeTextView_base_topRightRadius;
    }

    /**
     * Lower-case like styleable, and a different class from ColorIds and Colors.
     */
    public static final class color {
        public static final int default_expand_color = R.color.base_default_expand_color;
        /**
         * The only two fields here that read R names with no base_ prefix, together with
         * bottomSheetDialogTheme in AttrIds.
         */
        public static final int tab_text_normal = R.color.tab_text_normal;
        public static final int tab_text_selected = R.color.tab_text_selected;
    }

    /**
     * One string id. getString returns the current locale's text.
     */
    public static final class string {
        public static final int default_expand_text = R.string.base_default_expand_text;
    }
}
