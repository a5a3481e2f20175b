/*
 * Pairs a numeric id with a nested status object that carries a single boolean flag.
 */
package cn.zenrorel.service.bean.logon;

/**
 *黑名单判断
 */

public class BlackUser {
    public int id;
    public StatusBean status;

    public static class StatusBean{
        public boolean black;
    }
}
