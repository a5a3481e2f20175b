/*
 * Generic result of placing a WeChat Pay order; the nested Result holds the app id, partner id,
 * prepay id, nonce, timestamp and signature that the payment call needs.
 */
package cn.zenrorel.service.bean.training;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 微信支付下单结果
 */
public class WxPay<T> extends BaseBean {

    public T result;


    /**
     * 调起微信支付所需的参数
     */
    public static class Result extends BaseBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
