/*
 * Read-only wrapper for a QR code address, which is nested one level deep, so callers reach it
 * through getUrl().getUrl(); either level may be null.
 */
package cn.zenrorel.service.bean.patientWx;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 患者绑定微信用的二维码
 */
public class QrUrl extends BaseBean {

    private Url url;

    public Url getUrl() {
        return url;
    }


    public static class Url extends BaseBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
