/*
 * Read-only reply to starting a QR code payment: the code content, the external trade number,
 * whether payment already succeeded, and the charge order.
 */
package cn.zenrorel.service.bean.charge;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 发起扫码支付的结果：qrCode为付款二维码内容
 */
public class PayResult extends BaseBean {

    private String qrCode;
    private String outTradeNo;
    private boolean success;//是否已支付成功
    private ChargeOrder chargeOrder;

    public String getQrCode() {
        return qrCode;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public boolean isSuccess() {
        return success;
    }

    public ChargeOrder getChargeOrder() {
        return chargeOrder;
    }
}
