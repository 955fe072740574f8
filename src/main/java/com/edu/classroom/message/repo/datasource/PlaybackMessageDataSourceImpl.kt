/*
 * Downloads recorded classroom message streams for playback, decodes them, stores them in the
 * local message table, and later serves them back in time order through three caches.
 * insertPlaybackInfo and updatePlaybackInfo handle the room stream and the user's own stream. Each
 * picks a streaming or a batched path from the core playback settings, and both paths drop version
 * messages and insert in batches of 50. The entity's isPlaying and isFinished flags, together with
 * the networkDisabled LiveData, record how far the downloads have got. saveInfoBlocks must run
 * before loadMessages or loadMessagesInRange, and loadMessages seeks every cache before
 * loadMessagesInRange drains them up to an end time.
 */
package com.edu.classroom.message.repo.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.ext.rx
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.ChannelMessageListener
import com.edu.classroom.message.MsgFetchException
import com.edu.classroom.message.MsgParseException
import com.edu.classroom.message.MsgPersistException
import com.edu.classroom.message.NoStatusMsgException
import com.edu.classroom.message.repo.block.BoardInfoBlock
import com.edu.classroom.message.repo.block.ChatInfoBlock
import com.edu.classroom.message.repo.cache.BufferedMessageCache
import com.edu.classroom.message.repo.cache.FetcherMessageCache
import com.edu.classroom.message.repo.cache.MessageCache
import com.edu.classroom.message.repo.cache.RoomMessageCache
import com.edu.classroom.message.repo.dao.MessageDao
import com.edu.classroom.message.repo.dao.PlaybackInfoDao
import com.edu.classroom.message.repo.db.entity.MessageEntity
import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity
import com.edu.classroom.message.repo.fetcher.BoardMessageFetcher
import com.edu.classroom.message.repo.fetcher.ChatMessageFetcher
import com.edu.classroom.message.repo.fetcher.MessageMapper
import com.edu.classroom.message.repo.fetcher.PlaybackMessageFetcher
import com.edu.classroom.message.repo.fetcher.RoomMessageFetcher
import com.edu.classroom.playback.log.PlaybackLogger
import com.squareup.wire.ProtoReader
import edu.drariza.channel.ChannelMessage
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.InputStream
import java.net.ProtocolException
import java.util.concurrent.LinkedBlockingQueue
import javax.inject.Inject
import javax.inject.Named
import okio.buffer
import okio.source
import org.json.JSONObject

class PlaybackMessageDataSourceImpl @Inject constructor(
    @Named("roomId") private val roomId: String,
    @Named("userId") private val userId: String,
    private val messageNetworkFetcher: PlaybackMessageFetcher
) : MessageDataSource {

    @Inject
    lateinit var messageDao: MessageDao

    @Inject
    lateinit var playbackInfoDao: PlaybackInfoDao

    @Inject
    lateinit var messageDbFetcher: RoomMessageFetcher


    @Inject
    lateinit var retrofit: ServiceCreator

    @Inject
    lateinit var processors: Set<@JvmSuppressWildcards ChannelMessageListener>

    /**
     * Built lazily so that it is created on first use, after field injection has set
     * messageDbFetcher; building it in the constructor would read the lateinit field before it is
     * assigned.
     */
    private val cacheManager by lazy {
        RoomMessageCache(
            roomId,
            userId,
            messageDbFetcher,
            LinkedBlockingQueue()
        )
    }

    /**
     * Assigned only in saveInfoBlocks; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatCache: BufferedMessageCache

    private lateinit var boardCache: FetcherMessageCache

    private val mutableNetworkDisabled: MutableLiveData<Boolean> = MutableLiveData()

    private val networkDisabled: LiveData<Boolean> = mutableNetworkDisabled

    /**
     * Missing playback settings count as enabled, so the flag starts false unless settings exist
     * with enabled set to false. setValue requires the main thread, so this class must be
     * constructed there; later updates use postValue because they run on io threads.
     */
    init {
        mutableNetworkDisabled.setValue(
                !(CoreSettingsManager.getClassroomCoreSettings().getClassroomPlaybackSettings()?.enabled ?: true))
    }

    /**
     * Each call replaces both caches with new ones backed by fresh empty queues, which drops
     * anything the previous caches held.
     */
    override fun saveInfoBlocks(chatInfoBlocks: List<ChatInfoBlock>,
            boardInfoBlocks: List<BoardInfoBlock>) {
        val chatMessageFetcher = ChatMessageFetcher(retrofit, chatInfoBlocks)
        val boardMessageFetcher = BoardMessageFetcher(retrofit, boardInfoBlocks)
        chatCache = BufferedMessageCache(chatMessageFetcher, LinkedBlockingQueue())
        boardCache = FetcherMessageCache(boardMessageFetcher, LinkedBlockingQueue())
    }


    override fun insertPlaybackInfo(entity: PlaybackInfoEntity,
            url: String): Completable {
        // The room stream is already fully stored for this same url, so nothing is downloaded and
        // only the network flag is rechecked.
        if (entity.isPlaying && entity.roomMessageUrl == url) {
            updateNetworkDisabled(entity)
            return Completable.complete()
        }
        entity.roomMessageUrl = url
        // The same settings lookup as in init, read again on each call: enabled or absent selects
        // the streaming path, which can complete before the download ends.
        return if (CoreSettingsManager.getClassroomCoreSettings().getClassroomPlaybackSettings()?.enabled ?: true) {
            fetchRoomMessagesStreaming(entity)
        } else {
            fetchRoomMessages(entity)
        }
    }

    override fun updatePlaybackInfo(entity: PlaybackInfoEntity,
            url: String): Completable {
        // Because && binds tighter than ||, an empty url always skips the download, whether or not
        // the self stream is finished.
        if (entity.isFinished && entity.selfMessageUrl == url || url.isEmpty()) {
            updateNetworkDisabled(entity)
            return Completable.complete()
        }
        entity.selfMessageUrl = url
        return if (CoreSettingsManager.getClassroomCoreSettings().getClassroomPlaybackSettings()?.enabled ?: true) {
            fetchSelfMessagesStreaming(entity)
        } else {
            fetchSelfMessages(entity)
        }
    }

    /**
     * Posts true once room messages are stored and the self stream is either stored or has no url.
     * This method only ever posts true; the flag is never reset here.
     */
    private fun updateNetworkDisabled(playbackInfo: PlaybackInfoEntity) {
        if (playbackInfo.isPlaying && (playbackInfo.isFinished || playbackInfo.selfMessageUrl.isEmpty())) {
            mutableNetworkDisabled.postValue(true)
        }
    }

    /**
     * Writes the entity only after at least one stream has completed, so a half-downloaded state
     * is not recorded. The save is started and not awaited.
     */
    private fun savePlaybackInfoIfNeeded(entity: PlaybackInfoEntity) {
        if (entity.isFinished || entity.isPlaying) {
            playbackInfoDao.savePlaybackInfo(entity).subscribe()
        }
    }

    /**
     * Runs on the io scheduler and may complete early, as described at parseToCompletable.
     */
    fun fetchRoomMessagesStreaming(entity: PlaybackInfoEntity): Completable {
        return messageNetworkFetcher.fetchPlaybackMessages(entity.roomMessageUrl).flatMapCompletable {
            parseToCompletable(it, entity, true)
        }.subscribeOn(Schedulers.io())
    }


    fun fetchSelfMessagesStreaming(entity: PlaybackInfoEntity): Completable {
        return messageNetworkFetcher.fetchPlaybackMessages(entity.selfMessageUrl)
                .flatMapCompletable {
                    parseToCompletable(it, entity, false)
                }.subscribeOn(Schedulers.io())

    }

    /**
     * Completes the returned Completable as soon as a stored batch reaches more than one minute
     * past entity.updateTime, so playback can start while later batches keep inserting on the
     * inner subscription. For example, with updateTime 1,000,000 and a batch whose last
     * sendTimestamp is 1,060,001, it completes at that batch. Otherwise it completes when the
     * whole stream is stored. After an early completion, later failures are only logged.
     */
    private fun parseToCompletable(inputStream: InputStream, entity: PlaybackInfoEntity,
            isFetchRoomMsg: Boolean): Completable {
        return Completable.create { emitter ->
            var completed = false
            //解析大包后流入buffer,用于批量插表
            parseMessages(inputStream)
                    .filter { channelMessage -> isContentMessageForFetch(channelMessage) }
                    .map { channelMessage -> toEntity(channelMessage).also { if (!isFetchRoomMsg) applyUserId(it) } }
                    .buffer(50)
                    //将buffer截取的50条精制message列表流化
                    .concatMap { entities -> persistMessages(entities) }
                    .doOnNext { messageEntitys ->
                        if (!completed) {
                            val latestLocalMessage = messageEntitys.last()
                            // 1000 * 60 is 60,000 ms, so the comparison is against one minute
                            // after the server update time.
                            val latestServerMessage = entity.updateTime + 1000 * 60
                            if (latestLocalMessage.sendTimestamp > latestServerMessage) {
                                emitter.onComplete()
                                completed = true
                            }
                        }
                    }
                    .rx(
                    { duration ->
                        if (!completed) {
                            // This runs only when no batch passed the threshold, so the caller
                            // waits for the full download.
                            emitter.onComplete()
                        }
                        // The room and self streams set different progress flags and report their
                        // duration under different monitor keys.
                        if (isFetchRoomMsg) {
                            entity.isPlaying = true
                            val result = JSONObject().put(
                                    "playback_message_database_duration",
                                    duration
                            )
                            SdkMonitorLogger.report("classroom_playback_service", null, result)
                        } else {
                            entity.isFinished = true
                            val result = JSONObject().put(
                                    "playback_self_message_database_duration",
                                    duration
                            )
                            SdkMonitorLogger.report("classroom_playback_service", null, result)
                        }
                        // Runs after every batch is stored, including when the caller was already
                        // completed early, so the flags and saved entity always reflect the full
                        // download.
                        updateNetworkDisabled(entity)
                        savePlaybackInfoIfNeeded(entity)
                        PlaybackLogger.i("playback messages download finish completely: $duration")
                    }).subscribe({ }, { throwable ->
                        PlaybackLogger.e("playback messages download failed", throwable)
                        // Errors reach the caller only before an early completion, because the
                        // emitter has already terminated after that.
                        if (!completed) {
                            emitter.onError(throwable)
                        }
                    })
        }
    }

    /**
     * Batched room path: the Completable ends only after every batch is inserted. Each decoded
     * message goes to all listeners before filtering, so version messages reach listeners even
     * though they are never stored.
     */
    private fun fetchRoomMessages(entity: PlaybackInfoEntity): Completable {
        val completable = messageNetworkFetcher.fetchPlaybackMessages(entity.roomMessageUrl)
                .flatMapObservable { inputStream -> parseMessages(inputStream) }
                .doOnNext { channelMessage -> dispatchChatMessage(channelMessage) }
                .filter { channelMessage -> isContentMessage(channelMessage) }
                .map { channelMessage -> toEntity(channelMessage) }
                .buffer(50)
                .flatMapCompletable { list -> savePersistedMessages(list) }
                .doOnComplete {
                    entity.isPlaying = true
                    updateNetworkDisabled(entity)
                    savePlaybackInfoIfNeeded(entity)
                }
        // The rx wrapper reports the duration under the room monitor key; the flag updates happen
        // in doOnComplete above.
        return completable.rx(
                { duration ->
                    val result = JSONObject().put("playback_message_database_duration", duration)
                    SdkMonitorLogger.report("classroom_playback_service", null, result)
                }
        ).subscribeOn(Schedulers.io())
    }


    /**
     * Same flow as fetchRoomMessages, but for the user's own stream: each stored entity is tagged
     * with userId, and completion sets isFinished instead of isPlaying.
     */
    private fun fetchSelfMessages(entity: PlaybackInfoEntity): Completable {
        val completable = messageNetworkFetcher.fetchPlaybackMessages(entity.selfMessageUrl)
            .flatMapObservable { inputStream -> parseMessages(inputStream) }
            .doOnNext { channelMessage -> dispatchBoardMessage(channelMessage) }
            .filter { channelMessage -> isContentMessageForPlayback(channelMessage) }
            .map { channelMessage -> toEntity(channelMessage) }
            .doOnNext { messageEntity -> applyUserId(messageEntity) }
            .buffer(50)
            .flatMapCompletable { entityList -> savePersistedMessages(entityList) }
            .doOnComplete {
                entity.isFinished = true
                updateNetworkDisabled(entity)
                savePlaybackInfoIfNeeded(entity)
            }
        return completable.rx(
                { duration ->
                    val result = JSONObject().put("playback_self_message_database_duration", duration)
                    SdkMonitorLogger.report("classroom_playback_service", null, result)
                }
        ).subscribeOn(Schedulers.io())
    }

    /**
     * Decoding starts only when the Observable is subscribed, on whatever thread subscribes.
     */
    private fun parseMessages(inputStream: InputStream): Observable<ChannelMessage> {
        return Observable.create<ChannelMessage> { parseMessageStream(inputStream, it) }
    }

    /**
     * Reads one outer protobuf message and decodes each of its fields as a ChannelMessage until
     * nextTag returns -1. Exceptions thrown here, inside Observable.create, become onError.
     * ProtocolException maps to MsgParseException, and any other throwable, such as an I/O failure
     * mid-download, maps to MsgFetchException. The source is closed on both paths, and onComplete
     * is reached only on success.
     */
    private fun parseMessageStream(inputStream: InputStream,
            emitter: ObservableEmitter<ChannelMessage>) {
        val source = inputStream.source().buffer()
        val reader = ProtoReader(source)
        try {
            val token = reader.beginMessage()
            while (reader.nextTag() != -1) {
                emitter.onNext(ChannelMessage.ADAPTER.decode(reader))
            }
            reader.endMessageAndGetUnknownFields(token)
        } catch (e: Throwable) {
            when (e) {
                is ProtocolException -> throw MsgParseException(e)
                else -> throw MsgFetchException(e)
            }
        } finally {
            source.close()
        }
        emitter.onComplete()
    }

    /**
     * Returns the same list so that the caller can read the last timestamp of the batch. An insert
     * result whose size differs from the batch fails the stream with MsgPersistException.
     */
    private fun persistMessages(messages: List<MessageEntity>): Observable<List<MessageEntity>> {
        return Observable.fromCallable {
            val res = messageDao.insertMessages(messages)
            if (res.size != messages.size) throw MsgPersistException()
            messages
        }
    }

    /**
     * Same check as persistMessages, but without passing the batch on, for the batched paths.
     */
    private fun savePersistedMessages(messages: List<MessageEntity>): Completable {
        return Completable.fromAction {
            val res = messageDao.insertMessages(messages)
            if (res.size != messages.size) throw MsgPersistException()
        }
    }


    /**
     * A msg_id that does not parse as a Long, for example a non-numeric string, is stored with id
     * 0 instead of failing the batch.
     */
    private fun toEntity(channelMessage: ChannelMessage): MessageEntity {
        val msgId = try {
            channelMessage.msg_id.toLong()
        } catch (e: Throwable) {
            0L
        }
        return MessageEntity(
                msgId,
                channelMessage.msg_type,
                channelMessage.send_timestamp,
                channelMessage.room_id,
                channelMessage.payload.toByteArray()
        )
    }

    /**
     * Only messages from the self stream get userId set.
     */
    private fun applyUserId(messageEntity: MessageEntity) {
        messageEntity.userId = userId
    }

    private fun dispatchChatMessage(channelMessage: ChannelMessage) {
        processors.forEach {
            it.onMessage(channelMessage)
        }
    }

    private fun dispatchBoardMessage(channelMessage: ChannelMessage) {
        processors.forEach {
            it.onMessage(channelMessage)
        }
    }

    /**
     * The three filters below apply the same rule: fsm_version and user_state_version messages are
     * excluded from storage.
     */
    private fun isContentMessage(channelMessage: ChannelMessage): Boolean =
            channelMessage.msg_type != "fsm_version" && channelMessage.msg_type != "user_state_version"

    private fun isContentMessageForFetch(channelMessage: ChannelMessage): Boolean =
            channelMessage.msg_type != "fsm_version" && channelMessage.msg_type != "user_state_version"

    private fun isContentMessageForPlayback(channelMessage: ChannelMessage): Boolean =
            channelMessage.msg_type != "fsm_version" && channelMessage.msg_type != "user_state_version"

    /**
     * Looks up the fsm message and the optional user_state message for the given time, restarts
     * every cache at the fsm message's timestamp, and returns those status messages converted.
     */
    override fun loadMessages(startTimeMileSecond: Long): Single<List<ClassroomMessage>> {
        MessageLog.i("prefetch message to cache: $startTimeMileSecond")

        return queryLatestMessage(startTimeMileSecond)
                .rx()
                .doOnSuccess {
                    updateCacheTimestamps(it)

                }.map { it.toChannelMessages() }
    }

    /**
     * The start time is only logged. The result is room messages, then chat messages, then board
     * messages, each up to endTimeMileSecond; the lists are concatenated, not merged by timestamp.
     */
    override fun loadMessagesInRange(startTimeMileSecond: Long,
            endTimeMileSecond: Long): Single<List<ClassroomMessage>> {
        MessageLog.d("getMessages start:$startTimeMileSecond end:$endTimeMileSecond")
        val roomCache = getMessagesFromCache(endTimeMileSecond, cacheManager)
        val chatCache = getMessagesFromCache(endTimeMileSecond, this.chatCache)
        return roomCache.zipWith(chatCache,
                BiFunction { roomMessages: List<ClassroomMessage>, chatMessages: List<ClassroomMessage> ->
                    roomMessages + chatMessages
                })
                .zipWith(
                        getMessagesFromCache(endTimeMileSecond = endTimeMileSecond, cache = boardCache),
                        BiFunction<List<ClassroomMessage>, List<ClassroomMessage>, List<ClassroomMessage>> { t1, t2 ->
                            t1 + t2
                        })
    }

    /**
     * Only notifies listeners; no stored rows are deleted here.
     */
    override fun clearMessages(): Completable = Completable.fromAction {
        processors.forEach {
            it.onCleared()
        }
    }

    /**
     * Drains messages at or before the end time, then asks the cache to prefetch near it. For
     * example, with queued timestamps 100, 200 and 300 and an end of 250, it emits 100 and 200 and
     * leaves 300. The !! assumes that pollMessage returns the item that was just peeked.
     */
    private fun getMessagesFromCache(endTimeMileSecond: Long, cache: MessageCache): Single<List<ClassroomMessage>> {
        return Observable.create<ClassroomMessage> {
            var item = cache.peekMessage()
            while (item != null && item.sendTimestamp <= endTimeMileSecond) {
                item = cache.pollMessage()!!
                it.onNext(item)
                item = cache.peekMessage()
            }
            cache.prefetchNear(endTimeMileSecond)
            it.onComplete()
        }.toList()
    }

    /**
     * A missing fsm message throws NoStatusMsgException, which becomes onError, so the list is
     * never empty on success and the fsm message is always first. The user_state message is
     * optional.
     */
    private fun queryLatestMessage(startTimeMileSecond: Long): Single<List<MessageEntity>> {
        MessageLog.d("PlaybackMessageDataSourceImpl.queryLatestMessage ts=$startTimeMileSecond")
        return Observable.create<MessageEntity> {
            messageDao.getMessage(roomId, "fsm", startTimeMileSecond)?.also { message ->
                it.onNext(message)
            } ?: run {
                throw NoStatusMsgException(startTimeMileSecond)
            }
            messageDao.getMessage(roomId, "user_state", startTimeMileSecond)?.also { message ->
                it.onNext(message)
            }
            it.onComplete()
        }.toList()
    }

    /**
     * data[0] is the fsm message, because queryLatestMessage emits it first or fails.
     */
    private fun updateCacheTimestamps(data: List<MessageEntity>) {
        cacheManager.restartAt(data[0].sendTimestamp)
        chatCache.restartAt(data[0].sendTimestamp)
        boardCache.restartAt(data[0].sendTimestamp)
    }

    private fun List<MessageEntity>.toChannelMessages(): List<ClassroomMessage> = map(MessageMapper::toChannelMessage)

}
