/*
 * Bundles an unread flag, an unreceived count and a Point record into one plain holder.
 */
package cn.zenrorel.service.bean.logon;

public class Assemble{
    public boolean rkUnreadFlag;
    public int rkUnreceivedCount;
    public Point point;
}
