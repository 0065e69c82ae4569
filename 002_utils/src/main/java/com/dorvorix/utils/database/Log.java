/*
 * Writes timestamped log lines to MDManager.out in the working directory, or to System.err when no
 * file could be opened. All state is static. initDate moves an existing MDManager.out into the log
 * folder under a time-based name and opens a fresh file. The static initializer runs it once, and
 * showLog runs it again when more than an hour has passed since the last rotation. Each line is
 * stamped with the time from a shared calendar, the caller's simple class name and the method
 * name. The SQLException and action-sequence overloads split their input into several such lines.
 */
package com.dorvorix.utils.database;

import java.io.File;
import java.io.PrintStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class Log {
	// producing human readable date/time strings
	
	private static GregorianCalendar calendar=new GregorianCalendar();
	/**
	 * Reused by showDate, which clears it on each call, so only the returned String keeps its
	 * text.
	 */
	private static StringBuffer dateStringBuffer = new StringBuffer();
	/**
	 * Time of the last rotation; showLog compares the clock against it to decide when to rotate
	 * again.
	 */
	private static Date curdate=new Date();
	/**
	 * Public, so other code can read or replace the stream; showLog falls back to System.err
	 * whenever it is null.
	 */
	public static PrintStream logfile=null;
	
	/**
	 * Closes the current stream before renaming and then recreates MDManager.out; any exception
	 * along the way leaves logfile null.
	 */
	public final static void initDate(){
		try {
			curdate=new Date();
			if (logfile!=null){
				try {
					logfile.close();
				} catch (Exception e) {
					// nop
				}
			}
			File oldfile = new File("MDManager.out");
			if (oldfile.exists()){
				// Target name uses the current time, e.g. log/MDManager_2020_01_31__14_05_09.txt.
				File newfile = new File("log" + File.separatorChar + "MDManager_" + Log.showDateFileName(curdate)+".txt");
				// Finds the first free name by adding a three-digit counter: i=1 gives _001, i=12
				// gives _012 and i=123 stays _123.
				int i = 1;
				while (newfile.exists()) {
					String num = ""+i;
					if (num.length()<2){
						num = "0"+num;
					}
					if (num.length()<3){
						num = "0"+num;
					}
					newfile = new File("log" + File.separatorChar + "MDManager_" + Log.showDateFileName(curdate) + "_" + num + ".txt");
					i++;
				}
				// The log folder is made first, so the rename does not fail and leave the old file
				// to be truncated by the new PrintStream below.
				newfile.getParentFile().mkdirs();
				oldfile.renameTo(newfile);
			}
			// Creates or empties MDManager.out in the working directory, not in the log folder.
			logfile = new PrintStream("MDManager.out");
			
		} catch (Exception e) {
			// without a file showLog writes to System.err
			logfile = null;
			e.printStackTrace();
		}
		
	}

    /**
     * Formats the shared calendar as HH:mm:ss,SSS with zero padding, e.g. 9 h 5 min 3 s 7 ms gives
     * 09:05:03,007. It never reads the clock itself, so it reports the time last set by showLog.
     */
    public static final String showDate() {
	    dateStringBuffer.setLength(0);
	    int dhr=calendar.get(GregorianCalendar.HOUR_OF_DAY);
	    int dmi=calendar.get(GregorianCalendar.MINUTE);
	    int dsc=calendar.get(GregorianCalendar.SECOND);
	    int dms=calendar.get(GregorianCalendar.MILLISECOND);
	    
	    if (dhr<10) dateStringBuffer.append('0');
	    dateStringBuffer.append(dhr);
	    dateStringBuffer.append(':');
	    if (dmi<10) dateStringBuffer.append('0');
	    dateStringBuffer.append(dmi);
	    dateStringBuffer.append(':');
	    if (dsc<10) dateStringBuffer.append('0');
	    dateStringBuffer.append(dsc);
	    dateStringBuffer.append(',');
	    if (dms<100) dateStringBuffer.append('0');
	    if (dms<10) dateStringBuffer.append('0');
	    dateStringBuffer.append(dms);
	    
	    return dateStringBuffer.toString();
	}

    public final static SimpleDateFormat formatter = new SimpleDateFormat(
    "dd-MM-yyyy HH:mm:ss:SSS"); 
    public final static SimpleDateFormat formatterFilename = new SimpleDateFormat(
    "yyyy_MM_dd__HH_mm_ss"); 

	// must run after the formatters are set, initDate uses formatterFilename
	static{
		Log.initDate();
	}
    
    public final static String showDateFileName(Date date) {
    	return formatterFilename.format(date);
    }
    /**
     * Show the message in common log file
     * @param aCaller
     * @param aMethodName
     * @param aMsg
     */
    public final static synchronized void showLog(final Object aCaller,final String aMethodName, String aMsg){
        // 60*60*1000 is 3,600,000 ms, so a call 61 minutes after the last rotation rotates before
        // writing.
        long curmills=System.currentTimeMillis();
        // Sets the shared calendar that showDate reads, so both prefixes built below carry this
        // one time.
        calendar.setTimeInMillis(System.currentTimeMillis());
		if (curmills-curdate.getTime()>60*60*1000){
			initDate();
			curdate=new Date();
		}
		// Every line after a newline gets the same prefix as the first line, so a two-line message
		// gives two stamped lines. aCaller must not be null, because its class name is read.
		aMsg = aMsg.replaceAll("\n","\n"+Log.showDate()+"::"+aCaller.getClass().getSimpleName()+"."+aMethodName+", ");
		aMsg = aMsg.replaceAll("\r","");
		(logfile != null ? logfile : System.err).println(Log.showDate()+"::"+aCaller.getClass().getSimpleName()+"."+aMethodName+", "+aMsg);
    }

    /**
     * Logs four lines for each exception in the getNextException chain; a null argument logs
     * nothing.
     */
    public final static void showLog(Object aCaller,String aMethodName, SQLException sqle){
	    for (;sqle!=null;sqle=sqle.getNextException()){
	        Log.showLog(aCaller,aMethodName,"SQL ERROR:");
	        Log.showLog(aCaller,aMethodName,"\tMessage: " + sqle.getMessage());
	        Log.showLog(aCaller,aMethodName,"\tSQLState: " + sqle.getSQLState());
	        Log.showLog(aCaller,aMethodName,"\tErrorCode: " + sqle.getErrorCode());
	    }
	}

	/**
	 * Logs each newline-separated piece on its own: seq 5 with "a\nb" gives "Action seq:5
	 * Message:a" and "Action seq:5 Message:b". split drops trailing empty pieces.
	 */
	public final static void showLog(Object aCaller,final String aMethodName,int action_seq, String message) {
		String[] messages = message.split("\n");
		for (int i=0;i<messages.length;i++){ 
			showLog(aCaller,aMethodName,"Action seq:"+action_seq+" Message:"+messages[i].replaceAll("\r",""));
		}
	}


	/**
	 * This initDate rotates again right after class loading, moving the MDManager.out the static
	 * initializer just created. The loop then writes 29 lines with a String caller.
	 */
	public static void main(String[] args) {
		Log.initDate();
		for (int i=1;i<30;i++){
			Log.showLog(" ", "dfdf", "preved");	
		}
		
	}
	
}
