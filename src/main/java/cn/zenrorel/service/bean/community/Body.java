/*
 * A post's content as text plus lists of images and videos. Each part is read and replaced whole
 * through its getter and setter, and any part may be null until set.
 */
package cn.zenrorel.service.bean.community;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

/**
 * 帖子正文：文字、图片、视频
 */
public class Body extends BaseBean {

    private String text;
    private List<Image> images;
    private List<Video> videos;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
