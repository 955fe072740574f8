/*
 * Field setters that BoardComponentFactory and BoardPresenterFactory use to wire a BoardPresenter
 * after construction. Each method assigns one field directly with no checks, so passing null
 * clears it and calling again overwrites the earlier value. Several target fields are named
 * differently from their setters.
 */
package com.edu.classroom.board;

import android.content.Context;

import com.edu.classroom.authorize.model.AuthPublisher;
import com.edu.classroom.base.account.AccountConfig;
import com.edu.classroom.base.setting.ClassroomConfig;
import com.edu.classroom.doodle.callback.DoodleRemoteService;
import com.edu.classroom.doodle.callback.DoodleSaveCallback;
import com.edu.classroom.doodle.out.DoodleLogger;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.page.api.PageDataProvider;

import javax.inject.Named;

public final class BoardFieldInjector {
  
  @Named
  public static void injectBoardId(BoardPresenter instance, String boardId) {
    // The board id is stored in the roomId field.
    instance.roomId = boardId;
  }
  
  public static void injectContext(BoardPresenter instance, Context context) {
    instance.context = context;
  }
  
  public static void injectSettings(BoardPresenter instance, ClassroomConfig config) {
    instance.settings = config;
  }
  
  public static void injectAccount(BoardPresenter instance, AccountConfig config) {
    instance.accountInfo = config;
  }
  
  public static void injectDoodleTool(BoardPresenter instance, DoodleRemoteService service) {
    // The DoodleRemoteService goes into dataProvider.
    instance.dataProvider = service;
  }
  
  public static void injectDoodleOutput(BoardPresenter instance, DoodleLogger logger) {
    instance.doodleLogger = logger;
  }
  
  public static void injectDoodleStyle(BoardPresenter instance, DoodleSaveCallback callback) {
    // The DoodleSaveCallback goes into doodleSender.
    instance.doodleSender = callback;
  }
  
  public static void injectMessageState(BoardPresenter instance, MultiFieldSubscriber subscriber) {
    // The MultiFieldSubscriber goes into fsmManager.
    instance.fsmManager = subscriber;
  }
  
  public static void injectMessageDispatcher(BoardPresenter instance,
      MessageDispatcher dispatcher) {
    instance.messageDispatcher = dispatcher;
  }
  
  public static void injectPageDataProvider(BoardPresenter instance, PageDataProvider api) {
    // The PageDataProvider goes into pageManager.
    instance.pageManager = api;
  }
  
  public static void injectAuthorizer(BoardPresenter instance, AuthPublisher authorizer) {
    // The AuthPublisher goes into authorizeManager.
    instance.authorizeManager = authorizer;
  }
  
  public static void injectSession(BoardPresenter instance, ActionListener listener) {
    // The ActionListener goes into boardProvider, not into a field named after the session.
    instance.boardProvider = listener;
  }
}
