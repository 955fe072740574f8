/*
 * Dagger factory that builds a new QuizFsmFieldDecoder on each get(); a single factory instance is
 * created lazily by the Holder class on the first getInstance().
 */
package com.edu.classroom.quiz.decoder;

public final class QuizAnswerFactory implements dagger.internal.Factory<QuizFsmFieldDecoder> {
  public static QuizAnswerFactory getInstance() {
    return QuizAnswerFactory.Holder.INSTANCE;
  }

  public static QuizFsmFieldDecoder newInstance() {
    return new QuizFsmFieldDecoder();
  }

  @Override
  public QuizFsmFieldDecoder get() {
    return newInstance();
  }


  private static final class Holder {
    private static final QuizAnswerFactory INSTANCE = new QuizAnswerFactory();
  }
}
