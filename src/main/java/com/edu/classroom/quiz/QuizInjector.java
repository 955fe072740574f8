/*
 * Assigns collaborators directly into fields of BaseQuizManager, one static method per field.
 * Because the parameter type is BaseQuizManager, both QuizFactory and QuizPanelFactory reuse these
 * methods for their different manager types. No argument is checked, so a null is stored as given,
 * and a repeated call overwrites the previous value.
 */
package com.edu.classroom.quiz;

import com.edu.classroom.courseware.api.CoursewareApi2;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.page.api.PageDataProvider;
import com.edu.classroom.quiz.repo.QuizRepositoryApi;

public final class QuizInjector {
  public static void injectCoursewareApi(BaseQuizManager instance,
      CoursewareApi2 coursewareManager) {
    instance.coursewareManager = coursewareManager;
  }

  public static void injectMessageBus(BaseQuizManager instance,
      MessageDispatcher messageDispatcher) {
    instance.messageDispatcher = messageDispatcher;
  }

  public static void injectStateMachine(BaseQuizManager instance, MultiFieldSubscriber fsmManager) {
    instance.fsmManager = fsmManager;
  }

  public static void injectPageApi(BaseQuizManager instance, PageDataProvider pageManager) {
    instance.pageManager = pageManager;
  }

  public static void injectRepository(BaseQuizManager instance, QuizRepositoryApi repo) {
    instance.repo = repo;
  }
}
