/*
 * Status body; user id and name start as empty strings, not null.
 */
package cn.zenrorel.common.bean.interrogation;

public class ImRespStatus {
    public String userId = "";
    public String userName = "";

    public String chatUserId;
    public boolean chating;
}
