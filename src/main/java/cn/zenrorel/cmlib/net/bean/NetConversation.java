/*
 * One server conversation entry holding group details, the unread count and the latest message,
 * which the parser converts separately when present.
 */
package cn.zenrorel.cmlib.net.bean;

public class NetConversation {
    public int unreads ;
    public String group ;
    public long cid ;
    public long groupId ;
    public String groupImg ;
    public String groupName ;
    public NetContent lastMsg ;
    public String chatType ;
    public String tenantId ;
    public boolean ownerManage ;
    public long status ;
    public String toId ;
}
