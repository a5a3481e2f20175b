/*
 * Sends Timber log calls to a file instead of Logcat, appending lines of time|priority|tag|message
 * to debug.log in the external cache directory. The stream is opened in append mode on first use
 * and kept open; rotate closes and renames the file, and the next call starts a fresh one.
 */
package cn.zenrorel.service.util;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class MyDebugTree extends Timber.DebugTree{

    static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    final File _logFile;
    FileOutputStream _logFileStream;

    public MyDebugTree(Context context) {
        super();
        _logFile = new File(context.getExternalCacheDir(), "debug.log");
    }

    FileOutputStream tryOpenStream(){
        if(_logFileStream != null) return _logFileStream;

        try {
            _logFileStream = new FileOutputStream(_logFile, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return _logFileStream;
    }

    /**
     * If the file cannot be opened the line is dropped and opening is retried next call; the lock
     * keeps writes apart from rotate.
     */
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        synchronized (this) {
            FileOutputStream outputStream = tryOpenStream();
            if(outputStream != null) {
                String mesg = FORMAT.format(new Date()) + "|" + priority +  "|" + tag + "|" + message + "\n";
                try {
                    outputStream.write(mesg.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false without renaming when no stream is open, as before the first log after
     * construction or a rotate; an existing target is deleted first.
     */
    public boolean rotate(File newFileName) {
        synchronized (this) {
            if (_logFileStream != null) {
                try {
                    _logFileStream.close();
                    _logFileStream = null;
                    newFileName.delete();
                    return _logFile.renameTo(newFileName);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }
}
