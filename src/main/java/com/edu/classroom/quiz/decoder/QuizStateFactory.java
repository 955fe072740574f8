/*
 * Dagger factory that returns a new GroupInteractiveEventDecoder from every get() call. Its single
 * factory instance is created lazily by the nested Holder class on the first getInstance().
 */
package com.edu.classroom.quiz.decoder;

public final class QuizStateFactory implements dagger.internal.Factory<GroupInteractiveEventDecoder> {
  public static QuizStateFactory getInstance() {
    return QuizStateFactory.Holder.INSTANCE;
  }

  public static GroupInteractiveEventDecoder newInstance() {
    return new GroupInteractiveEventDecoder();
  }

  @Override
  public GroupInteractiveEventDecoder get() {
    return newInstance();
  }


  private static final class Holder {
    private static final QuizStateFactory INSTANCE = new QuizStateFactory();
  }
}
