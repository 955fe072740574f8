/*
 * Builds a MessageRepository from a room id string, a MessageDao and the string-keyed decoder map,
 * all drawn from providers held since create(). Every get() asks each provider again and
 * constructs a new repository, and the factory itself caches nothing.
 */
package com.edu.classroom.message;

import com.edu.classroom.message.repo.dao.MessageDao;
import dagger.internal.Factory;
import java.util.Map;
import javax.inject.Provider;

public final class MessageSessionFactory implements Factory<MessageRepository> {
    private final Provider<String> nameProvider;

    private final Provider<MessageDao> repositoryProvider;

    private final Provider<Map<String, MessageDecoder<?>>> decodersProvider;

    /**
     * 消息仓库相关的工厂类（MessageSessionFactory）
     *
     * @param nameProvider 房间号
     * @param repositoryProvider 消息的本地数据源
     */
    public MessageSessionFactory(Provider<String> nameProvider, Provider<MessageDao> repositoryProvider, Provider<Map<String, MessageDecoder<?>>> decodersProvider) {
        this.nameProvider = nameProvider;
        this.repositoryProvider = repositoryProvider;
        this.decodersProvider = decodersProvider;
    }

    @Override
    public MessageRepository get() {
        // Providers are read in constructor order: name, then DAO, then decoders.
        return newInstance(this.nameProvider.get(), this.repositoryProvider.get(), this.decodersProvider.get());
    }

    /**
     * Arguments go straight to the constructor with no null or empty checks; the room id is the
     * same string the name provider supplies.
     */
    public static MessageRepository newInstance(String roomId, MessageDao messageDao, Map<String, MessageDecoder<?>> decoders) {
        return new MessageRepository(roomId, messageDao, decoders);
    }

    public static MessageSessionFactory create(Provider<String> nameProvider, Provider<MessageDao> repositoryProvider, Provider<Map<String, MessageDecoder<?>>> decodersProvider) {
        return new MessageSessionFactory(nameProvider, repositoryProvider, decodersProvider);
    }
}
