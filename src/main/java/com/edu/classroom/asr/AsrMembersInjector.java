/*
 * Writes a handler into an already built AsrRecognizer's speechEngine field.
 */
package com.edu.classroom.asr;

public final class AsrMembersInjector {
  public static void injectHandler(AsrRecognizer instance, AsrEventHandler handler) {
    instance.speechEngine = handler;
  }
}
