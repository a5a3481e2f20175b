/*
 * Launches activities by ARouter path: the string constants are route names, and the static
 * starters fill a Postcard with extras and call navigation. startMainActivity opens the main
 * screen in a cleared task with an optional URL and message. The two startImagePreviewActivity
 * overloads open the image preview with the image list as JSON and the on-screen bounds of the
 * tapped thumbnail, and the ARG_ constants are the keys for those extras.
 */
package cn.zenrorel.service.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.event.MessageEvent;
import cn.zenrorel.service.util.GSONUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ActivityXHelp {

    /**
     * A route name is the group prefix plus the screen name; for example, "/base/" +
     * "ContainerActivity" gives "/base/ContainerActivity".
     */
    private static final String BASE_PATH = "/base/";
    public static final String CONTAINER_ACTIVITY = BASE_PATH + "ContainerActivity";
    public static final String VIDEOCONTAINER_ACTIVITY = BASE_PATH + "VideoContainerActivity";
    public static final String CHATCONTAINER_ACTIVITY = BASE_PATH + "ChatContainerActivity";
    public static final String FLOATINGCENTER_ACTIVITY = BASE_PATH + "FloatingCenterActivity";

    private static final String MAIN_PATH = "/main/";
    public static final String ACTIVITY_MAIN = MAIN_PATH + "MainActivity";
    public static final String IMAGEPREVIEWACTIVITY = MAIN_PATH + "ImagePreviewActivity";

    /**
     * 启动主页面，清空原有任务栈
     * @param url 传给主页面的地址，可为空
     * @param flags 传给主页面的标志
     * @param msgEvent 传给主页面的消息，可为空
     */
    public static final void startMainActivity(Uri url, int flags, MessageEvent msgEvent) {
        String tmp = null;
        if (url != null) {
            tmp = url.toString();
        }

        // NEW_TASK together with CLEAR_TASK clears the target task before the main activity
        // starts. advertisement is always false here. A null url becomes an empty string, and any
        // other url is percent-decoded, so "a%20b" arrives as "a b".
        ARouter.getInstance()
                .build(ACTIVITY_MAIN)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withInt("flags", flags)
                .withBoolean("advertisement", false)
                .withSerializable("messageEvent", (msgEvent == null) ? null : msgEvent)
                .withString("url", (tmp == null) ? "" : Uri.decode(tmp))
                .navigation();

    }

    /**
     * 启动主页面，不带消息
     * @param url 传给主页面的地址，可为空
     * @param flags 传给主页面的标志
     */
    public static final void startMainActivity(Uri url, int flags) {
        // Delegates with a null message, so the messageEvent extra is null.
        startMainActivity(url, flags, null);
    }


    //图片大图
    static final String ARG_PLACE_HOLDER = "THUMBNAIL_PLACE";
    /**
     * These are the extra keys the preview extras are stored under; the thumbnail keys hold its
     * screen left, top, width and height.
     */
    static final String ARG_THUMBNAIL_LEFT = "THUMBNAIL_LEFT";
    static final String ARG_THUMBNAIL_TOP = "THUMBNAIL_TOP";
    static final String ARG_THUMBNAIL_WIDTH = "THUMBNAIL_WIDTH";
    static final String ARG_THUMBNAIL_HEIGHT = "THUMBNAIL_HEIGHT";
    static final String ARG_THUMBNAIL_DELETE = "THUMBNAIL_DELETE";
    static final String ARG_TOKEN = "ARG_TOKEN";

    /**
     * 图片大图
     */
    public static void startImagePreviewActivity(List<Imaging> images, int position,
                                                 View thumbnail, Appointment appt, boolean showDelete) {
        Gson gson = GSONUtil.buildGson();
        // The list is passed as one JSON string under "images", built with the Gson from GSONUtil.
        String imagesData = gson.toJson(images,new TypeToken<List<Imaging>>(){}.getType());

        int[] thumbLoc = new int[2];
        // thumbLoc[0] receives the screen x and thumbLoc[1] the screen y of the thumbnail's
        // top-left corner; they are sent with the view's current width and height.
        thumbnail.getLocationOnScreen(thumbLoc);

        // appt is dereferenced for toJsonString, so a null appointment throws before navigation;
        // the placeholder extra is always 0.
        ARouter.getInstance()
                .build(IMAGEPREVIEWACTIVITY)
                .withString("images", imagesData)
                .withInt("position", position)
                .withInt(ARG_THUMBNAIL_LEFT, thumbLoc[0])
                .withInt(ARG_THUMBNAIL_TOP, thumbLoc[1])
                .withInt(ARG_THUMBNAIL_WIDTH, thumbnail.getWidth())
                .withInt(ARG_THUMBNAIL_HEIGHT, thumbnail.getHeight())
                .withString("appt", appt.toJsonString())
                .withBoolean(ARG_THUMBNAIL_DELETE, showDelete)
                .withInt(ARG_PLACE_HOLDER, 0)
                .navigation();
    }


    /**
     * 图片大图，带描述开关和文字水印
     */
    public static void startImagePreviewActivity(List<Imaging> images, int position,
                                                 View thumbnail, Appointment appt, boolean showDelete,
                                                 boolean showdes, String txtwatermark) {
        Gson gson = GSONUtil.buildGson();
        String imagesData = gson.toJson(images,new TypeToken<List<Imaging>>(){}.getType());

        int[] thumbLoc = new int[2];
        thumbnail.getLocationOnScreen(thumbLoc);

        // This overload sends the same extras as the shorter one, plus the ARG_SHOWDES flag and
        // the watermark text under "text_watermark".
        ARouter.getInstance()
                .build(IMAGEPREVIEWACTIVITY)
                .withString("images", imagesData)
                .withInt("position", position)
                .withInt(ARG_THUMBNAIL_LEFT, thumbLoc[0])
                .withInt(ARG_THUMBNAIL_TOP, thumbLoc[1])
                .withInt(ARG_THUMBNAIL_WIDTH, thumbnail.getWidth())
                .withInt(ARG_THUMBNAIL_HEIGHT, thumbnail.getHeight())
                .withString("appt", appt.toJsonString())
                .withBoolean(ARG_THUMBNAIL_DELETE, showDelete)
                .withBoolean("ARG_SHOWDES",showdes)
                .withInt(ARG_PLACE_HOLDER, 0)
                .withString("text_watermark",txtwatermark)
                .navigation();
    }

}
