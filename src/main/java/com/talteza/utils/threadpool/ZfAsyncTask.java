/*
 * Runs doInBackground on a static fixed thread pool shared by every subclass and instance, then
 * posts the result to the main looper, where onPostExecute runs. Each execute call submits its own
 * independent job.
 */
package com.talteza.utils.threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用法同 AsyncTask：doInBackground 在共享线程池中执行，结果通过主线程 Handler 交给 onPostExecute。
 */
public abstract class ZfAsyncTask<Params, Progress, Result> {
    /**
     * The pool size is the processor count clamped to 2..4: one core gives 2 threads, 3 cores give
     * 3, and 8 cores give 4.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(
            Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4)));
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                // The result is held in a final local so the main-thread runnable can read it;
                // onPostExecute never runs on a pool thread.
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
