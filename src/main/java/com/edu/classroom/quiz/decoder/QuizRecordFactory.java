package com.edu.classroom.quiz.decoder;

/**
 * Singleton factory that returns a new GroupInteractiveStatusDecoder each time it is asked; the
 * factory itself is stateless.
 */
public final class QuizRecordFactory implements dagger.internal.d {
  public static QuizRecordFactory getInstance() {
    return QuizRecordFactory.Holder.INSTANCE;
  }

  public static GroupInteractiveStatusDecoder newInstance() {
    return new GroupInteractiveStatusDecoder();
  }

  public GroupInteractiveStatusDecoder get() {
    return newInstance();
  }

  @Override
  public Object b() {
    return get();
  }

  private static final class Holder {
    private static final QuizRecordFactory INSTANCE = new QuizRecordFactory();
  }
}
