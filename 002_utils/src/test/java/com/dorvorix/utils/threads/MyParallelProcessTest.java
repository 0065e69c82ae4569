package com.dorvorix.utils.threads;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MyParallelProcessTest {

    @Test
    public void busyWorkerEndsAfterStop() throws Exception {
        MyParallelProcess worker = new MyParallelProcess("busy", 1000) {
            long steps;

            public void processStarted() {
            }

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
        worker.runner.join(3000);
        assertFalse(worker.runner.isAlive());
    }
}
