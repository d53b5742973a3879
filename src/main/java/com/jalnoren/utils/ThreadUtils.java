/*
 * Queues runnables on the main looper; post returns at once and the runnable runs later, even when
 * called from the main thread.
 */
package com.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
