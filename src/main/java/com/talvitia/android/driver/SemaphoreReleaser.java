package com.talvitia.android.driver;

import java.util.concurrent.Semaphore;

/**
 * Computes the runner's result on the main thread, then lets the waiting thread go on.
 */
class SemaphoreReleaser implements Runnable {

    final MainThreadRunner runner;
    final Semaphore semaphore;

    SemaphoreReleaser(MainThreadRunner runner, Semaphore semaphore) {
        this.runner = runner;
        this.semaphore = semaphore;
    }

    @Override
    public void run() {
        try {
            runner.storeResult();
        } finally {
            semaphore.release();
        }
    }
}
