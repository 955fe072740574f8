/*
 * Dagger factory that returns a new GroupInteractiveStatusDecoder from every get() call. Its
 * single factory instance is created lazily by the nested Holder class on the first getInstance().
 */
package com.edu.classroom.quiz.decoder;

public final class QuizRecordFactory implements dagger.internal.Factory<GroupInteractiveStatusDecoder> {
  public static QuizRecordFactory getInstance() {
    return QuizRecordFactory.Holder.INSTANCE;
  }

  public static GroupInteractiveStatusDecoder newInstance() {
    return new GroupInteractiveStatusDecoder();
  }

  @Override
  public GroupInteractiveStatusDecoder get() {
    return newInstance();
  }


  private static final class Holder {
    private static final QuizRecordFactory INSTANCE = new QuizRecordFactory();
  }
}
