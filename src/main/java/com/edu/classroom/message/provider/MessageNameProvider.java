/*
 * Supplies the room id string from MessageModule.Companion.provideName() and fails fast when that
 * returns null.
 */
package com.edu.classroom.message.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageNameProvider implements Factory<String> {

    private static final class SingletonHolder {
        private static final MessageNameProvider INSTANCE = new MessageNameProvider();
    }

    public static MessageNameProvider create() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public String get() {
        return provideNonNull();
    }

    /**
     * 主要用来提供房间号的信息，用来初始化所需的状态机
     */
    public static String provideNonNull() {
        // checkNotNull throws NullPointerException with this message on null and otherwise returns
        // the value unchanged; provideName is called again on every get().
        return Preconditions.checkNotNull(
                MessageModule.Companion.provideName(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
