/*
 * Submits four tasks to the shared SerialTaskRunner and expects them to finish in submit order on
 * one thread. It then waits for that thread to end and expects a fifth submit to run too.
 */
package com.alipay.apmobilesecuritysdk.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class SerialTaskRunnerTest {
    /**
     * Synchronized because tasks add from the runner's thread while the test thread reads. JUnit
     * makes a new instance per test, so both lists start empty.
     */
    private final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
    private final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());

    private Runnable task(final int n) {
        return new Runnable() {
            @Override
            public void run() {
                threads.add(Thread.currentThread());
                try {
                    // Task 0 sleeps 50 ms, so if tasks overlapped, 1 to 3 would finish before it
                    // and the order check would fail.
                    Thread.sleep(n == 0 ? 50 : 0);
                } catch (InterruptedException e) {
                }
                order.add(n);
            }
        };
    }

    private void waitFor(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (order.size() < n) {
            if (System.currentTimeMillis() > end) {
                fail("ran only " + order);
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void tasksRunOneAtATimeInSubmitOrderAndAfterTheQueueRanDry() throws Exception {
        SerialTaskRunner runner = SerialTaskRunner.getInstance();
        for (int i = 0; i < 4; i++) {
            runner.submit(task(i));
        }
        waitFor(4);
        assertEquals(Arrays.asList(0, 1, 2, 3), order);
        assertEquals(1, new HashSet<Thread>(threads).size());

        // Once the worker has ended, a new submit starts another
        long end = System.currentTimeMillis() + 20000;
        // TaskWorker returns once the queue is empty, so the first thread ends; the wait is
        // bounded at 20 s.
        while (threads.get(0).isAlive() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        runner.submit(task(4));
        waitFor(5);
        assertEquals(Integer.valueOf(4), order.get(4));
    }
}
