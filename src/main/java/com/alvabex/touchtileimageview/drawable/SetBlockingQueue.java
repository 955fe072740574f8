package com.alvabex.touchtileimageview.drawable;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A FIFO blocking queue that holds each element once: adding an element equal to one already
 * waiting is refused, so a tile is queued for decoding only once.
 */
class SetBlockingQueue<E> extends LinkedBlockingQueue<E> {

    @Override
    public synchronized boolean offer(E e) {
        return !contains(e) && super.offer(e);
    }

    @Override
    public boolean add(E e) {
        return offer(e);
    }

    @Override
    public synchronized void put(E e) throws InterruptedException {
        if (!contains(e)) {
            super.put(e);
        }
    }
}
