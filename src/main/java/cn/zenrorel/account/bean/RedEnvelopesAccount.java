package cn.zenrorel.account.bean;

import cn.zenrorel.service.bean.BaseBean;

/**
 * The red-envelope account: its fund (amounts in fen) and the WeChat account withdrawals go to
 * (null while none is bound).
 */
public class RedEnvelopesAccount extends BaseBean {
    public Fund fund;
    public Withdraw withdraw;

    public static class Fund extends BaseBean {
        /** What can be withdrawn now. */
        public long balance;
        /** All received so far. */
        public long receivedBalance;
    }

    public static class Withdraw extends BaseBean {
        public long id;
        public String nickname;
    }
}
