/*
 * Carries chat state: a chatting flag, a user name and id that start empty rather than null, and
 * chatUserId.
 */
package cn.zenrorel.service.bean.interrogation;

public class ImRespStatus {
    public boolean chating;
    public String userName = "";
    public String userId = "";
    public String chatUserId;
}
