/*
 * Ties a gift certificate, its type and its transaction to one charge order by id.
 */
package cn.zenrorel.service.bean.charge;

import cn.zenrorel.service.bean.BaseBean;

public class GiftCertificate extends BaseBean {
    public long giftCertificateId;
    public String giftCertificateType;
    public long giftTransactionId;
    public long chargeOrderId;
}
