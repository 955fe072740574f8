/*
 * Assembles a HandUpManagerAlt from five collaborators: a MultiFieldSubscriber, a FieldSubscriber,
 * a MessageDispatcher, a StudentListController and a HandUpRepo. The constructor and create() only
 * store the five providers and fetch nothing. Values are pulled only when get() runs: it asks each
 * provider once, then hands the values to newInstance(), which calls the HandUpManagerAlt
 * constructor directly. No result is cached, so every get() constructs a separate manager.
 */
package com.edu.classroom.tools.handup.manager;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FieldSubscriber;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.tools.handup.repo.HandUpRepo;
import com.edu.classroom.user.api.StudentListController;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HandupManagerFactory implements Factory<HandUpManagerAlt> {
  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<FieldSubscriber> attrProvider;

  private final Provider<MessageDispatcher> messageProvider;

  private final Provider<StudentListController> userApiProvider;

  private final Provider<HandUpRepo> stageProvider;

  public HandupManagerFactory(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<FieldSubscriber> attrProvider, Provider<MessageDispatcher> messageProvider,
      Provider<StudentListController> userApiProvider, Provider<HandUpRepo> stageProvider) {
    this.fsmProvider = fsmProvider;
    this.attrProvider = attrProvider;
    this.messageProvider = messageProvider;
    this.userApiProvider = userApiProvider;
    this.stageProvider = stageProvider;
  }

  @Override
  public HandUpManagerAlt get() {
    // Java evaluates arguments left to right, so the providers are queried in this order. If one
    // of them throws, the providers after it are never asked and no manager is built.
    return newInstance(fsmProvider.get(), attrProvider.get(), messageProvider.get(), userApiProvider.get(), stageProvider.get());
  }

  public static HandupManagerFactory create(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<FieldSubscriber> attrProvider, Provider<MessageDispatcher> messageProvider,
      Provider<StudentListController> userApiProvider, Provider<HandUpRepo> stageProvider) {
    return new HandupManagerFactory(fsmProvider, attrProvider, messageProvider, userApiProvider, stageProvider);
  }

  /**
   * The parameter order here must follow the HandUpManagerAlt constructor, because get() relies on
   * this method to place each provided value in its slot.
   */
  public static HandUpManagerAlt newInstance(MultiFieldSubscriber fsm,
      FieldSubscriber attrApi, MessageDispatcher messageApi, StudentListController userApi,
      HandUpRepo stage) {
    return new HandUpManagerAlt(fsm, attrApi, messageApi, userApi, stage);
  }
}
