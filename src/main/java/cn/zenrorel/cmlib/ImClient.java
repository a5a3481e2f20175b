/*
 * WebSocket client that sends an auth frame when the socket opens, passes each incoming text frame
 * to HandlerMessage, and tracks link state in _isConnecting. Outgoing ImMessages go through
 * HandlerMessage while connected. When the link is down or sending throws, the message is marked
 * sendStatus -1 and handed to the chat manager's handerBackMessage.
 */
package cn.zenrorel.cmlib;

import android.util.Log;

import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.chat.HandlerMessage;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

public class ImClient extends WebSocketClient {

    /**
     * Set true in onOpen and false in onClose or onError; send reads it to decide whether to try
     * the socket.
     */
    public boolean _isConnecting = false;
    public ImService _imService;
    HandlerMessage _handlerMessage = new HandlerMessage(this);

    public ImClient(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.v("LC_IM_CM", "open handshakedata");
        _isConnecting = true;
        // The tenement id depends on ImCache's test flag: 1004 in test, 400 otherwise.
        int tenementId;
        if (ImCache.getInstance().isTest()) {
            tenementId = 1004;
        } else {
            tenementId = 400;
        }
        String auth = "{\"body\" : {\"authToken\": \"" + ImCache.getInstance().getToken() + "\", \"authType\":\"serverToken\", " +
                "\"commandType\":\"auth\", \"resourceType\":\"app\", \"tenementId\":" + tenementId + "}, \"type\": \"auth\", \"version\":1}";
        send(auth);
    }

    @Override
    public void onMessage(String message) {
        Log.v("LC_IM_CM", "recevie message = " + message);
        try {
            // A frame that fails to parse is logged and dropped, so the exception never reaches
            // the socket's callback thread.
            _handlerMessage.paseMessage(message);
        } catch (Exception e) {
            Log.e("LC_IM_CM", "handle message failed, message = " + message, e);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.v("LC_IM_CM", "onClose reason = " + reason + " code = " + code + " isremote = " + remote);
        _isConnecting = false;
    }

    @Override
    public void onError(Exception ex) {
        Log.v("LC_IM_CM", "Exception reason = " + ex.getMessage());
        _isConnecting = false;
    }

    /**
     * Overload for ImMessage, separate from WebSocketClient's send(String), which the auth and
     * ping frames use.
     */
    public void send(ImMessage message) {
        if (_isConnecting) {
            try {
                _handlerMessage.sendMessage(message);
            } catch (Exception e) {
                message.sendStatus = -1;
                ImConversationCenter.getInstance().chatManager().handerBackMessage(message);
            }
        } else {
            //直接设置失败
            message.sendStatus = -1;
            ImConversationCenter.getInstance().chatManager().handerBackMessage(message);
        }
    }

    public void ping() {
        // Sends the token in a ping frame straight through send(String), without checking
        // _isConnecting.
        String auth = "{\"body\" : {\"authToken\": \"" + ImCache.getInstance().getToken() + "\"}, \"type\": \"ping\", \"version\":1}";
        send(auth);
    }
}
