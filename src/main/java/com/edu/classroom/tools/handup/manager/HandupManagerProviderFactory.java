/*
 * Assembles a HandUpManagerDefault from the same five collaborators that HandupManagerFactory
 * uses: a MultiFieldSubscriber, a FieldSubscriber, a MessageDispatcher, a StudentListController
 * and a HandUpRepo. Construction and create() only keep the providers. get() draws one value from
 * each and passes them to newInstance(), which calls the HandUpManagerDefault constructor
 * directly. Nothing is remembered between calls, so each get() yields a distinct manager.
 */
package com.edu.classroom.tools.handup.manager;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FieldSubscriber;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.tools.handup.repo.HandUpRepo;
import com.edu.classroom.user.api.StudentListController;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HandupManagerProviderFactory implements Factory<HandUpManagerDefault> {
  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<FieldSubscriber> attrProvider;

  private final Provider<MessageDispatcher> messageProvider;

  private final Provider<StudentListController> userApiProvider;

  private final Provider<HandUpRepo> stageProvider;

  public HandupManagerProviderFactory(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<FieldSubscriber> attrProvider, Provider<MessageDispatcher> messageProvider,
      Provider<StudentListController> userApiProvider, Provider<HandUpRepo> stageProvider) {
    this.fsmProvider = fsmProvider;
    this.attrProvider = attrProvider;
    this.messageProvider = messageProvider;
    this.userApiProvider = userApiProvider;
    this.stageProvider = stageProvider;
  }

  @Override
  public HandUpManagerDefault get() {
    // The arguments are evaluated left to right, so the providers are asked in field order. An
    // exception from one provider stops the remaining lookups and the construction.
    return newInstance(fsmProvider.get(), attrProvider.get(), messageProvider.get(), userApiProvider.get(), stageProvider.get());
  }

  public static HandupManagerProviderFactory create(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<FieldSubscriber> attrProvider, Provider<MessageDispatcher> messageProvider,
      Provider<StudentListController> userApiProvider, Provider<HandUpRepo> stageProvider) {
    return new HandupManagerProviderFactory(fsmProvider, attrProvider, messageProvider, userApiProvider, stageProvider);
  }

  /**
   * Takes the same five arguments, in the same order, as HandupManagerFactory.newInstance(), but
   * builds a HandUpManagerDefault instead of a HandUpManagerAlt.
   */
  public static HandUpManagerDefault newInstance(MultiFieldSubscriber fsm,
      FieldSubscriber attrApi, MessageDispatcher messageApi, StudentListController userApi,
      HandUpRepo stage) {
    return new HandUpManagerDefault(fsm, attrApi, messageApi, userApi, stage);
  }
}
