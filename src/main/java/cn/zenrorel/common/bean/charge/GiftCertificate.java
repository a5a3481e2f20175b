/*
 * Public-field record linking a gift certificate to its business type, the charge order it was
 * given with, and its gift transaction.
 */
package cn.zenrorel.common.bean.charge;

import cn.zenrorel.common.bean.BaseBean;

/**
 * 赠送卡券
 */
public class GiftCertificate extends BaseBean {

    public long    giftCertificateId;
    /**
     * 卡券业务类型
     */
    public String  giftCertificateType;

    /**
     * 赠送收费单ID
     */
    public long    chargeOrderId;
    /**
     * 赠送交易表ID
     */
    public long    giftTransactionId;
}
