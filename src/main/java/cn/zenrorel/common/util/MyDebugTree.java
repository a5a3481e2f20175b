/*
 * A Timber tree that appends each log call as a line "timestamp|priority|tag|message" to debug.log
 * in the external cache directory, keeping one append stream open between calls. log and rotate
 * both synchronize on the tree, so rotate can close the stream and rename the file without a write
 * in between. After a rotate, the next log call reopens a new debug.log.
 */
package cn.zenrorel.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class MyDebugTree extends Timber.DebugTree {
  /**
   * Formats timestamps with millisecond precision.
   */
  static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
  final File _logFile;
  FileOutputStream _logFileStream;

  public MyDebugTree(Context context) {
    _logFile = new File(context.getExternalCacheDir(), "debug.log");
  }

  /**
   * Returns the open stream or opens the file in append mode; if opening fails it returns null,
   * log drops that line and the next call tries again.
   */
  FileOutputStream tryOpenStream() {
    if (_logFileStream != null) {
      return _logFileStream;
    } else {
      try {
        _logFileStream = new FileOutputStream(_logFile, true);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
      return _logFileStream;
    }
  }

  @Override
  protected void log(int priority, String tag, String message, Throwable t) {
    synchronized (this) {
      FileOutputStream stream = tryOpenStream();
      if (stream != null) {
        StringBuilder sb = new StringBuilder();
        sb.append(FORMAT.format(new Date())).append("|").append(priority).append("|").append(tag).append("|").append(message).append("\n");
        try {
          stream.write(sb.toString().getBytes());
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns false without touching files when no stream is open; an existing target is deleted
   * first so the rename can succeed.
   */
  public boolean rotate(File to) {
    synchronized (this) {
      if (_logFileStream != null) {
        try {
          _logFileStream.close();
          _logFileStream = null;
          to.delete();
          return _logFile.renameTo(to);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      return false;
    }
  }
}
