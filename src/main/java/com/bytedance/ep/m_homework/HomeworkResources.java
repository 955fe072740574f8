/*
 * Maps resource ids of the homework module to the names its code reads, with one nested class per
 * resource kind: view ids, strings, colors, drawables, layouts, arrays, styleable attribute sets,
 * styles and dimensions. Each member is a static final copy of a value from this package's R, so
 * the outer class holds no state and no behavior. Several names in one nested class resolve to the
 * same resource. A few simple names, such as placeholder and deleteIcon, appear in two nested
 * classes with different kinds of id, so a reference has to say which nested class it means.
 */
package com.bytedance.ep.m_homework;

/**
 * The homework module's resources under the names its views use (src/main/res/*_modules.xml,
 * modules_paper_* drawables and layout/item_student_paper.xml; the list screen's filters in
 * *_homework.xml and layout/homework_*.xml).
 */
public final class HomeworkResources {
    /**
     * Private and empty, so no instance can be made; the class only groups the static nested
     * holders.
     */
    private HomeworkResources() {
    }

    /**
     * View ids: each value is an R.id int to pass to findViewById, not a view. The prefixes on the
     * right side, such as modules_paper_, homework_score_ and homework_excellent_, group the ids
     * by layout.
     */
    public static final class IdRes {
        /**
         * The four paper ids carry the modules_paper_ prefix rather than homework_, like the
         * modules_paper_ strings, colors and drawables further down.
         */
        public static final int paper_title_tv = R.id.modules_paper_title_tv;
        public static final int paper_info_tv = R.id.modules_paper_info_tv;
        public static final int paper_flag_iv = R.id.modules_paper_flag_iv;
        public static final int paper_status_tv = R.id.modules_paper_status_tv;
        /**
         * From here on, names switch between two styles. Some are snake_case copies of the id
         * without its homework_ prefix. Others are camelCase names that can differ from the id,
         * such as arrowImage for homework_spin_arrow.
         */
        public static final int fragment_container = R.id.homework_fragment_container;
        public static final int top_sheet = R.id.homework_top_sheet;
        public static final int sheet_mask = R.id.homework_sheet_mask;
        public static final int spin_course = R.id.homework_spin_course;
        public static final int spin_status = R.id.homework_spin_status;
        public static final int tv_goods_title = R.id.homework_tv_goods_title;
        public static final int tv_separator = R.id.homework_tv_separator;
        public static final int tv_course_title = R.id.homework_tv_course_title;
        /**
         * The name does not match the id text, so a text search for homework_spin_arrow finds only
         * the right-hand side.
         */
        public static final int arrowImage = R.id.homework_spin_arrow;
        public static final int labelStartText = R.id.homework_spin_start_label;
        public static final int labelSeparator = R.id.homework_spin_separator;
        public static final int labelEndText = R.id.homework_spin_end_label;
        /**
         * The homework_audio_, homework_upload_ and homework_video_ ids get role names;
         * uploadProgressBar and uploadMask are two separate views despite the shared upload
         * wording.
         */
        public static final int audioActionButton = R.id.homework_audio_action_button;
        public static final int audioStatusIcon = R.id.homework_audio_status_icon;
        public static final int uploadProgressBar = R.id.homework_upload_progress_bar;
        public static final int audioStorageSize = R.id.homework_audio_storage_size;
        public static final int audioName = R.id.homework_audio_name;
        public static final int coverImage = R.id.homework_cover_image;
        public static final int videoActionButton = R.id.homework_video_action_button;
        public static final int videoMask = R.id.homework_video_mask;
        public static final int uploadMask = R.id.homework_upload_mask;
        /**
         * answerInput, answerSubmit and answerAddPicture map to homework_answer_* ids, a separate
         * group from the homework_answer_view_container ids that follow, which keep their full
         * names.
         */
        public static final int answerInput = R.id.homework_answer_input;
        public static final int answerSubmit = R.id.homework_answer_submit;
        public static final int answerAddPicture = R.id.homework_answer_add_picture;
        public static final int homework_answer_view_container = R.id.homework_answer_view_container;
        public static final int homework_answer_index_tv = R.id.homework_answer_index_tv;
        public static final int homework_line_view = R.id.homework_line_view;
        public static final int homework_answer_dec_tv = R.id.homework_answer_dec_tv;
        public static final int homework_answer_dec_img = R.id.homework_answer_dec_img;
        /**
         * The homework_detail_ ids get short camelCase names, so indexTv is unrelated to
         * homework_answer_index_tv above or homework_child_index_tv below.
         */
        public static final int indexTv = R.id.homework_detail_index_tv;
        public static final int subQuestionNumTv = R.id.homework_detail_sub_question_num_tv;
        public static final int judgeResultLayout = R.id.homework_detail_judge_result_layout;
        /**
         * iv_back here is homework_title_iv_back. ivBack further down is homework_score_iv_back, a
         * different view despite the near-identical name.
         */
        public static final int iv_back = R.id.homework_title_iv_back;
        public static final int iv_more = R.id.homework_title_iv_more;
        public static final int tv_title = R.id.homework_title_tv_title;
        public static final int tv_answer_result = R.id.homework_title_tv_answer_result;
        /**
         * Resolves to R.id.homework_teacher_remark_title, the same id held by
         * homework_teacher_remark_title below, so both names find one view.
         */
        public static final int titleText = R.id.homework_teacher_remark_title;
        public static final int remarkText = R.id.homework_teacher_remark_text;
        public static final int homework_child_option_container = R.id.homework_child_option_container;
        public static final int homework_option_latext_View = R.id.homework_option_latext_View;
        public static final int homework_select_option_layout = R.id.homework_select_option_layout;
        public static final int homework_child_option_tv = R.id.homework_child_option_tv;
        public static final int homework_option_dec_img = R.id.homework_option_dec_img;
        public static final int homework_judgment_option_layout = R.id.homework_judgment_option_layout;
        public static final int homework_option_judgment_img = R.id.homework_option_judgment_img;
        public static final int homework_judgment_option_tv = R.id.homework_judgment_option_tv;
        public static final int detail_title_view = R.id.homework_question_detail_title_view;
        public static final int latex_view = R.id.homework_question_latex_view;
        public static final int homework_pre_subject_tv = R.id.homework_pre_subject_tv;
        public static final int homework_next_subject_tv = R.id.homework_next_subject_tv;
        public static final int homework_take_pic_tv = R.id.homework_take_pic_tv;
        public static final int homework_child_index_tv = R.id.homework_child_index_tv;
        public static final int homework_result_tips_tv = R.id.homework_result_tips_tv;
        /**
         * titleView, bottomView and loadingView point at homework_title_bar, homework_bottom_bar
         * and homework_loading_view. bottomView and loadingView each have a second name later in
         * this class.
         */
        public static final int titleView = R.id.homework_title_bar;
        public static final int loadingView = R.id.homework_loading_view;
        public static final int viewPager = R.id.homework_view_pager;
        public static final int mainQuestionContainer = R.id.homework_main_question_container;
        public static final int scrollContainer = R.id.homework_scroll_container;
        public static final int latextQuestionView = R.id.homework_latex_question_view;
        public static final int optionContainer = R.id.homework_option_container;
        public static final int subjectiveAnswerView = R.id.homework_subjective_answer_view;
        public static final int resolvedView = R.id.homework_resolved_view;
        public static final int subQuestionContainer = R.id.homework_sub_question_container;
        /**
         * Same id as bottomBar further down; findViewById with either returns the same view.
         */
        public static final int bottomView = R.id.homework_bottom_bar;
        public static final int uploadingView = R.id.homework_uploading_view;
        public static final int subQuestionDetailPager = R.id.homework_sub_question_detail_pager;
        public static final int subQuestionTouchLayout = R.id.homework_sub_question_touch_layout;
        public static final int subQuestionTouchImg = R.id.homework_sub_question_touch_img;
        public static final int homework_my_answer_title = R.id.homework_my_answer_title;
        public static final int homework_my_answer_tv = R.id.homework_my_answer_tv;
        /**
         * Holds the same id as titleText under the id's own name. StringRes.homework_remark_title
         * is a string id for a similarly named string and cannot stand in for this view id.
         */
        public static final int homework_teacher_remark_title = R.id.homework_teacher_remark_title;
        public static final int homework_teacher_remark_tv = R.id.homework_teacher_remark_tv;
        public static final int homework_my_subjective_answer = R.id.homework_my_subjective_answer;
        public static final int unfold_resolve_layout = R.id.homework_unfold_resolve_layout;
        public static final int homework_result_layout = R.id.homework_result_layout;
        public static final int homework_right_answer_tv = R.id.homework_right_answer_tv;
        public static final int homework_answer_title = R.id.homework_answer_title;
        public static final int homework_resolve_title = R.id.homework_resolve_title;
        public static final int homework_resolve_latext_View = R.id.homework_resolve_latext_View;
        public static final int homework_excellent_icon = R.id.homework_excellent_icon;
        /**
         * placeholder and deleteIcon are view ids here. DrawableResources has members with the
         * same names that hold drawable ids, so the enclosing class decides which kind of resource
         * is meant.
         */
        public static final int placeholder = R.id.homework_rank_image_placeholder;
        public static final int deleteIcon = R.id.homework_rank_image_delete_icon;
        /**
         * The four bottom button ids run first to fourth; StringRes has a text for each, and two
         * for the third (the second with an _alt_ name).
         */
        public static final int homework_bottom_first_button = R.id.homework_bottom_first_button;
        public static final int homework_bottom_second_button = R.id.homework_bottom_second_button;
        public static final int homework_bottom_third_button = R.id.homework_bottom_third_button;
        public static final int homework_bottom_fourth_button = R.id.homework_bottom_fourth_button;
        /**
         * answerContentView, questionView, teacherRemarkView and bottomBar share their ids with
         * answer_view, question_view, teacher_remark_view and bottomView, so each of these views
         * has two names in this class.
         */
        public static final int answerContentView = R.id.homework_answer_content_view;
        public static final int questionView = R.id.homework_question_view;
        public static final int teacherRemarkView = R.id.homework_teacher_remark_view;
        public static final int bottomBar = R.id.homework_bottom_bar;
        public static final int auditTipsView = R.id.homework_audit_tips_view;
        public static final int reviewHiddenView = R.id.homework_review_hidden_view;
        /**
         * homework_score_ ids; ivBack here and iv_back above are distinct views, as are
         * tvScoreTitle and the remark titleText.
         */
        public static final int rvQuestions = R.id.homework_score_rv_questions;
        public static final int ivBack = R.id.homework_score_iv_back;
        public static final int tvAllAnalysis = R.id.homework_score_tv_all_analysis;
        public static final int tvWrongAnalysis = R.id.homework_score_tv_wrong_analysis;
        public static final int tvScore = R.id.homework_score_tv_score;
        public static final int ivScoreBg = R.id.homework_score_iv_score_bg;
        public static final int ivScoreIcon = R.id.homework_score_iv_score_icon;
        public static final int tvScoreTitle = R.id.homework_score_tv_score_title;
        public static final int tvScoreDesc = R.id.homework_score_tv_score_desc;
        public static final int tvReviewingTip = R.id.homework_score_tv_reviewing_tip;
        /**
         * loading_view through teacher_remark_view repeat ids already listed under camelCase names
         * above. Changing the right-hand side of one member but not its partner would make the two
         * names point at different views.
         */
        public static final int loading_view = R.id.homework_loading_view;
        public static final int question_view = R.id.homework_question_view;
        public static final int answer_view = R.id.homework_answer_content_view;
        public static final int teacher_remark_view = R.id.homework_teacher_remark_view;
        /**
         * All seven use the homework_excellent_ prefix; tv_title and iv_back above belong to the
         * homework_title_ group instead.
         */
        public static final int iv_excellent_bg = R.id.homework_excellent_iv_bg;
        public static final int tv_teacher_name = R.id.homework_excellent_tv_teacher_name;
        public static final int tv_correct_time = R.id.homework_excellent_tv_correct_time;
        public static final int tv_student_name = R.id.homework_excellent_tv_student_name;
        public static final int iv_student_avatar = R.id.homework_excellent_iv_student_avatar;
        public static final int scroll_view = R.id.homework_excellent_scroll_view;
        public static final int title_bar_bg = R.id.homework_excellent_title_bar_bg;
    }

    /**
     * String ids for getString or setText(int). Each value is an id, so showing the text needs a
     * Context or a view that resolves it.
     */
    public static final class StringRes {
        /**
         * The four paper status strings are not contiguous. not_started and in_progress come here,
         * and submitted and corrected come after the two tips entries.
         */
        public static final int paper_info_format = R.string.modules_paper_info_format;
        public static final int paper_status_not_started = R.string.modules_paper_status_not_started;
        public static final int paper_status_in_progress = R.string.modules_paper_status_in_progress;
        public static final int homework_excellent_tips = R.string.homework_excellent_tips;
        public static final int homework_pending_tips = R.string.homework_pending_tips;
        public static final int paper_status_submitted = R.string.modules_paper_status_submitted;
        public static final int paper_status_corrected = R.string.modules_paper_status_corrected;
        public static final int course_filter_default = R.string.homework_course_filter_default;
        public static final int status_filter_default = R.string.homework_status_filter_default;
        /**
         * Two dialog titles, then six evaluation texts: a subjective set and an objective set,
         * each in high, medium and low.
         */
        public static final int growth_dialog_title = R.string.homework_growth_dialog_title;
        public static final int growth_dialog_title_subjective_submit = R.string.homework_growth_dialog_title_subjective_submit;
        public static final int growth_subjective_evaluation_high = R.string.homework_growth_subjective_evaluation_high;
        public static final int growth_subjective_evaluation_medium = R.string.homework_growth_subjective_evaluation_medium;
        public static final int growth_subjective_evaluation_low = R.string.homework_growth_subjective_evaluation_low;
        public static final int growth_objective_evaluation_high = R.string.homework_growth_objective_evaluation_high;
        public static final int growth_objective_evaluation_medium = R.string.homework_growth_objective_evaluation_medium;
        public static final int growth_objective_evaluation_low = R.string.homework_growth_objective_evaluation_low;
        public static final int answerSubmitFailed = R.string.homework_answer_submit_failed;
        public static final int answerPictureUploadFailed = R.string.homework_answer_picture_upload_failed;
        public static final int homework_answer_wrong = R.string.homework_answer_wrong;
        public static final int homework_answer_correct = R.string.homework_answer_correct;
        public static final int homework_answer_neutral = R.string.homework_answer_neutral;
        public static final int homework_judge_title = R.string.homework_judge_title;
        public static final int homework_question_index = R.string.homework_question_index;
        public static final int homework_sub_question_count = R.string.homework_sub_question_count;
        public static final int section_title_tag = R.string.homework_section_title_tag;
        public static final int homework_judge_right = R.string.homework_judge_right;
        public static final int homework_submit = R.string.homework_submit;
        public static final int homework_take_pic = R.string.homework_take_pic;
        public static final int homework_finish = R.string.homework_finish;
        public static final int homework_next_question = R.string.homework_next_question;
        public static final int homework = R.string.homework;
        /**
         * load_failed and load_error_message below both resolve to R.string.homework_load_failed
         * and so show the same text, while load_error_retry and load_retry are separate strings.
         */
        public static final int load_failed = R.string.homework_load_failed;
        public static final int homework_invalid = R.string.homework_invalid;
        public static final int load_error_retry = R.string.homework_load_error_retry;
        public static final int load_retry = R.string.homework_load_retry;
        public static final int homework_quit_title = R.string.homework_quit_title;
        public static final int homework_quit_content = R.string.homework_quit_content;
        public static final int homework_quit_confirm = R.string.homework_quit_confirm;
        public static final int homework_quit_cancel = R.string.homework_quit_cancel;
        public static final int homework_report = R.string.homework_report;
        public static final int homework_report_confirm_title = R.string.homework_report_confirm_title;
        public static final int homework_report_confirm_positive = R.string.homework_report_confirm_positive;
        public static final int homework_report_confirm_negative = R.string.homework_report_confirm_negative;
        public static final int homework_report_success = R.string.homework_report_success;
        public static final int homework_open_galley = R.string.homework_open_galley;
        /**
         * Maps to R.string.judge_true_text, the only id in this class that starts with neither
         * homework nor modules_paper_.
         */
        public static final int homework_option_true = R.string.judge_true_text;
        public static final int homework_answer_empty = R.string.homework_answer_empty;
        public static final int homework_judge_wrong = R.string.homework_judge_wrong;
        public static final int homework_score_result_error = R.string.homework_score_result_error;
        public static final int homework_score_result_right = R.string.homework_score_result_right;
        public static final int homework_no_answer = R.string.homework_no_answer;
        /**
         * One text per bottom button, two for the third; the matching view ids are
         * IdRes.homework_bottom_first_button through homework_bottom_fourth_button.
         */
        public static final int homework_bottom_first_button_text = R.string.homework_bottom_first_button_text;
        public static final int homework_bottom_second_button_text = R.string.homework_bottom_second_button_text;
        public static final int homework_bottom_third_button_text = R.string.homework_bottom_third_button_text;
        public static final int homework_bottom_third_button_alt_text = R.string.homework_bottom_third_button_alt_text;
        public static final int homework_bottom_fourth_button_text = R.string.homework_bottom_fourth_button_text;
        /**
         * homework_score_ strings: score_title_good/low and score_desc_good/low form two
         * good-or-low pairs beside the reviewing texts.
         */
        public static final int to_check = R.string.homework_score_to_check;
        public static final int score_reviewing = R.string.homework_score_reviewing;
        public static final int score_title_reviewing = R.string.homework_score_title_reviewing;
        public static final int score_title_good = R.string.homework_score_title_good;
        public static final int score_title_low = R.string.homework_score_title_low;
        public static final int score_desc_good = R.string.homework_score_desc_good;
        public static final int score_desc_low = R.string.homework_score_desc_low;
        /**
         * A second name for R.string.homework_load_failed, which load_failed already holds.
         */
        public static final int load_error_message = R.string.homework_load_failed;
        /**
         * String id; IdRes.homework_teacher_remark_title is a view id built from a similar name,
         * so the two cannot be swapped.
         */
        public static final int homework_remark_title = R.string.homework_teacher_remark_title;
        public static final int question_title = R.string.homework_excellent_question_title;
        public static final int correct_time_format = R.string.homework_excellent_correct_time_format;
    }

    /**
     * Color resource ids, not ARGB values. They have to be resolved, for example with
     * ContextCompat.getColor, before being passed to a method that expects a color int.
     */
    public static final class ColorResources {
        public static final int paper_status_normal_text = R.color.modules_paper_status_normal_text;
        public static final int paper_status_excellent_text = R.color.modules_paper_status_excellent_text;
        /**
         * text_selected/text_normal and colorActive/colorInactive are separate pairs; the first
         * uses homework_text_* colors and the second homework_filter_* colors.
         */
        public static final int text_selected = R.color.homework_text_selected;
        public static final int text_normal = R.color.homework_text_normal;
        public static final int colorActive = R.color.homework_filter_active;
        public static final int colorInactive = R.color.homework_filter_inactive;
        public static final int uploadFailureText = R.color.homework_upload_failure_text;
        public static final int storageSizeText = R.color.homework_storage_size_text;
        public static final int homework_answer_index_text = R.color.homework_answer_index_text;
        public static final int section_title_text_color = R.color.homework_section_title_text;
        public static final int homework_option_highlight_text = R.color.homework_option_highlight_text;
        public static final int homework_text_primary = R.color.homework_text_primary;
        public static final int homework_text_secondary = R.color.homework_text_secondary;
        public static final int homework_text_disabled = R.color.homework_text_disabled;
        /**
         * divider_color and dividerColor both resolve to R.color.homework_divider_color, so one
         * color change affects both names.
         */
        public static final int divider_color = R.color.homework_divider_color;
        public static final int warning_color = R.color.homework_warning_color;
        public static final int secondary_text_color = R.color.homework_secondary_text_color;
        public static final int dividerColor = R.color.homework_divider_color;
        public static final int itemTextColor = R.color.homework_item_text_color;
        public static final int questionBackgroundColor = R.color.homework_question_background_color;
        public static final int homework_empty_answer_color = R.color.homework_empty_answer_color;
        public static final int homework_right_answer_color = R.color.homework_right_answer_color;
        public static final int homework_wrong_answer_color = R.color.homework_wrong_answer_color;
        public static final int placeholderBackground = R.color.homework_rank_image_placeholder_background;
        public static final int homework_bottom_button_text = R.color.homework_bottom_button_text;
        public static final int score_high = R.color.homework_score_high;
        public static final int score_low = R.color.homework_score_low;
        /**
         * Maps to homework_score_text_disabled, a different color from homework_text_disabled
         * above despite the similar name.
         */
        public static final int text_disabled = R.color.homework_score_text_disabled;
    }

    /**
     * Drawable ids for setImageResource or setBackgroundResource; loading the drawable itself
     * takes a Context.
     */
    public static final class DrawableResources {
        /**
         * The four paper status backgrounds form a two-by-two set: filled or outline, each in a
         * normal and an excellent form, named like the two modules_paper_status text colors.
         */
        public static final int paper_status_filled_bg = R.drawable.modules_paper_status_filled_bg;
        public static final int paper_status_filled_excellent_bg = R.drawable.modules_paper_status_filled_excellent_bg;
        public static final int paper_status_outline_bg = R.drawable.modules_paper_status_outline_bg;
        public static final int paper_status_outline_excellent_bg = R.drawable.modules_paper_status_outline_excellent_bg;
        public static final int bg_filter_option = R.drawable.homework_bg_filter_option;
        public static final int arrowActive = R.drawable.homework_arrow_active;
        public static final int arrowInactive = R.drawable.homework_arrow_inactive;
        public static final int audioUploadingIcon = R.drawable.homework_audio_uploading;
        public static final int audioIdleIcon = R.drawable.homework_audio_idle;
        public static final int coverPlaceholder = R.drawable.homework_cover_placeholder;
        public static final int homework_answer_index_bg = R.drawable.homework_answer_index_bg;
        public static final int homework_answer_wrong_icon = R.drawable.homework_answer_wrong_icon;
        public static final int homework_answer_wrong_bg = R.drawable.homework_answer_wrong_bg;
        public static final int homework_answer_correct_icon = R.drawable.homework_answer_correct_icon;
        public static final int homework_answer_correct_bg = R.drawable.homework_answer_correct_bg;
        public static final int section_title_prefix_bg = R.drawable.homework_section_title_prefix_bg;
        public static final int homework_option_highlight_bg = R.drawable.homework_option_highlight_bg;
        public static final int homework_option_choice_bg = R.drawable.homework_option_choice_bg;
        public static final int homework_option_right_bg = R.drawable.homework_option_right_bg;
        public static final int homework_option_right_icon = R.drawable.homework_option_right_icon;
        public static final int homework_option_wrong_bg = R.drawable.homework_option_wrong_bg;
        public static final int homework_option_wrong_icon = R.drawable.homework_option_wrong_icon;
        public static final int homework_option_inactive_bg = R.drawable.homework_option_inactive_bg;
        public static final int homework_judge_right_icon = R.drawable.homework_judge_right_icon;
        public static final int homework_judge_wrong_icon = R.drawable.homework_judge_wrong_icon;
        /**
         * Primary, disabled, secondary and secondary-disabled button backgrounds;
         * bg_button_disabled further down is a separate homework_score_ drawable.
         */
        public static final int bg_homework_button_primary = R.drawable.homework_bg_button_primary;
        public static final int bg_homework_button_disabled = R.drawable.homework_bg_button_disabled;
        public static final int bg_homework_button_secondary = R.drawable.homework_bg_button_secondary;
        public static final int bg_homework_button_secondary_disabled = R.drawable.homework_bg_button_secondary_disabled;
        /**
         * Index backgrounds for default, right, wrong and pending. The two homework_tips_
         * backgrounds below share their excellent and pending wording with the two tips strings.
         */
        public static final int homework_index_default_bg = R.drawable.homework_index_default_bg;
        public static final int homework_index_right_bg = R.drawable.homework_index_right_bg;
        public static final int homework_index_wrong_bg = R.drawable.homework_index_wrong_bg;
        public static final int homework_index_pending_bg = R.drawable.homework_index_pending_bg;
        public static final int homework_tips_excellent_bg = R.drawable.homework_tips_excellent_bg;
        public static final int homework_tips_pending_bg = R.drawable.homework_tips_pending_bg;
        /**
         * Maps to R.drawable.ic_load_error, the only drawable id here without a homework_ or
         * modules_paper_ prefix.
         */
        public static final int ic_load_error = R.drawable.ic_load_error;
        /**
         * Shares its name with IdRes.placeholder, and deleteIcon below likewise with
         * IdRes.deleteIcon. The delete drawable is homework_rank_image_delete, while the view id
         * is homework_rank_image_delete_icon.
         */
        public static final int placeholder = R.drawable.homework_rank_image_placeholder;
        public static final int deleteIcon = R.drawable.homework_rank_image_delete;
        public static final int homework_bottom_button_bg = R.drawable.homework_bottom_button_bg;
        public static final int homework_bottom_button_highlight_bg = R.drawable.homework_bottom_button_highlight_bg;
        /**
         * Two back icons for the score screen, named normal and result, and two for the excellent
         * screen, named on image and on title bar.
         */
        public static final int ic_back_normal = R.drawable.homework_score_ic_back_normal;
        public static final int ic_back_result = R.drawable.homework_score_ic_back_result;
        public static final int bg_button_disabled = R.drawable.homework_score_bg_button_disabled;
        public static final int ic_back_on_image = R.drawable.homework_excellent_ic_back_on_image;
        public static final int ic_back_on_title_bar = R.drawable.homework_excellent_ic_back_on_title_bar;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView.
     */
    public static final class LayoutRes {
        /**
         * Member names do not always follow the resource's word order: activity_homework_list is
         * homework_activity_list, and most activity and fragment entries below are reordered the
         * same way.
         */
        public static final int activity_homework_list = R.layout.homework_activity_list;
        public static final int item_course_filter = R.layout.homework_item_course_filter;
        public static final int item_text_filter = R.layout.homework_item_text_filter;
        public static final int spinFilterLayout = R.layout.homework_spin_filter;
        public static final int audioAnswerItem = R.layout.homework_item_audio_answer;
        public static final int videoAnswerItem = R.layout.homework_item_video_answer;
        public static final int answerPanel = R.layout.homework_activity_answer_panel;
        public static final int homework_answer_view = R.layout.homework_answer_view;
        public static final int homework_answer_result_layout = R.layout.homework_answer_result_layout;
        public static final int homework_detail_title_layout = R.layout.homework_detail_title_layout;
        public static final int homework_title_view = R.layout.homework_title_view;
        public static final int teacherRemarkLayout = R.layout.homework_teacher_remark_layout;
        public static final int homework_option_view = R.layout.homework_option_view;
        public static final int homework_question_view = R.layout.homework_question_view;
        public static final int homework_bottom_view = R.layout.homework_bottom_view;
        public static final int homework_child_layout = R.layout.homework_child_layout;
        public static final int activity_homework = R.layout.homework_activity_homework;
        public static final int fragmentHomeworkDetail = R.layout.homework_fragment_detail;
        public static final int homework_options_layout = R.layout.homework_options_layout;
        public static final int subQuestionLayout = R.layout.homework_sub_question_layout;
        public static final int homework_question_resolved_layout = R.layout.homework_question_resolved_layout;
        /**
         * fragmentHomeworkDetail and fragmentHomeworkDetailV2 are distinct layouts,
         * homework_fragment_detail and homework_fragment_detail_v2.
         */
        public static final int fragmentHomeworkDetailV2 = R.layout.homework_fragment_detail_v2;
        public static final int activity_homework_score_result = R.layout.homework_activity_score_result;
        public static final int activity_excellent_homework = R.layout.homework_activity_excellent;
        public static final int fragment_excellent_homework = R.layout.homework_fragment_excellent;
    }

    /**
     * Two separate array resources; code that pairs an entry with a value by position depends on
     * both arrays keeping the same order and length in XML.
     */
    public static final class ArrayRes {
        public static final int homework_status_entries = R.array.homework_status_entries;
        public static final int homework_status_values = R.array.homework_status_values;
    }

    /**
     * spinView is the int array of attribute ids for HomeworkSpinFilterView. The three ints after
     * it are indices into that array, used to read the TypedArray that obtainStyledAttributes
     * returns for it.
     */
    public static final class StyleableResources {
        /**
         * Assigns the array reference itself, so this is the same array object
         * R.styleable.HomeworkSpinFilterView refers to.
         */
        public static final int[] spinView = R.styleable.HomeworkSpinFilterView;
        public static final int spinViewStartLabel = R.styleable.HomeworkSpinFilterView_homeworkStartLabel;
        public static final int spinViewEndLabel = R.styleable.HomeworkSpinFilterView_homeworkEndLabel;
        public static final int spinViewActive = R.styleable.HomeworkSpinFilterView_homeworkActive;
    }

    /**
     * Style ids from R.style, not styleable arrays; they go wherever a style resource id is
     * accepted.
     */
    public static final class StyleRes {
        public static final int question_index_current = R.style.HomeworkQuestionIndexCurrent;
        public static final int question_index_separator = R.style.HomeworkQuestionIndexSeparator;
        public static final int question_index_total = R.style.HomeworkQuestionIndexTotal;
    }

    /**
     * A second styleable holder, for HomeworkSectionTitle. HomeworkSectionTitle_title is an index
     * into the HomeworkSectionTitle array, read the same way as the spin-filter indices.
     */
    public static final class StyleableRes {
        public static final int[] HomeworkSectionTitle = R.styleable.HomeworkSectionTitle;
        public static final int HomeworkSectionTitle_title = R.styleable.HomeworkSectionTitle_title;
    }

    /**
     * Dimension ids; getDimensionPixelSize or getDimension converts them to sizes, which vary with
     * screen density.
     */
    public static final class DimenResources {
        public static final int homework_option_right_icon_size = R.dimen.homework_option_right_icon_size;
        /**
         * The wrong icon has separate width and height entries, while the right-option and
         * judge-right icons each have a single size.
         */
        public static final int homework_wrong_icon_width = R.dimen.homework_wrong_icon_width;
        public static final int homework_wrong_icon_height = R.dimen.homework_wrong_icon_height;
        public static final int homework_judge_right_icon_size = R.dimen.homework_judge_right_icon_size;
    }
}
