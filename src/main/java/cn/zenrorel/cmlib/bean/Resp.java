/*
 * Generic envelope for server frames: a type, which the constants give as auth or message acks and
 * single or group pushes, a uuid, and a typed body. respAck is the ack body, with result compared
 * against ACK_ERROR or ACK_SUCCESS.
 */
package cn.zenrorel.cmlib.bean;

public class Resp<T> {

    public String type;

    public String uuid;

    public T body;

    public static final String ACK_AUTH = "authAck";

    public static final String ACK_MESSAGE = "messageAck";

    public static final String MESSAGE_PUSH = "messagePush";

    public static final String GROUPMESSAGE_PUSH = "groupMessagePush";

    public static class respAck{
        public String commandType;
        public static final String ACK_ERROR="sendMsgError";
        public static final String ACK_SUCCESS="success";
        public String result;
        public String msg;
        public String toId;
        public long cid;
        public long id;
    }
}
