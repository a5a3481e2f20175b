package cn.zenrorel.account.bean;

import cn.zenrorel.service.bean.BaseBean;

/**
 * One red envelope of the user: amounts in fen; status 0 = not yet received, else received.
 */
public class RedEnvelopes extends BaseBean {
    public long id;
    public String title;
    public String orderNo;
    public long amount;
    public int status;
    public boolean isExpired;
    public String createdAt;
}
