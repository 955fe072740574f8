package com.bytedance.bdinstall;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the maker's install SDK (not served): the threads an app hands the SDK for one key;
 * a null part keeps the default.
 */
public class ThreadConfig {
    public Executor executor;
    public ExecutorService executorService;
    public Looper looper;
}
