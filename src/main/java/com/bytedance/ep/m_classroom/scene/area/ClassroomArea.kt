/*
 * Names each region of the classroom screen with a string tag and the id of that region's
 * container view in the root layout. The lookup helpers pass only the id to findViewById.
 * WindowArea's -1 equals View.NO_ID, for which findViewById returns null, so looking up that area
 * never yields a view. The Chinese comments label each region's role, such as the PPT, quiz, sale
 * or mask area.
 */
package com.bytedance.ep.m_classroom.scene.area

import com.bytedance.ep.m_classroom.R

/**
 * Tag and id are independent values, and several tags differ from the entry name, for example
 * InteractArea uses "interactiveContainer".
 */
enum class ClassroomArea(val tag: String, val id: Int) {
    // ======== 课堂内容
    // 窗口区域
    WindowArea("windowArea", -1),
    // 窗口shadow区域
    WindowShadowArea("windowShadowArea", R.id.m_classroom_v2_content_window_view),

    // Anchor 右上角区域
    AnchorTopRightArea("anchorTopRight", R.id.m_classroom_v2_anchor_top_right_area),
    // Anchor 主显区域
    AnchorMainArea("anchorMainArea", R.id.m_classroom_v2_anchor_main_area),
    /**
     * AnchorConstraintTransform moves this area's horizontal edges between the parent's edges and
     * AnchorMainArea's edges, depending on mirroring.
     */
    AnchorMainAreaDynamic("anchorMainAreaDynamic", R.id.m_classroom_v2_anchor_main_area_dynamic),
    // 左侧安全区域
    LeftSafeArea("leftSafeArea", R.id.safe_area_left),
    // 互动题区域
    InteractArea("interactiveContainer", R.id.m_classroom_interactive_container),
    // PPT区域
    KeynoteArea("keynoteRoot", R.id.m_classroom_ppt_root),
    // 答题区域
    QuizArea("quizContainer", R.id.m_classroom_quiz_container),
    // 共享/直播区域
    ScreenShareArea("teacherScreenShareContainer", R.id.m_classroom_teacher_screen_share_container),
    // 老师Anchor RTC 主体区域
    TeacherArea("teacherContainer", R.id.m_classroom_v2_anchor_content_view),

    // 课堂状态组件区
    StatusArea("statusRoot", R.id.m_classroom_status_root),
    // 商品区域
    SaleArea("saleContainer", R.id.m_classroom_sale_container),
    // 投票区域
    BallotArea("ballotContainer", R.id.m_classroom_ballot_container),
    VoteArea("voteContainer", R.id.m_classroom_vote_container),
    // 激励卡片
    StimulateArea("stimulateContainer", R.id.m_classroom_stimulate_container),
    // 连麦区域
    MicLinkArea("competeMicContainer", R.id.m_classroom_compete_mic_container),
    // 抢麦区域
    MicApplyArea("micApplyContainer", R.id.m_classroom_apply_mic_container),
    // 学生屏幕共享区域
    StudentScreenArea("studentScreenContainer", R.id.m_classroom_student_screen_container),
    // 底部tips
    BottomTipsArea("tipsContainer", R.id.m_classroom_tips_container),
    K12TipsArea("k12Container", R.id.m_classroom_k12_tips_container),
    // 遮罩区域
    MaskArea("maskContainer", R.id.m_classroom_full_mask_container),
    // 顶部最高层
    TopLayerArea("topLayerContainer", R.id.m_classroom_top_layer_container),
    // Sign Dialog 区域
    SignArea("signContainer", R.id.m_classroom_sign_dialog_container),
    //投屏屏幕共享
    ScreenShareRoot("screenShareRoot", R.id.m_classroom_screen_share_root),;
}
