/*
 * Input stream wrapper that adds up the bytes returned by the bulk read and pushes the running
 * total into a PProgress bar once one is set. ClientSession.sendReceive wraps the HTTP response in
 * it and attaches the bar after the header packet, so the header's bytes are in the count too.
 */
package com.dorvorix.utils.tcputil;

import com.dorvorix.utils.PProgress;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ProgressMonitor;

/**
 * Класс-входной поток, который имеет связанный с ним авто-монитор процесса
 */
public class ProgressBarMonitorInputStream extends FilterInputStream {

    PProgress progress;

    int max = 0;
    int currentPosit = 0;

    private ProgressMonitor monitor;

    public ProgressBarMonitorInputStream(InputStream stream) {
        super(stream);
    }

    @Override
    public int read(byte[] data, int offset, int length) throws IOException {
        int len = super.read(data, offset, length);
        // A return of -1 at end of stream is not added, so the count stays at the bytes actually
        // delivered.
        if (len > 0) currentPosit += len;
        try {
            if(progress != null)
                progress.setValue(currentPosit);
        }
        catch(Exception ex) {
          ex.printStackTrace();
        }
        return len;
    }

    public static String dumpBytes(byte[] bs) {
        StringBuffer ret = new StringBuffer(bs.length);
        for (int i = 0; i < bs.length; i++) {
            // Adding 256 gives every byte three hex digits, so substring(1) keeps exactly two; for
            // 0x0A, 266 gives "10a" and then "0a".
            String hex = Integer.toHexString(256 + (bs[i] & 0xFF)).substring(1);
            ret.append((hex.length() < 2 ? "0" : "") + hex);
        }
        return ret.toString();
    }

    @Override
    public void close() throws IOException {
        super.close();
        if (monitor != null)
            monitor.close();
    }

    public ProgressMonitor getProgressMonitor() {
        return monitor;
    }

    public void setProgress(PProgress _progress) {
        try {
            progress = _progress;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
