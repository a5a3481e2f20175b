/*
 * Opens the Xiaoe pages in two ways. jump2XiaoEProxy navigates through ARouter to a fixed
 * "/xiaoeV2/proxy" path with a "url" string extra. startXiaoEMainFragment puts the url in a Bundle
 * for VideoContainerActivity under the "/xiaoe/" key.
 */
package cn.zenrorel.service.fragment;

import android.os.Bundle;

import cn.zenrorel.service.app.VideoContainerActivity;

import com.alibaba.android.arouter.launcher.ARouter;

public class FragmentHelpXiaoe {

    private final static String BASE_PATH = "/xiaoe/";

    public final static String XIAOE_XIAOEMAINFRAGMENT = BASE_PATH + "XiaoeMainFragment";

    /**
     * Forwards an empty url, so the "url" extra is always present even when no page is given.
     */
    public static void jump2XiaoEProxy(){
        jump2XiaoEProxy("");
    }
    /**
     * Navigates to the Xiaoe proxy route.
     * @param url url passed to the proxy page
     */
    public static void jump2XiaoEProxy(String url){
        // Uses a literal route outside BASE_PATH, so it does not follow the XIAOE_ constant.
        ARouter.getInstance().build("/xiaoeV2/proxy").withString("url", url).navigation();
    }

    /**
     * url is stored under "url" for the main Xiaoe screen.
     */
    public static void startXiaoEMainFragment(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        VideoContainerActivity.startActivity(XIAOE_XIAOEMAINFRAGMENT, bundle);
    }
}
