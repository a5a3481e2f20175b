/*
 * Serializable playlist entry holding a title, a URL and three flags: playing, trial and
 * purchased.
 */
package cn.zenrorel.service.bean.training;

import java.io.Serializable;

/**
 * 视频、音频播放列表实体类
 */
public class VideoCell implements Serializable {
    public String title;
    public boolean isPlaying;
    public boolean isTrial;//是否试听
    public boolean isPurchase;//是否购买
    public String url;
}
