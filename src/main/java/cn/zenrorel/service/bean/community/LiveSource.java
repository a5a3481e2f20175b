/*
 * Describes one live broadcast: ids, status, live and intro URLs, start and end time strings,
 * stream addresses in muduPayload and a replay video. Page, Video and Payload are non-static inner
 * classes, so creating one with new needs an enclosing LiveSource.
 */
package cn.zenrorel.service.bean.community;

public class LiveSource {
    public String source;
    public int extStatus;
    public long id;
    public String liveUrl;
    public String introUrl;
    public int status;      //直播状态：1学员报名，2直播，3回放
    public Payload muduPayload;    //视频播放地址
    public int channelId;
    public String startAt;     //直播开始时间
    public String endAt;       //直播结束时间
    public Video replayVideo;

    public class Page {
        public String live_img;
    }

    public class Video {
        public String video_url;
        public String cover_url;
    }

    public class Payload {
        public String rtmp_publish_addr;
        public String rtmp_play_addr;
        public String hls_play_addr;
    }
}
