/*
 * Same post model as Post, with these differences: tags are Item objects held in tagsv2, the text
 * fields default to "", and there is an extra FOLLOW_TAGS constant and a public redirectUrl.
 * getBodyDetail converts the generic body into a requested class by a Gson round trip through
 * GSONUtil. getDetailUrl builds the HTML view address from the id in the same way as Post.
 */
package cn.zenrorel.common.bean.community;

import android.content.Context;

import cn.zenrorel.common.bean.BaseBean;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import cn.zenrorel.service.bean.community.Item;

public class PostV2<T> extends BaseBean implements Serializable {

    // 官方 相关
    public static final String LIVE = "live";
    public static final String LIVE_PLAYING = LIVE + ".playing";
    public static final String LIVE_ANNOUNCE = LIVE + ".preview";
    public static final String LIVE_REPLAY = LIVE + ".replay";
    public static final String NEWS = "news";
    public static final String TRAINING = "train";
    public static final String VIDEO = "videolive";
    public static final String CASE = "case";

    // 后台推荐
    public static final String BANNER = "banner";
    public static final String HOT = "hot";
    public static final String HEADLINE = "headline";
    public static final String SUGGEST = "suggest";
    public static final String NONE = "none";

    /**
     * Another category name, alongside the constants above.
     */
    public static final String FOLLOW_TAGS = "followTags";

    /**
     * As in Post, TYPE_POST equals TYPE_DELETE (1) and TYPE_COMMENT equals TYPE_NO (2), so the
     * value alone does not show which group is meant.
     */
    public static final int TYPE_NOMAL = 0;
    public static final int TYPE_POST = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_NO = 2;

    private long id;
    /**
     * These defaults make getSummary, getCoverImage, getTitle and getUpdatedAt return "" on a
     * fresh instance. topic has no default and starts as null.
     */
    private String summary = "";
    private String coverImage = "";
    private String title = "";
    private String updatedAt = "";
    private int imageCount;
    private int  status;
    private boolean forceWebView;

    public boolean isForceWebView() {
        return forceWebView;
    }

    public void setForceWebView(boolean forceWebView) {
        this.forceWebView = forceWebView;
    }
    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    private String topic;

    private Date createdAt;
    /**
     * The tags live in the field tagsv2, while the accessors are named getTags and setTags.
     * Anything that maps data by field name sees tagsv2.
     */
    private ArrayList<Item> tagsv2 = new ArrayList<>();
    private boolean isCrafts;
    private User author;
    private Counter counter;
    /**
     * Raw PostV2 types, so the linked posts' getBody returns Object.
     */
    private PostV2 parent;
    private PostV2 root;
    private PostV2 post;
    private T body;
    public int postType = TYPE_POST;
    /**
     * Public field with no accessor. Neither getDetailUrl nor any other method here reads it.
     */
    public String redirectUrl;

    private long startAtTimestamp;

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public Counter getCounter() {
        return counter;
    }

    public void setCounter(Counter counter) {
        this.counter = counter;
    }

    public PostV2 getParent() {
        return parent;
    }

    public void setParent(PostV2 parent) {
        this.parent = parent;
    }

    public PostV2 getRoot() {
        return root;
    }

    public void setRoot(PostV2 root) {
        this.root = root;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Item> getTags() {
        return tagsv2;
    }

    public void setTags(ArrayList<Item> tags) {
        this.tagsv2 = tags;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isCrafts() {
        return isCrafts;
    }

    public void setIsCrafts(boolean isCrafts) {
        this.isCrafts = isCrafts;
    }

    public PostV2 getPost() {
        return post;
    }

    public void setPost(PostV2 post) {
        this.post = post;
    }

    public T getBody() {
        return body;
    }

    /**
     * When the body's runtime class has the same name as clazz, it is returned unchanged. Another
     * non-null body, such as a map Gson built when T was unknown at parse time, is written to JSON
     * and read back as clazz. A null body gives null. The check compares exact class names, so a
     * subclass instance of clazz is still converted.
     */
    public Object getBodyDetail(Class clazz) {
        if (body != null && body.getClass().getName().equals(clazz.getName())) {
            return body;
        } else if (body != null) {
            // The result is a new object, so changes to it do not reach the stored body.
            return GSONUtil.buildGson().fromJson(GSONUtil.buildGson().toJson(body), clazz);
        } else {
            return body;
        }
    }

    public void setBody(T body) {
        this.body = body;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartAtTimestamp() {
        return startAtTimestamp;
    }

    public void setStartAtTimestamp(long startAtTimestamp) {
        this.startAtTimestamp = startAtTimestamp;
    }

    /**
     * Builds the address only from the id, in the form URI_CORE_POST/{id}/views/html, then
     * rewrites it through RestClient. redirectUrl is not consulted.
     */
    public String getDetailUrl(Context context) {
        String url = RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(getId())).appendPath(
                "views").appendPath("html").build()
                .toString();
        return RestClient.getInstance(context).rewriteUrl(url);
    }
}
