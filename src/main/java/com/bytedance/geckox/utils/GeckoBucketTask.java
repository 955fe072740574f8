package com.bytedance.geckox.utils;

/**
 * A task of a bucket: GeckoThreadPoolExecutor runs the tasks of one bucket one after another.
 */
public abstract class GeckoBucketTask implements Runnable {
    private final int bucket;

    public GeckoBucketTask(int bucket) {
        this.bucket = bucket;
    }

    public int getBucket() {
        return bucket;
    }
}
