/*
 * WebSocket client for the IM server. When the socket opens, it sends an auth frame with the
 * cached token and then reports onConnect to its listener. Each incoming text frame is parsed by
 * HandlerMessage. Close and error both clear _isConnecting and report onDisConnect. ping sends the
 * same frame body with type "ping".
 */
package cn.zenrorel.imlib;

import android.util.Log;

import cn.zenrorel.imlib.chat.HandlerMessage;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

public class ImClient extends WebSocketClient {

  public ImService _imService;
  HandlerMessage _handlerMessage;
  private ImClientListener mImClientListener;


  public ImClient(URI uri, Draft draft) {
    super(uri, draft);
    this._handlerMessage = new HandlerMessage(this);
  }


  @Override
  public void onOpen(ServerHandshake handshakedata) {
    Log.v("LC_IM_WEI", "open handshakedata = ");
    _isConnecting = true;
    String token = ImCache.getInstance().getToken();
    // The token is read from ImCache when the socket opens, so setToken must be called before the
    // connection completes. The auth frame is sent before the listener's onConnect runs.
    String authMessage = "{\"body\" : {\"authToken\": \"" + token + "\"}, \"type\": \"auth\", \"version\":1}";
    send(authMessage);

    // 在连接上socket服务器后再初始化聊天信息
    if (mImClientListener != null) {
      mImClientListener.onConnect();
    }

  }

  @Override
  public void onMessage(String message) {
    Log.v("LC_IM_WEI", "recevie message = " + message);
    // Parse exceptions are caught and logged here so they never reach onError or close the connection.
    try {
      _handlerMessage.paseMessage(message);
    } catch (Exception e) {
      Log.e("LC_IM_WEI", "handle message failed, message = " + message, e);
    }
  }

  @Override
  public void onClose(int code, String reason, boolean remote) {
    Log.v("LC_IM_WEI", "onClose reason = " + reason + " code = " + code + " isremote = " + remote);
    // Reports a disconnect for both local and remote closes; the remote flag is only logged.
    _isConnecting = false;
    if (mImClientListener != null) {
      mImClientListener.onDisConnect();
    }
  }

  @Override
  public void onError(Exception ex) {
    Log.v("LC_IM_WEI", "Exception reason = " + ex.getMessage());
    // An error reports onDisConnect just as a close does, so the listener sees both the same way.
    _isConnecting = false;
    if (mImClientListener != null) {
      mImClientListener.onDisConnect();
    }
  }


  public void ping() {
    String token = ImCache.getInstance().getToken();
    // Reads the token again on each call, so a token changed through setToken is used from the
    // next ping on.
    String pingMessage = "{\"body\" : {\"authToken\": \"" + token + "\"}, \"type\": \"ping\", \"version\":1}";
    send(pingMessage);
  }


  interface ImClientListener {
    void onConnect();

    void onDisConnect();
  }


  /**
   * With no listener set, connect and disconnect events are dropped.
   */
  void setImClientListener(ImClientListener imClientListener) {
    this.mImClientListener = imClientListener;
  }


  /**
   * True only from onOpen until the next onClose or onError; false before the first connection.
   */
  public boolean _isConnecting = false;


}
