/*
 * Plain public fields with no defaults: members, bizExt and the strings stay null unless the
 * caller sets them.
 */
package com.bytedance.im.core.model;

import java.util.List;
import java.util.Map;

/**
 * What a new conversation starts with.
 */
public class CreateConversationBean {

    public int inboxType;
    public int conversationType;
    public List<Long> members;
    public String name;
    public String avatarUrl;
    public String desc;
    public Map<String, String> bizExt;
}
