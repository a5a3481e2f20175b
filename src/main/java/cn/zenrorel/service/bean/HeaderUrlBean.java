/*
 * Upload result carrying an id plus thumbnail and full-size URLs; the two URLs have setters so
 * they can be replaced locally, while the id stays as received.
 */
package cn.zenrorel.service.bean;

/**
 * 上传头像/图片后返回的地址
 */
public class HeaderUrlBean extends BaseBean {

    private long id;
    private String thumbnailUrl;
    private String fullSizeUrl;

    public long getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getFullSizeUrl() {
        return fullSizeUrl;
    }

    public void setFullSizeUrl(String fullSizeUrl) {
        this.fullSizeUrl = fullSizeUrl;
    }
}
