/*
 * Holds app keys, the share redirect address and scope, and integer codes for the four share
 * targets.
 */
package cn.zenrorel.eky;

public interface Constants {

    String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    String SCOPE = "share";

    /*分享*/
    int SHARE_WEIXIN = 1;//微信
    int SHARE_PENGYOUQUAN = 2;//朋友圈
    int SHARE_WEIBO = 3;//微博
    int SHARE_QQ = 4;//qq

}
