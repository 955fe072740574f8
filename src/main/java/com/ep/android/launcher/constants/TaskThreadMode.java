package com.ep.android.launcher.constants;

/**
 * Where and when the scheduler runs a launch task.
 */
public enum TaskThreadMode {
    /** Runs as soon as it is submitted, before Launcher.start; inline on the main thread. */
    RUN_WITHOUT_LAUNCHER,
    /** Runs at Launcher.start, inline when started on the main thread. */
    MAIN_RIGHT_NOW,
    /** Posted to the main looper at Launcher.start. */
    MAIN_POST,
    /** Runs on the CPU pool. */
    CPU_INTENSIVE,
    /** Runs on the IO pool. */
    IO_INTENSIVE,
    /** Posted to the main looper in the main process; inline on the main thread elsewhere. */
    MIX_POST_FOR_MAIN_PROCESS,
    /** Runs on the CPU pool in the main process; inline on the main thread elsewhere. */
    MIX_CPU_FOR_MAIN_PROCESS,
    /** Runs on the IO pool in the main process; inline on the main thread elsewhere. */
    MIX_IO_FOR_MAIN_PROCESS
}
