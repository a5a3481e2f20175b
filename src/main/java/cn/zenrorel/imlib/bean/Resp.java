/*
 * Generic envelope for server frames. type selects how HandlerMessage decodes body, and uuid ties
 * a reply to its request. respAck is the body of messageAck and authAck frames; its result is
 * compared with ACK_SUCCESS.
 */
package cn.zenrorel.imlib.bean;

public class Resp<T> {

    public static final String MESSAGE_PUSH="messagePush";
    public static final String ACK_AUTH = "authAck";
    public static final String ACK_MESSAGE = "messageAck";

    public String uuid;
    public  T body;
    public String type;


    public static class respAck{
        public static final String ACK_SUCCESS = "success";
        public static final String ACK_ERROR = "sendMsgError";

        public String result;
        public long id;
        public long cid;
        public String commandType;
        public String msg;
        public String toId;
    }

}
