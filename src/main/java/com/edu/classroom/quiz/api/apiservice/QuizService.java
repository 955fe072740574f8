/*
 * Declares the classroom quiz HTTP endpoints. Each method POSTs its request object as the body and
 * returns an RxJava Single, which emits one response or one error. Every method carries the same
 * @Retry(2) value, which the network layer's RxJava2 retry adapter reads. Paths under page/v1
 * handle group interactive status and events, and paths under quiz/v1 handle quiz records and
 * submissions.
 */
package com.edu.classroom.quiz.api.apiservice;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.POST;
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry;

import edu.drariza.page.GetGroupInteractiveStatusRequest;
import edu.drariza.page.GetGroupInteractiveStatusResponse;
import edu.drariza.page.SubmitGroupInteractiveEventRequest;
import edu.drariza.page.SubmitGroupInteractiveEventResponse;
import edu.drariza.page.UpdateGroupInteractiveStatusRequest;
import edu.drariza.page.UpdateGroupInteractiveStatusResponse;
import edu.drariza.quiz.GetUserFullQuizRecordRequest;
import edu.drariza.quiz.GetUserFullQuizRecordResponse;
import edu.drariza.quiz.GetUserQuizRecordRequest;
import edu.drariza.quiz.GetUserQuizRecordResponse;
import edu.drariza.quiz.SubmitOptionRequest;
import edu.drariza.quiz.SubmitOptionResponse;
import edu.drariza.quiz.SubmitQuizRequest;
import edu.drariza.quiz.SubmitQuizResponse;

import io.reactivex.Single;

public interface QuizService {
  /**
   * Reads group interactive status; updateGroupInteractiveStatus below writes it to a different
   * path, with its own request and response types.
   */
  @POST(a = "/classroom/courseware/page/v1/get_group_interactive_status/")
  @Retry(2)
  Single<GetGroupInteractiveStatusResponse> getGroupInteractiveStatus(@Body GetGroupInteractiveStatusRequest request);

  /**
   * getFullQuizRecord and getQuizRecord post to separate paths, user_full_quiz_record and
   * user_quiz_record, and each has its own request and response types.
   */
  @POST(a = "/classroom/courseware/quiz/v1/user_full_quiz_record/")
  @Retry(2)
  Single<GetUserFullQuizRecordResponse> getFullQuizRecord(@Body GetUserFullQuizRecordRequest request);

  @POST(a = "/classroom/courseware/quiz/v1/user_quiz_record/")
  @Retry(2)
  Single<GetUserQuizRecordResponse> getQuizRecord(@Body GetUserQuizRecordRequest request);

  @POST(a = "/classroom/courseware/page/v1/submit_group_interactive_event/")
  @Retry(2)
  Single<SubmitGroupInteractiveEventResponse> submitGroupInteractiveEvent(@Body SubmitGroupInteractiveEventRequest request);

  /**
   * submitQuiz and submitQuizOption also post to separate paths, submit_quiz and submit_option,
   * with separate request types.
   */
  @POST(a = "/classroom/courseware/quiz/v1/submit_quiz/")
  @Retry(2)
  Single<SubmitQuizResponse> submitQuiz(@Body SubmitQuizRequest request);

  @POST(a = "/classroom/courseware/quiz/v1/submit_option/")
  @Retry(2)
  Single<SubmitOptionResponse> submitQuizOption(@Body SubmitOptionRequest request);

  @POST(a = "/classroom/courseware/page/v1/update_group_interactive_status/")
  @Retry(2)
  Single<UpdateGroupInteractiveStatusResponse> updateGroupInteractiveStatus(@Body UpdateGroupInteractiveStatusRequest request);
}
