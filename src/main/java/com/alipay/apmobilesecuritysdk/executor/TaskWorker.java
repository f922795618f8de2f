package com.alipay.apmobilesecuritysdk.executor;

/**
 * Runs the runner's queued tasks one at a time in submit order, and ends when the queue is empty.
 */
final class TaskWorker implements Runnable {
    private final SerialTaskRunner runner;

    TaskWorker(SerialTaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        while (true) {
            Runnable task;
            synchronized (runner) {
                task = runner.tasks.poll();
                if (task == null) {
                    // Cleared under submit's lock, so a later submit starts a new worker
                    runner.thread = null;
                    return;
                }
            }
            task.run();
        }
    }
}
