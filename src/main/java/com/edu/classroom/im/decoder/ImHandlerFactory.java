/*
 * Single factory object that produces ChatChannelMessageDecoder instances, one new object per
 * request.
 */
package com.edu.classroom.im.decoder;

import dagger.internal.Factory;

public final class ImHandlerFactory implements Factory<ChatChannelMessageDecoder> {
    private static final class SingletonHolder {
        private static final ImHandlerFactory INSTANCE = new ImHandlerFactory();
    }

    /**
     * Always returns the same factory; the holder defers its creation until this first call.
     */
    public static ImHandlerFactory getInstance(){
        return ImHandlerFactory.SingletonHolder.INSTANCE;
    }

    public static ChatChannelMessageDecoder newInstance() {
        return new ChatChannelMessageDecoder();
    }

    @Override
    public ChatChannelMessageDecoder get() {
        return newInstance();
    }
}
