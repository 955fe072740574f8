package com.edu.classroom.user.decoder;

import dagger.internal.Factory;

/**
 * StudentListDecoder needs no dependencies: one factory instance, made on first use; each get()
 * returns a new decoder.
 */
public final class StudentListDecoderFactory implements Factory<StudentListDecoder> {
  @Override
  public StudentListDecoder get() {
    return newInstance();
  }

  public static StudentListDecoderFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static StudentListDecoder newInstance() {
    return new StudentListDecoder();
  }

  private static final class InstanceHolder {
    private static final StudentListDecoderFactory INSTANCE = new StudentListDecoderFactory();
  }
}
