/*
 * Queues runnables on a shared singleton and starts a TaskWorker thread when none is recorded,
 * passing this runner.
 */
package com.alipay.apmobilesecuritysdk.executor;

import java.util.LinkedList;

/**
 * 任务执行类
 */
public final class SerialTaskRunner {
    private static SerialTaskRunner instance = new SerialTaskRunner();
    Thread thread = null;
    LinkedList<Runnable> tasks = new LinkedList<Runnable>();

    public static SerialTaskRunner getInstance() {
        return instance;
    }

	/**
	 * Synchronized, so that adding to the unsynchronized LinkedList and checking thread cannot
	 * interleave and start two workers.
	 */
	public final synchronized void submit(Runnable runnable) {
		tasks.add(runnable);

		if (thread == null) {
			thread = new Thread(new TaskWorker(this));
			thread.start();
		}

	}
}
