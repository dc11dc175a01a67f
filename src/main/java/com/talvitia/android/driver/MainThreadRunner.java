package com.talvitia.android.driver;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.Semaphore;

public abstract class MainThreadRunner {

    private Object result;

    /**
     * compute() runs inside this constructor, so subclass fields it reads must be assigned before
     * super is called.
     */
    public MainThreadRunner(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException();
        }
        // On the main thread compute runs directly; posting and then blocking there would
        // deadlock.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            storeResult();
        } else {
            runOnMainThread(activity);
        }
    }

    private void storeResult() {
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
            // Do nothing
        }
    }

    private static void awaitAndRelease(Semaphore semaphore) {
        acquireSemaphore(semaphore);
        semaphore.release();
    }

    public abstract Object compute();

    public Object getResult() {
        return result;
    }
}
