/*
 * An event with a name and an ownerManage flag, which are null and false until set.
 */
package cn.zenrorel.eky.event;

public class GroupManageEvent {
    public boolean ownerManage;
    public String name;
}
