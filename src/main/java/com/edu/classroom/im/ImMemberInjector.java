/*
 * Sets post-construction fields on a ChatManagerImpl, one static setter per field, so both chat
 * manager factories can wire the same six dependencies after calling a constructor. Each method
 * writes the given value straight into the instance field without checks, so a null argument
 * leaves that field null.
 */
package com.edu.classroom.im;

import android.content.Context;

import com.edu.classroom.base.network.ServiceCreator;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.message.fsm.RoomStateObserver;
import com.edu.classroom.playbacklistener.PlaybackCallback;

public final class ImMemberInjector {
  public static void injectContext(ChatManagerImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectConfig(ChatManagerImpl instance, PlaybackCallback playStatusHandler) {
    instance.playStatusHandler = playStatusHandler;
  }

  /**
   * The ServiceCreator is stored in the field named retrofit.
   */
  public static void injectNetwork(ChatManagerImpl instance, ServiceCreator retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMessageSender(ChatManagerImpl instance, MessageDispatcher messageSender) {
    instance.messageDispatcher = messageSender;
  }

  public static void injectFsmManager(ChatManagerImpl instance, MultiFieldSubscriber fsmManager) {
    instance.fsmManager = fsmManager;
  }

  public static void injectState(ChatManagerImpl instance, RoomStateObserver groupStateManager) {
    instance.groupStateManager = groupStateManager;
  }
}
