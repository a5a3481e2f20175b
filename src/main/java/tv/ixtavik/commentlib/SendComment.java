package tv.ixtavik.commentlib;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts a comment off the calling thread and hands RequestHttp's answer (the response body, or
 * the exception text) back on the main thread.
 */
public class SendComment {

  public interface Callback {
    void handle(String result);
  }

  public static void sendCommentRequest(String sendCommentUrl, String message, String user, String userId, String avatar, Callback callback) {
    Handler handler = new Handler(Looper.getMainLooper());
    new Thread(new Runnable() {
      @Override
      public void run() {
        String result = RequestHttp.sendCommentRequest(sendCommentUrl, message, user, userId, avatar);
        if (callback != null) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              callback.handle(result);
            }
          });
        }
      }
    }).start();
  }
}
