/*
 * Opens the video screens by route key. Each helper builds an empty Bundle and passes a key under
 * the "/video/" prefix to ChatContainerActivity.
 */
package cn.zenrorel.service.fragment;

import android.os.Bundle;

import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.FragmentX;

public class FragmentHelpVideo {

    private final static String BASE_PATH = "/video/";

    public final static String CUSTOMER_VIDEOMAINFRAGMENT = BASE_PATH +"VideoMainFragment";

    public final static String CUSTOMER_VIDEOSELECTFRAGMENT = BASE_PATH +"VideoSelectFragment";


    /**
     * Starts the screen without a result callback. The Bundle is empty, so the target screen gets
     * no arguments.
     */
    public static void startVideoMainFragment() {
        Bundle args = new Bundle();
        ChatContainerActivity.startActivity(CUSTOMER_VIDEOMAINFRAGMENT,args);
    }

    /**
     * The selection screen's result comes back to fragment tagged with requestCode.
     */
    public static void startVideoSelectFragment(FragmentX fragment, int requestCode) {
        Bundle args = new Bundle();
        ChatContainerActivity.startActivityForResult(fragment,CUSTOMER_VIDEOSELECTFRAGMENT,args,requestCode);
    }
}
