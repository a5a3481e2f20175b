package cn.zenrorel.imlib.net.bean;

/**
 * One conversation entry. lastMsg may be null; user is the peer, whose id is toId.
 */
public class NetConversation {
    public long cid;
    public int unreads;
    public String toId;
    public NetContent lastMsg;
    public NetUser user;
}
