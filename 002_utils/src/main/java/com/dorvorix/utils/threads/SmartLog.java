/*
 * Prints log lines to standard output and drops any line whose level is below currentLogLevel.
 * Each public logit wrapper passes stack index 3 to one of two private synchronized builders. Each
 * builder reads the current thread's stack to name the code that called the wrapper and the method
 * above that. Each wrapper catches any exception and prints it, so logging does not throw back to
 * its caller.
 */
package com.dorvorix.utils.threads;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class for comfort and safe logging
 */

public class SmartLog
{

    public static final int LOG_TRACE_LEVEL_1 = 1;
    public static final int LOG_DEBUG_LEVEL_2 = 2;
    public static final int LOG_OPERATION_LEVEL_3 = 3;
    public static String LOG_START = "start";
    public static String LOG_STOP = "stop";


    public static String folder = "";
    /**
     * The default of 3 drops levels 1 and 2; the plain-string logit uses 5 and the exception logit
     * uses 6, so both print unless this is raised above them.
     */
    public static int currentLogLevel = LOG_OPERATION_LEVEL_3;

    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour.
     */
    public static int logTimeOut = 1000 * 60 * 60;


    static SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");


    /**
     * The lock is on the class, so lines from different threads do not interleave and only one
     * thread at a time uses the shared SimpleDateFormat, which is not thread-safe.
     */
    private static synchronized void logit(int level, String logstring, int stackLevel)
    {
        if (level < currentLogLevel) return;
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // format is a non-final static field; if it is set to null, every call returns here and
        // prints nothing.
        if (format == null)
        {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append((format.format(new Date())));
        buffer.append("::");
        buffer.append(Thread.currentThread());
        buffer.append("::");
        buffer.append(level);
        buffer.append("::");
        // Adds one dash per stack frame, so deeper calls get a longer bar; a stack 12 frames deep
        // gives 12 dashes.
        for (int i = 0; i < elements.length; i++)
        {
            buffer.append('-');
        }
        // Frame stackLevel+1 is the method that called the logging code; when the stack is too
        // short to hold it, a fixed placeholder is printed in its place.
        if (stackLevel + 1 < elements.length)
        {
            buffer.append(getShortName(elements[stackLevel + 1].getClassName()));
            buffer.append(".");
            buffer.append(elements[stackLevel + 1].getMethodName());
            buffer.append("::");
        }
        else
        {
            buffer.append("---<>---::");
        }
        // On a JVM that keeps every frame, with stackLevel 3, frame 0 is getStackTrace, frame 1 is
        // this builder, frame 2 is the public wrapper and frame 3 is the code that called it.
        buffer.append(getShortName(elements[stackLevel].getClassName()));
        buffer.append(".");
        buffer.append(elements[stackLevel].getMethodName());
        buffer.append("::");
        buffer.append(logstring);
        System.out.println(buffer.toString());
    }



    private static synchronized void logit(int level, int stackLevel, Object... logstring)
    {
        if (level < currentLogLevel) return;
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (format == null)
        {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append((format.format(new Date())));
        buffer.append("::");
        buffer.append(Thread.currentThread());
        buffer.append("::");
        buffer.append(level);
        buffer.append("::");
        for (int i = 0; i < elements.length; i++)
        {
            buffer.append('-');
        }
        if (stackLevel + 1 < elements.length)
        {
            buffer.append(getShortName(elements[stackLevel + 1].getClassName()));
            buffer.append(".");
            buffer.append(elements[stackLevel + 1].getMethodName());
            buffer.append("::");
        }
        else
        {
            buffer.append("---<>---::");
        }
        buffer.append(getShortName(elements[stackLevel].getClassName()));
        buffer.append(".");
        buffer.append(elements[stackLevel].getMethodName());
        buffer.append("::");

        // The parts are appended with no separator, so logit(3, "n=", 5) prints "n=5".
        for (int i=0;i<logstring.length;i++)
        {
            buffer.append(logstring[i]);
        }

        System.out.println(buffer.toString());
    }


    static String getShortName(String st)
    {
        // lastIndexOf gives -1 when there is no dot, so substring(0) keeps the whole name;
        // "com.a.B" gives "B".
        int lastpos = st.lastIndexOf('.');
        return st.substring(lastpos + 1);
    }

    public static void logit(Exception ex)
    {
        try
        {
            // The message and each trace frame go out as separate level-6 lines, each tagged with
            // the code that called this method.
            logit(6, ex.getClass().getName() + ":" + ex.getMessage(), 3);
            StackTraceElement[] trace = ex.getStackTrace();
            for (int i = 0; i < trace.length; i++)
            {
                StackTraceElement stackTraceElement = trace[i];
                logit(6, "\t at " + stackTraceElement.toString(), 3);
            }
        }
        catch (Exception ex2)
        {
            // If logging the exception fails, both the original exception and the new one are
            // printed to standard error.
            ex.printStackTrace();
            ex2.printStackTrace();
        }
    }


    public static void logit(int level, String logstring)
    {
        try
        {
            logit(level, logstring, 3);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void logit(int level, Object ... logstring)
    {
        try
        {
            logit(level, 3, logstring);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    public static void logitStart(int level)
    {
        try
        {
            logit(level, "Start", 3);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void logitStop(int level)
    {
        try
        {
            logit(level, "Stop", 3);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    public static void logit(String logstring)
    {
        try
        {
            logit(5, logstring, 3);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
