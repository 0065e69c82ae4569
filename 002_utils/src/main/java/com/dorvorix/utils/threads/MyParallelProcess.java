/*
 * Runs a subclass's repeated work on its own thread: startThread creates a runner, whose run calls
 * processStarted once, then calls processed over and over until the process is switched off, and
 * finally hands processStoped to a fresh thread. The volatile processAlive and runner are shared
 * by callers and the runner. The loop goes on only while the flag is set and this thread is still
 * the runner, so stopThread and selfStop just clear the flag and the runner leaves at its next
 * check.
 */
package com.dorvorix.utils.threads;

public abstract class MyParallelProcess implements Runnable
{


    volatile boolean processAlive = false;
    volatile Thread runner;
    private String processName;

    int msRegular = 1000;


    public MyParallelProcess(String _processName, int _msRegular)
    {
        processName = _processName;
        msRegular = _msRegular;
    }


    public void startThread()
    {
        // Checking the flag and setting the new runner under one lock means two concurrent calls
        // cannot both start a thread.
        synchronized (this)
        {
            if (processAlive)
            {
                System.out.println("Process " + getProcessName() + " already ON");
                return;
            }
            // A runner stopped a moment ago sees it is no longer the runner and ends
            runner = new Thread(this);
            processAlive = true;
        }
        runner.start();
    }


    public void stopThread()
    {

        try
        {
            synchronized (this)
            {
                if (!processAlive)
                {
                    System.out.println("Process " + getProcessName() + " already OFF");
                    return;
                }
                System.out.println(getProcessName() + " start shutdown");
                // Only the flag is cleared and nothing waits here; a caller that must wait for the
                // runner to end calls waitForEnd.
                processAlive = false;
            }
            System.out.println(getProcessName() + " finished shutdown");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }


    public void waitForEnd()
    {
        try
        {
            if (runner != null) runner.join();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void run()
    {
        processStarted();

        try
        {
            while (processAlive && runner == Thread.currentThread())
            {
                try
                {
                    // A true result means more work is ready, so processed is called again at once
                    // without sleeping.
                    if (processed()) continue;
                    sleep(msRegular);
                }
                catch (Exception ex)
                {
                    processAlive = false;
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // Only the current runner clears the flag, so an old runner ending late cannot switch
            // off a newer one.
            if (runner == Thread.currentThread()) processAlive = false;
        }
        // processStoped runs on its own thread, so waitForEnd can return before processStoped
        // finishes.
        Thread selfStop = new Thread()
        {
            public void run()
            {
                processStoped();
            }
        };
        selfStop.start();

    }


    public void selfStop()
    {

        // This write is not locked, and processed may call it to end its own loop.
        processAlive = false;
    }


    public abstract void processStarted();

    public abstract boolean processed();

    public abstract void processStoped();


    public String getProcessName()
    {
        return processName;
    }

    public void setProcessName(String processName)
    {
        this.processName = processName;
    }


    // Sleeps in short steps so that stopping the process ends the wait early
    public void sleep(long time) throws InterruptedException
    {
        long waketime = System.currentTimeMillis() + time;
        while (processAlive && runner == Thread.currentThread())
        {
            if (System.currentTimeMillis() > waketime)
            {
                return;
            }
            // With time 2500, each step is 1000 ms: the checks near 0, 1000 and 2000 ms find time
            // left, and the one near 3000 returns, so a wait can overrun by up to one step.
            Thread.sleep(Math.min(1000L, time));
        }
    }

}
