/*
 * Dagger factory that returns a new QuizStimulateContentDecoder from every get() call. Its single
 * factory instance is created lazily by the nested Holder class on the first getInstance().
 */
package com.edu.classroom.quiz.decoder;

public final class QuizOptionFactory implements dagger.internal.Factory<QuizStimulateContentDecoder> {
  public static QuizOptionFactory getInstance() {
    return QuizOptionFactory.Holder.INSTANCE;
  }

  public static QuizStimulateContentDecoder newInstance() {
    return new QuizStimulateContentDecoder();
  }

  @Override
  public QuizStimulateContentDecoder get() {
    return newInstance();
  }


  private static final class Holder {
    private static final QuizOptionFactory INSTANCE = new QuizOptionFactory();
  }
}
