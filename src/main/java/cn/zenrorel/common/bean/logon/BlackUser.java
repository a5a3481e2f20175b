/*
 * Pairs an integer id with a nested status holding one boolean flag.
 */
package cn.zenrorel.common.bean.logon;

public class BlackUser {

    public int id;
    public StatusBean status;

    public static class StatusBean {

        public boolean black;
    }
}
