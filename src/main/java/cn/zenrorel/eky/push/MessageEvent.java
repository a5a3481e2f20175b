/*
 * Serializable holder of a message's id, title and URL strings, all public, set by the constructor
 * and open to change afterwards.
 */
package cn.zenrorel.eky.push;

import java.io.Serializable;

public class MessageEvent implements Serializable {
    public String msg_id;
    public String msg_title;
    public String msg_url;

    public MessageEvent(String msg_id, String msg_title, String msg_url) {
        this.msg_id = msg_id;
        this.msg_title = msg_title;
        this.msg_url = msg_url;
    }
}
