/*
 * Holds coupon activity ids as one string, plus an activity image string.
 */
package cn.zenrorel.service.bean.community;

import cn.zenrorel.service.bean.BaseBean;

public class Coupon extends BaseBean {
    public String couponActivityIds;
    public String couponActivityImage;
}
