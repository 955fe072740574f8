package com.bytedance.apm.thread;

import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.LinkedTransferQueue;

public class TaskThread {

    private final BlockingQueue<Runnable> queue;

    private final Thread thread;

    public void start() {
        thread.start();
    }

    public final boolean enqueue(Runnable task) {
        return queue.offer(task);
    }

    public TaskThread(String name) {

        // LinkedTransferQueue is used only above API 21; both queues are unbounded, so offer()
        // always returns true.
        if (Build.VERSION.SDK_INT > 21) {
            queue = new LinkedTransferQueue<>();
        } else {
            queue = new LinkedBlockingQueue<>();
        }

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker never exits; an interrupt is only logged and the loop keeps taking
                // tasks, and a runtime exception thrown by a task is only logged as well.
                while (true) {
                    try {
                        Runnable runnable = queue.take();
                        runnable.run();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, name);
    }
}
