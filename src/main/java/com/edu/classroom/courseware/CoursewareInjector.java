/*
 * Static setters that write six dependency fields on any BaseCoursewareManager, so one set of
 * helpers serves each subclass, including the live-room and playback managers built by the
 * factories in this package. Each call is a plain field assignment with no check: a null argument
 * is stored as it is, and a repeated call overwrites the previous value.
 */
package com.edu.classroom.courseware;

import com.edu.classroom.authorize.model.AuthPublisher;
import com.edu.classroom.courseware.repo.CoursewareRepo;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.page.api.PageDataProvider;
import com.edu.classroom.user.api.StudentListController;

public final class CoursewareInjector {
  /**
   * Field names differ from their types: authorizeManager holds an AuthPublisher, fsmManager a
   * MultiFieldSubscriber and pageManager a PageDataProvider. Search by field name when tracing
   * where these are used.
   */
  public static void setAuthorizer(BaseCoursewareManager baseCoursewareManager,
      AuthPublisher authPublisher) {
    baseCoursewareManager.authorizeManager = authPublisher;
  }

  public static void setRepo(BaseCoursewareManager baseCoursewareManager,
      CoursewareRepo coursewareRepo) {
    baseCoursewareManager.repo = coursewareRepo;
  }

  public static void setMessageSender(BaseCoursewareManager baseCoursewareManager,
      MessageDispatcher messageDispatcher) {
    baseCoursewareManager.messageDispatcher = messageDispatcher;
  }

  public static void setStateMachine(BaseCoursewareManager baseCoursewareManager,
      MultiFieldSubscriber multiFieldSubscriber) {
    baseCoursewareManager.fsmManager = multiFieldSubscriber;
  }

  public static void setPageProvider(BaseCoursewareManager baseCoursewareManager,
      PageDataProvider pageDataProvider) {
    baseCoursewareManager.pageManager = pageDataProvider;
  }

  public static void setUser(BaseCoursewareManager baseCoursewareManager,
      StudentListController studentListController) {
    baseCoursewareManager.userManager = studentListController;
  }
}
