/*
 * Background work goes to a cached pool that reuses idle threads. Main-thread work is always
 * posted to the main looper, so it runs later even when called from the main thread.
 */
package games.my.mrgs.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class MRGSThreadUtil {
    private static final Executor background = Executors.newCachedThreadPool();

    public static void invokeInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public static void invokeInUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
