/*
 * Sets the room id string on a vote fragment under a @Named qualifier.
 */
package com.bytedance.ep.m_classroom.vote.fragment;

import javax.inject.Named;

public final class VoteFragmentMembersInjector {
  @Named
  public static void injectRoomId(VoteFragment instance, String roomId) {
    instance.roomId = roomId;
  }
}
