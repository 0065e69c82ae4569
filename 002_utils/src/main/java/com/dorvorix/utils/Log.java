/*
 * Writes timestamped log lines to MDManager.out, rotating that file into the log folder when the
 * class loads and again once more than an hour has passed since the last rotation. Each line
 * starts with the time, the owner's simple class name and the method name. The overloads for
 * SQLException chains and action sequence numbers break their input into such lines through the
 * synchronized showLog. If opening the file fails, lines go to System.err.
 */
package com.dorvorix.utils;

import java.io.File;
import java.io.PrintStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class Log {
    /**
     * Shared with showDate: showLog sets it to the current time just before formatting, so
     * showDate on its own prints whatever time was last set.
     */
    private static GregorianCalendar calendar = new GregorianCalendar();
    private static StringBuffer dateStringBuffer = new StringBuffer();
    /**
     * Time of the last rotation; showLog compares against it to decide when to rotate.
     */
    private static Date curdate=new Date();


    public static PrintStream logfile=null;



    public final static SimpleDateFormat formatter      = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS");
    public final static SimpleDateFormat formatterFilename = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss");

    static{
        initDate();
    }

    /**
     * Closes the current stream, moves an existing MDManager.out aside under a timestamped name
     * and opens a fresh MDManager.out, so each call starts a new file.
     */
    public final static void initDate(){
       try{
            curdate=new Date();
            if (logfile!=null){
                try{
                  logfile.close();
                }catch(Exception ex){}
            }
            
            File oldFile=new File("MDManager.out");
            if (oldFile.exists()){
                File rotateFile=new File("log" + File.separatorChar+"MDManager_"+showDateFileName(curdate)+".txt");
                int rotateIndex=1;
                // On a name clash a three-digit suffix is tried, counting up until a free name is
                // found: index 1 becomes _001 and 12 becomes _012.
                while(rotateFile.exists()){
                    String rotateIndexString=(""+rotateIndex);
                    if (rotateIndexString.length()<2) rotateIndexString="0"+rotateIndexString;
                    if (rotateIndexString.length()<3) rotateIndexString="0"+rotateIndexString;
                    rotateFile=  new File("log" + File.separatorChar  +"MDManager_"+showDateFileName(curdate)+"_"+rotateIndexString+".txt");
                    rotateIndex++;
                }

                // The log folder is made first, so the rename does not fail and leave the old file
                // to be overwritten.
                rotateFile.getParentFile().mkdirs();
                oldFile.renameTo(rotateFile);
                
            }
            logfile=new PrintStream("MDManager.out");
      }catch(Exception ex ){
          // without a file showLog writes to System.err
          logfile=null;
          ex.printStackTrace();
      }
    }


    /**
     * Builds a time-only stamp such as 09:05:03,007 from the calendar.
     */
    public final static String showDate(){
        dateStringBuffer.setLength(0);

        int hour   =calendar.get(calendar.HOUR_OF_DAY);
        int minute =calendar.get(calendar.MINUTE);

        int second =calendar.get(calendar.SECOND);
        int milli  = calendar.get(calendar.MILLISECOND);

        if (hour<10)  dateStringBuffer.append('0');
        dateStringBuffer.append(hour);
        dateStringBuffer.append(':');

        if (minute<10)  dateStringBuffer.append('0');
        dateStringBuffer.append(minute);
        dateStringBuffer.append(':');

        if (second<10)  dateStringBuffer.append('0');
        dateStringBuffer.append(second);
         dateStringBuffer.append(',');

        // Milliseconds are zero-padded to three digits: 7 becomes 007 and 45 becomes 045.
        if (milli<100) dateStringBuffer.append('0');
        if (milli< 10) dateStringBuffer.append('0');
        dateStringBuffer.append(milli);
        return dateStringBuffer.toString();
    }

    public final static String showDateFileName(Date date){
        return formatterFilename.format(date);
    }

    /*------------------------------------------------------------------------*/
    public final static synchronized void showLog(Object owner,String method,String message){
             long curmills=System.currentTimeMillis();
             calendar.setTimeInMillis(System.currentTimeMillis());
             // 60*60*1000 ms is one hour; once the file is older than that, it is rotated before
             // this line is written.
             if ((curmills-curdate.getTime())>60*60*1000 /*hour passed: rotate */){
                 initDate();
                 curdate=new Date();                 
             }

             // Each embedded line break gets the same time, class and method prefix, so every
             // physical line in the file is tagged; carriage returns are then dropped.
             message=message.replaceAll("\n", "\n"+showDate()+"::"+owner.getClass().getSimpleName()+"."+method+", ");
             message=message.replaceAll("\r", "");
            (logfile != null ? logfile : System.err).println(showDate()+"::"+owner.getClass().getSimpleName()+"."+method+", "+message);
    }

    /**
     * Logs each exception in the getNextException chain as four lines: a header, the message, the
     * SQL state and the vendor error code.
     */
    public final static void showLog(Object owner,String method,SQLException sqle){

         while (sqle != null) {
             showLog(owner, method, "SQL ERROR:");
             showLog(owner, method, "\tMessage: " + sqle.getMessage());
             showLog(owner, method, "\tSQLState: " + sqle.getSQLState());
             showLog(owner, method, "\tErrorCode: " + sqle.getErrorCode());
             sqle = sqle.getNextException();
         }
    }

    /**
     * Splits on newlines and logs each piece separately, prefixed with the action sequence number
     * and stripped of carriage returns.
     */
    public final static void showLog(Object owner, String method,int action_seq, String message) {
      String[] messages=message.split("\n");
      for (int i=0;i<messages.length;i++)
        showLog(owner,method,"Action seq:"+action_seq+ " Message:"+messages[i].replaceAll("\r", ""));
    }

    /**
     * Reopens the log and writes 29 sample lines; the owner is a String, so the lines show String
     * as the class.
     */
    public static void main(String[] args){
        initDate();
        for(int i = 1; i<30; i++){
            Log.showLog(" ", "dfdf", "preved");
        }
    }

}
