/*
 * One server message record; its content field is a JSON string that the conversation parser reads
 * for the sender, text and duration.
 */
package cn.zenrorel.cmlib.net.bean;

public class NetContent {
    public long id ;
    public String uuid="";
    public String time ;
    public long cid ;
    public String fromId ;
    public String tenantId ;
    public String toId ;
    public int type ;
    public int subType;
    public String content ;
    public long groupId ;
}
