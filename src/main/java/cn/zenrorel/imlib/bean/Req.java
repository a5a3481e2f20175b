package cn.zenrorel.imlib.bean;

/**
 * Envelope of a frame sent to the IM server, the counterpart of Resp. The auth and ping frames
 * have the same shape: {"body": ..., "type": ..., "version": 1}.
 */
public class Req<T> {

    public String type = "message";

    public int version = 1;

    public String uuid;

    public T body;

    /**
     * Body of a chat message frame.
     */
    public static class ReqMessage {
        public long cid;
        public String fromId;
        public String toId;
        public int type;
        public int subType;
        public String content;
        public String commandType;
        public boolean toWechat;
    }
}
