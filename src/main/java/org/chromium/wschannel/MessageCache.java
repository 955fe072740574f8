/*
 * Keeps a bounded, thread-safe FIFO of messages, each stamped with the time it was added. enqueue
 * adds the message, purges stale entries, then trims the oldest entry if the cache is still over
 * maxSize. Callers read the contents through iterator and size.
 */
package org.chromium.wschannel;

import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

class MessageCache {
    private final ConcurrentLinkedQueue<TimedMessage> messages = new ConcurrentLinkedQueue<>();
    private final int maxSize;
    private final int expireSeconds;

    /**
     * The ConcurrentLinkedQueue iterator is weakly consistent, so it does not fail on concurrent
     * enqueues or removals.
     */
    public Iterator<TimedMessage> iterator(){
        return messages.iterator();
    }

    public int size(){
        return messages.size();
    }

    private void removeExpired(){
        Iterator<TimedMessage> iterator = messages.iterator();
        long now =  System.currentTimeMillis();
        while(iterator.hasNext()){
            TimedMessage message = iterator.next();
            // Age is truncated to whole seconds. With expireSeconds 60, an age of 60999 ms gives
            // 60 and is kept, while 61000 ms gives 61 and is removed.
            if((now - message.getTimestamp()) / 1000 > expireSeconds){
                iterator.remove();
                if (Logger.debug()) {
                    Logger.d("CronetFrontierConnection","Remove expired message:" + message.getMessage().toString());
                }
            }
        }
    }


    public void enqueue(WsChannelMsg message){
        messages.add(new TimedMessage(System.currentTimeMillis(),message));
        // Expired entries are only purged once the cache is half full
        if(messages.size() > maxSize / 2){
            removeExpired();
        }
        // Only the single oldest entry is polled per enqueue, which is enough because each call
        // adds just one message.
        if(messages.size() > maxSize){
            Log.d("CronetFrontierConnection","poll message:" + messages.poll().toString());
        }
    }

    public MessageCache(int maxSize,int expireSeconds){
        this.maxSize = maxSize;
        this.expireSeconds = expireSeconds;
    }
}
