/*
 * Server message record turned into an ImConversation by INetConversationParse.pase; the empty
 * bizUuid default keeps the message's own uuid.
 */
package cn.zenrorel.imlib.net.bean;

public class NetContent {
    public long    id;
    public long    cid;
    public long    tenementId;
    public String fromId;
    public String toId;
    public int    type;
    public String content;
    public int    subType;
    public boolean offlineMsg;
    public boolean talk;
    public String  time;
    public String commandType;
    public String  bizUuid = "";
}
