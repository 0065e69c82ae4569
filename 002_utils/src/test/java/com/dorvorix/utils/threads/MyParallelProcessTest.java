/*
 * Checks that MyParallelProcess's runner thread ends after stopThread even though processed keeps
 * returning true. Also checks that stopping and then starting again straight away leaves only one
 * thread calling processed.
 */
package com.dorvorix.utils.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

public class MyParallelProcessTest {

    @Test
    public void busyWorkerEndsAfterStop() throws Exception {
        MyParallelProcess worker = new MyParallelProcess("busy", 1000) {
            long steps;

            public void processStarted() {
            }

            // Returning true on every step with no pause keeps the loop busy until it is stopped.
            public boolean processed() {
                steps++;
                return true;
            }

            public void processStoped() {
            }
        };
        worker.startThread();
        Thread.sleep(500);
        worker.stopThread();
        // The timed join makes the test fail rather than hang if the runner never ends.
        worker.runner.join(3000);
        assertFalse(worker.runner.isAlive());
    }

    @Test
    public void restartWhileBusyKeepsOneWorker() throws Exception {
        final Set<Thread> workers = ConcurrentHashMap.newKeySet();
        MyParallelProcess worker = new MyParallelProcess("restart", 1000) {
            public void processStarted() {
            }

            public boolean processed() {
                workers.add(Thread.currentThread());
                try {
                    // Each step lasts about 50 ms, so the stop call usually lands in the middle of
                    // a step.
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                }
                return true;
            }

            public void processStoped() {
            }
        };
        worker.startThread();
        Thread.sleep(120);
        worker.stopThread();
        // Restarts at once, while the old runner may still be inside its last step.
        worker.startThread();
        // the stopped runner ends its last step and does not go on beside the new one
        Thread.sleep(150);
        // By now the old runner has finished any step it was in, so clearing the set leaves only
        // threads that keep stepping after this point.
        workers.clear();
        Thread.sleep(300);
        worker.stopThread();
        // Exactly one thread called processed during those 300 ms.
        assertEquals(1, workers.size());
    }
}
