/*
 * Fills a caller-supplied map with a fixed table of 47 distinct route paths, each starting with
 * "//", mapped to fully qualified activity class names. The method only writes into the map it is
 * given: it neither clears nor reads it. Keys already present are replaced, and other entries are
 * kept. Values are plain strings rather than Class references, so the compiler does not check
 * them. A moved or renamed activity keeps its old string here until the string is edited to match
 * exactly.
 */
package com.bytedance.router.mapping;

import com.bytedance.router.IMappingInitializer;

import java.util.Map;

public class SmartRouter$$Mapping implements IMappingInitializer {
  /**
   * Every put runs unconditionally. Because Map.put replaces the value of an existing key, calling
   * init twice on the same map still leaves the same 47 entries.
   */
  @Override
  public void init(Map<String, String> map) {
    map.put("//user_privacy", "com.bytedance.ep.ebase.privacy.UserPrivacyActivity");
    map.put("//detail/my_course_detail", "com.bytedance.ep.m_video_lesson.root.VideoLessonActivity");
    // The flutter and transparent flutter paths are separate keys that resolve to two different
    // activity classes.
    map.put("//flutter_page", "com.bytedance.ep.ebase.flutter.base.EpFlutterActivity");
    map.put("//transparent_flutter_page", "com.bytedance.ep.ebase.flutter.base.TransparentFlutterActivity");
    map.put("//privacy_dialog", "com.bytedance.ep.ebase.privacy.PrivacyDialogActivity");
    map.put("//cache_manage", "com.bytedance.ep.m_video_lesson.download.DownloadManageActivity");
    // Keys are matched as whole strings. "//course/marklist/lesson" is its own entry, not
    // something found under "//course/marklist".
    map.put("//course/marklist", "com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkCourseListActivity");
    map.put("//refund_detail_page", "com.bytedance.ep.m_trade.refund.view.RefundDetailActivity");
    map.put("//gallery", "com.bytedance.ep.m_gallery.GalleryActivity");
    map.put("//recommend_setting", "com.bytedance.ep.m_mine.recommend.PersonalRecommendActivity");
    map.put("//detail/goods_list", "com.bytedance.ep.m_video_lesson.recommend.specialIssue.SpecialIssueGoodsListActivity");
    map.put("//teacher_pdf_file_list", "com.bytedance.ep.m_course_material.activity.CourseMaterialActivity");
    map.put("//homework_result", "com.bytedance.ep.m_homework.ui.HomeworkScoreResultActivity");
    map.put("//homework_answer_panel", "com.bytedance.ep.m_homework.answer.ui.HomeworkAnswerPanelActivity");
    map.put("//common", "com.bytedance.ep.basebusiness.common.CommonActivity");
    map.put("//guide_lemon_layer", "com.bytedance.ep.m_video_lesson.watch_edit.GuideLemonActivity");
    map.put("//refund_appeal_page", "com.bytedance.ep.m_trade.refund.view.ArbitrationActivity");
    // "//classroom/live" and "//classroom/playback" map to the same ClassroomActivity. A class
    // name can have several routes, so the class alone does not tell which path was used.
    map.put("//classroom/live", "com.bytedance.ep.m_classroom.root.ClassroomActivity");
    map.put("//course/marklist/lesson", "com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkLessonListActivity");
    map.put("//new_user_giving_dialog", "com.bytedance.ep.m_mine.platformgivingdialog.NewUserGivingCourseDialogActivity");
    map.put("//material", "com.bytedance.ep.m_course_material.activity.MaterialPreviewActivity");
    // This key uses an underscore, not a slash, so it is unrelated to the "//change_phone/new" and
    // "//change_phone/old" keys, although all three classes sit in one package.
    map.put("//change_phone_three_authorize", "com.bytedance.ep.m_account.view.change_phone.ThreeAuthorizedVerifyActivity");
    map.put("//pdf_preview", "com.bytedance.ep.m_pdf.preview.PdfPreviewActivity");
    map.put("//selection", "com.bytedance.ep.m_home.selection.SelectionActivity");
    map.put("//works_wall", "com.bytedance.ep.m_works.WorksWallActivity");
    map.put("//classroom/playback", "com.bytedance.ep.m_classroom.root.ClassroomActivity");
    // The shared "//detail/" prefix does not pick the module. "//detail/video_guide" and
    // "//detail/lesson_detail" point to classes in different packages.
    map.put("//detail/video_guide", "com.bytedance.ep.m_detail.view.DetailActivity");
    map.put("//detail/lesson_detail", "com.bytedance.ep.m_trade.detail.page.GoodsDetailActivity");
    map.put("//classroom/inspection", "com.bytedance.ep.m_classroom.device_check.DeviceCheckerActivity");
    map.put("//native_home", "com.bytedance.ep.host.newhome.HomeActivity");
    map.put("//excellent_homework", "com.bytedance.ep.m_homework.ui.ExcellentHomeworkActivity");
    map.put("//works/publish", "com.bytedance.ep.m_publisher.WorksPublishActivity");
    map.put("//feed/category", "com.bytedance.ep.m_feed.classify.CategoryRefineActivity");
    map.put("//detail/excellent_paper_second_page", "com.bytedance.ep.m_trade.detail.excellentPaper.ExcellentPaperSecondPageActivity");
    map.put("//refund_apply_page", "com.bytedance.ep.m_trade.refund.view.RefundApplyActivity");
    map.put("//course_giving_dialog", "com.bytedance.ep.m_mine.teachergivingdialog.CourseGivingDialogActivity");
    map.put("//audio_preview", "com.bytedance.ep.basebusiness.preview.AudioPreviewActivity");
    map.put("//collection", "com.bytedance.ep.m_mine.collectioncourse.CollectionCourseActivity");
    map.put("//homework", "com.bytedance.ep.m_homework.ui.HomeworkActivity");
    map.put("//interest_label_page", "com.bytedance.ep.m_mine.interest.view.InterestActivity");
    map.put("//homework_list", "com.bytedance.ep.m_homework.ui.HomeworkListActivity");
    map.put("//works/detail", "com.bytedance.ep.m_works.WorksDetailActivity");
    map.put("//lynxview", "com.bytedance.ep.lynx.LynxActivity");
    map.put("//change_phone/new", "com.bytedance.ep.m_account.view.change_phone.NewPhoneActivity");
    map.put("//webview", "com.bytedance.ep.webui.BrowserActivity");
    map.put("//live_room/end", "com.bytedance.ep.m_live_broadcast.LiveBroadcastEndActivity");
    map.put("//change_phone/old", "com.bytedance.ep.m_account.view.change_phone.OldPhoneActivity");
  }
}
