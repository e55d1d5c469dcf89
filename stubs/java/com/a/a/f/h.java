/*
 * Stand-in for the outside HTTP library (com.a.a): a request queue that sends on worker threads and
 * answers on the main looper; e() stops it, so no later answer is delivered.
 */
package com.a.a.f;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class h {
    private final ExecutorService workers;
    private volatile boolean stopped;

    public h(int threads) {
        workers = Executors.newFixedThreadPool(threads, task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void a(int what, g request, d<String> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.a(what));
        workers.execute(() -> {
            Runnable answer;
            try {
                i<String> response = new i<>(request.send());
                answer = () -> listener.a(what, response);
            } catch (Exception e) {
                i<String> response = new i<>(String.valueOf(e));
                answer = () -> listener.b(what, response);
            }
            Runnable delivered = answer;
            main.post(() -> {
                if (!stopped) {
                    delivered.run();
                    listener.b(what);
                }
            });
        });
    }

    public void e() {
        stopped = true;
        workers.shutdownNow();
    }
}
