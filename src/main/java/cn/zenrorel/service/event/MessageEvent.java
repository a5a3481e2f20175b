/*
 * Serializable event holding a message id, title and URL as strings. The single constructor
 * assigns all three.
 */
package cn.zenrorel.service.event;

import java.io.Serializable;

public class MessageEvent implements Serializable {

    public String msg_id;
    public String msg_title;
    public String msg_url;

    public MessageEvent(String msgId, String msgTitle, String msgUrl) {
        msg_id = msgId;
        msg_title = msgTitle;
        msg_url = msgUrl;
    }
}
