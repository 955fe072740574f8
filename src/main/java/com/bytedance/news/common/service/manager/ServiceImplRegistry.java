/*
 * Maps a requested service interface to its implementation by comparing the Class object against a
 * fixed chain of known interfaces, returning null when none match. Some branches build a new
 * object on each call while others hand back the module's own shared instance through getInst or
 * getInstance. ServiceManager.getService calls this only after its instance cache and any one-shot
 * factory have failed, and it caches whatever comes back. So a new-built implementation here is
 * normally constructed once per interface, unless a later registerInstance replaces it.
 */
package com.bytedance.news.common.service.manager;

@SuppressWarnings("unchecked")
class ServiceImplRegistry {

    /**
     * Matching uses == on Class objects, so only the exact interface listed matches; a
     * subinterface or implementing class passed in falls through to null. Each key appears once,
     * so the order of the checks does not change the result.
     */
    static <T> T createImplementation(Class<T> tClass) {
        if (tClass == com.bytedance.ep.m_classroom.mask.IGestureGuide.class) {
            // A new object on every call, so repeated calls outside ServiceManager's cache would
            // yield distinct instances.
            return (T) new com.bytedance.ep.m_classroom.mask.GestureGuideImpl();
        }
        if (tClass == com.bytedance.ep.m_mine.teachergivingdialog.IDialogListener.class) {
            return (T) new com.bytedance.ep.m_mine.teachergivingdialog.DialogListenerAdapter();
        }
        if (tClass == com.bytedance.ep.i_im.IIMService.class) {
            // getInst returns the module's own shared instance instead of constructing one, so
            // callers that bypass ServiceManager still see the same object.
            return (T) com.bytedance.ep.m_im.IMService.getInst();
        }
        if (tClass == com.bytedance.ep.i_push.IPushService.class) {
            return (T) new com.bytedance.ep.m_push.PushService();
        }
        if (tClass == com.bytedance.ep.i_ws_channel.IWsChannelService.class) {
            return (T) com.bytedance.ep.m_ws_channel.WsChannelService.getInst();
        }
        if (tClass == com.bytedance.ep.i_video_lesson.IVideoLessonService.class) {
            return (T) new com.bytedance.ep.m_video_lesson.service.VideoLessonService();
        }
        if (tClass == com.bytedance.ep.i_web.IWebService.class) {
            return (T) com.bytedance.ep.m_web.WebService.getInst();
        }
        if (tClass == com.bytedance.ep.i_chooser.IChooserService.class) {
            return (T) new com.bytedance.ep.m_chooser.ChooserService();
        }
        if (tClass == com.bytedance.ep.i_account.IAccountService.class) {
            return (T) com.bytedance.ep.m_account.AccountService.getInst();
        }
        // This interface comes from an outside monitoring API rather than the app's own i_
        // modules, yet it is resolved the same way.
        if (tClass == com.bytedance.services.apm.api.IHttpService.class) {
            return (T) new com.bytedance.ep.shell.monitor.ApmTTNetImpl();
        }
        if (tClass == com.bytedance.ep.i_upload.IUploadService.class) {
            return (T) new com.bytedance.ep.m_upload.UploadService();
        }
        if (tClass == com.bytedance.ep.i_im.IPlatform.class) {
            return (T) new com.bytedance.ep.m_mine.platformgivingdialog.PlatformImpl();
        }
        if (tClass == com.bytedance.ep.i_gallery.IGalleryService.class) {
            return (T) com.bytedance.ep.m_gallery.GalleryService.getInst();
        }
        if (tClass == com.bytedance.ep.i_applog.IAppLogService.class) {
            return (T) new com.bytedance.ep.applog.service.AppLogService();
        }
        if (tClass == com.bytedance.ep.i_im.IPlatformGiving.class) {
            // The implementation sits in the same package as its interface, unlike most entries,
            // which pair an i_ interface with an m_ module.
            return (T) new com.bytedance.ep.i_im.PlatformGivingImpl();
        }
        if (tClass == com.bytedance.ep.m_classroom.mask.ITextureView.class) {
            return (T) new com.bytedance.ep.m_classroom.mask.TextureViewImpl();
        }
        if (tClass == com.bytedance.ep.i_study.IStudyService.class) {
            return (T) new com.bytedance.ep.m_study.search_hint.StudyService();
        }
        if (tClass == com.bytedance.ep.i_homework.IHomeworkService.class) {
            return (T) com.bytedance.ep.m_homework.HomeworkService.getInst();
        }
        if (tClass == com.bytedance.sdk.bridge.api.BridgeService.class) {
            return (T) new com.bytedance.ep.m_web.bridge.BridgeServiceImpl();
        }
        if (tClass == com.bytedance.ep.uikit.service.IEyeProtectionService.class) {
            return (T) new com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionService();
        }
        if (tClass == com.bytedance.ep.i_detail.IDetailService.class) {
            return (T) com.bytedance.ep.m_detail.DetailService.getInst();
        }
        if (tClass == com.bytedance.ep.i_course_material.ICourseMaterialService.class) {
            return (T) new com.bytedance.ep.m_course_material.CourseMaterialService();
        }
        if (tClass == com.bytedance.ep.i_growth.IGrowthService.class) {
            return (T) com.bytedance.ep.m_growth.GrowthService.getInst();
        }
        if (tClass == com.bytedance.ep.i_live_broadcast.ILiveBroadcastService.class) {
            return (T) new com.bytedance.ep.m_live_broadcast.service.LiveBroadcastService();
        }
        if (tClass == com.bytedance.ep.i_trade.ITradeService.class) {
            return (T) new com.bytedance.ep.m_trade.service.TradeService();
        }
        if (tClass == com.bytedance.ep.i_pdf.IPdfService.class) {
            return (T) new com.bytedance.ep.m_pdf.PdfService();
        }
        if (tClass == com.bytedance.ep.i_publisher.IPublisherService.class) {
            return (T) new com.bytedance.ep.m_publisher.service.PublisherService();
        }
        if (tClass == com.bytedance.ep.i_update.IUpdateService.class) {
            return (T) com.bytedance.ep.m_update.UpdateService.getInst();
        }
        if (tClass == com.bytedance.ep.i_imagecropper.IImageCropService.class) {
            // This singleton uses getInstance rather than the getInst used by the other
            // shared-instance branches.
            return (T) com.bytedance.ep.imagecropper.ImageCropService.getInstance();
        }
        if (tClass == com.bytedance.ep.i_operation.IOperationService.class) {
            return (T) new com.bytedance.ep.m_operation.OperationService();
        }
        if (tClass == com.bytedance.ep.i_classroom.IClassroomService.class) {
            return (T) com.bytedance.ep.m_classroom.service.ClassroomService.getInst();
        }
        if (tClass == com.bytedance.ep.i_lynx.ILynxService.class) {
            return (T) new com.bytedance.ep.lynx.LynxService();
        }
        if (tClass == com.service.middleware.applog.ApplogService.class) {
            // The interface and implementation here belong to separate middleware and common
            // packages, not to the ep modules.
            return (T) new com.ss.android.common.applog.ApplogServiceImpl();
        }
        // Null tells getService to fall back to the generated proxy lookup.
        return null;
    }
}
