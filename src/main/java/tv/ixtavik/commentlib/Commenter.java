/*
 * Joins a per-activity comment channel on a NATS server, hands incoming messages to a callback,
 * and posts outgoing comments over HTTP through SendComment. The constructor derives both the
 * channel subject and the post URL from the activity id. connectToChannel sets the shared
 * connection field on a background thread. Until it has reported success, startSubscribe returns a
 * NullPointerException string instead of subscribing. Results are reported as strings, where null
 * means success and anything else is an exception's toString text.
 */
package tv.ixtavik.commentlib;

import android.os.Handler;

import io.nats.client.AsyncSubscription;
import io.nats.client.Connection;
import io.nats.client.Nats;

import java.io.IOException;

public class Commenter {
  private Connection nc;
  private String user;
  private String userId;
  private String subject;
  private String sendCommentUrl;
  private AsyncSubscription subscription;

  public interface IConnectCallback {
    void handle(String error);
  }

  public interface IMessageCallback {
    void handle(String message, String channel);
  }

  private static final String serverUrl = "tcp://messager.commentsvc.example:4222";

  private static final String sendComment = "https://commentsvc.example/activity/%d/setcomment";
  private String avatarUrl ;

  public Commenter(int activityId, String user, String userId) {
    // For activity 42 the subject becomes comment-42, and the %d in the post URL also becomes 42.
    subject = String.format("comment-%d", activityId);
    sendCommentUrl = String.format(sendComment, activityId);
    this.user = user;
    this.userId = userId;
    // Stays empty until setAvatarUrl is called, so requests carry an empty avatar by default.
    avatarUrl = "";
  }

  public void setAvatarUrl(String url) { this.avatarUrl = url; }

  public void connectToChannel(IConnectCallback cb) {

    // Handler() binds to the calling thread's Looper. This method must therefore run on a thread
    // that has one, and both callbacks run on that thread.
    Handler handler = new Handler();
    // Connect off the calling thread and report the result back through the handler
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          nc = Nats.connect(serverUrl);
          handler.post(new Runnable() {
            @Override
            public void run() {
              // A null error tells the callback that the connection succeeded.
              cb.handle(null);
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
          handler.post(new Runnable() {
            @Override
            public void run() {
              // The callback receives the failure as its toString text.
              cb.handle(e.toString());
            }
          });
        }

      }
    }).start();

  }

  public String startSubscribe(IMessageCallback callback) {
    try {
        // Dropping the earlier subscription first means repeated calls leave only one live
        // handler.
        if (subscription != null) { // already subscribed
          subscription.unsubscribe();
        }

        // Each message's payload bytes are decoded with the platform default charset and passed on
        // together with the subject it arrived on.
        subscription = nc.subscribe(subject, (m) -> callback.handle(new String(m.getData()), new String(m.getSubject())));
        return null;
    } catch (IllegalArgumentException e1) {
      e1.printStackTrace();
      return e1.toString();
    } catch (NullPointerException e1) {
      e1.printStackTrace();
      return e1.toString();
    } catch (IllegalStateException e1) {
      e1.printStackTrace();
      return e1.toString();
    } catch (IOException e1) {
      e1.printStackTrace();
      return e1.toString();
    }
  }

  /**
   * Goes over HTTP to the post URL rather than through the NATS connection, and the outcome is
   * left to the callback.
   */
  public void pubilsh(String message, SendComment.Callback callback) {
    SendComment.sendCommentRequest(sendCommentUrl, message, user, userId, avatarUrl, callback);
  }

  public void unsubscribe() {
    if (subscription != null) {
      try {
        subscription.unsubscribe();
        // Cleared only after a successful unsubscribe, so after an IOException the field still
        // holds the old subscription.
        subscription = null;
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }

  public boolean isConnected() {
    // False before connectToChannel succeeds and after the connection is closed.
    return nc != null && !nc.isClosed();
  }

  @Override
  protected void finalize() {
    // When the object is finalized, the connection is closed if one was opened and is still open.
    if (nc != null && !nc.isClosed()) {
      nc.close();
    }
  }
}
