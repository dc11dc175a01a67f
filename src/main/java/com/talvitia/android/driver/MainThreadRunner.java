package com.talvitia.android.driver;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.Semaphore;

public abstract class MainThreadRunner {

    private Object result;
    private final Activity activity;

    /**
     * Nothing is computed here: getResult runs compute() once the subclass is set up.
     */
    public MainThreadRunner(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException();
        }
        this.activity = activity;
    }

    void storeResult() {
        result = compute();
    }

    private void runOnMainThread(Activity activity) {
        Semaphore semaphore = new Semaphore(1, true);
        // Takes the only permit, so the second acquire blocks until the permit comes back.
        acquireSemaphore(semaphore);
        activity.runOnUiThread(new SemaphoreReleaser(this, semaphore));
        awaitAndRelease(semaphore);
    }

    private static void acquireSemaphore(Semaphore semaphore) {
        try {
            semaphore.acquire();
        } catch (InterruptedException interruptedexception) {
            // The wait still ends only with the permit; the interrupt stays set for the caller.
            semaphore.acquireUninterruptibly();
            Thread.currentThread().interrupt();
        }
    }

    private static void awaitAndRelease(Semaphore semaphore) {
        acquireSemaphore(semaphore);
        semaphore.release();
    }

    public abstract Object compute();

    /**
     * Runs compute() on the main thread and returns its result. On the main thread compute runs
     * directly; posting and then blocking there would deadlock.
     */
    public Object getResult() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            storeResult();
        } else {
            runOnMainThread(activity);
        }
        return result;
    }
}
