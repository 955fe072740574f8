package com.edu.classroom.doodle.converter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The doodle's work thread: board switches, received states and pages run on it one after
 * another, in the order they were handed in.
 */
public final class DoodleExecutor {
    private static final DoodleExecutor INST = new DoodleExecutor();

    private final ExecutorService executor =
            Executors.newSingleThreadExecutor(r -> new Thread(r, "doodle_executor"));

    private DoodleExecutor() {
    }

    public static DoodleExecutor getInst() {
        return INST;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
