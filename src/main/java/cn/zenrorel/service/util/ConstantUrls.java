package cn.zenrorel.service.util;

import android.content.Context;

/**
 * Addresses of the web pages the app opens. Pages of the app's own host follow the test-mode host
 * switch of Settings; the mall pages switch between the test and the production shop.
 */
public class ConstantUrls {
    static final String WEB_BASE = "https://app.service-host.example";
    static final String SHOP_BASE = "https://shop.example/trade-app/";
    static final String SHOP_TEST_BASE = "https://shop-test.example/app/";

    static String web(Context context, String path) {
        return Settings.getInstance(context).rewriteUri(WEB_BASE + path);
    }

    static String shop(Context context, String path) {
        return (Settings.getInstance(context).getTestMode() ? SHOP_TEST_BASE : SHOP_BASE) + path;
    }

    /**
     * The mall's preload page for a scanned code; encodedCode must already be URL-encoded.
     */
    public static String getEtradePreloadUrl(Context context, String encodedCode) {
        return shop(context, "preload/?url=" + encodedCode);
    }

    public static String getEtradeOrderDetailUrl(Context context, String orderSn) {
        return shop(context, "#/orderDetail?orderSn=" + orderSn);
    }

    /**
     * Followed by the trade number.
     */
    public static String getNoticeBillDetailUrl(Context context) {
        return shop(context, "#/billDetail?tradeNo=");
    }

    /**
     * Followed by the trade number.
     */
    public static String getNoticeBillDeliverUrl(Context context) {
        return shop(context, "#/billDeliver?tradeNo=");
    }

    /**
     * Followed by the training post id.
     */
    public static String getTrainDetailrUrl(Context context) {
        return web(context, "/share/training-detail.html?id=");
    }

    /**
     * Followed by the training post id and "&mlink=1".
     */
    public static String getTrainShareV2Url(Context context) {
        return web(context, "/share/training.html?id=");
    }

    /**
     * Followed by "?token=" and the inviter's token.
     */
    public static String getRecommendRegisterUrl(Context context) {
        return web(context, "/share/recommend-register.html");
    }

    public static String getWxBingingUrl(Context context) {
        return web(context, "/share/wx-binding.html");
    }

    public static String getOnlineConsultUrl(Context context, long customerId) {
        return web(context, "/share/online-consult.html?customerId=" + customerId);
    }

    public static String getNPSPageUrl(Context context) {
        return web(context, "/nps/index.html");
    }

    public static String getBmsClewUrl(Context context) {
        return web(context, "/bms/clew.html");
    }

    /**
     * Followed by the medical record id.
     */
    public static String getEsignPreview(Context context) {
        return web(context, "/esign/preview.html?recordId=");
    }
}
