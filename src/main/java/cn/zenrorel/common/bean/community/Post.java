/*
 * Generic community post: an id, text and cover fields, author, counters, tags, links to parent,
 * root and related posts, and a payload body of type T. String constants name content categories
 * and recommendation slots, and int constants tag the entry kind in postType. getDetailUrl builds
 * the post's HTML view address from RestHelper.URI_CORE_POST and the id, then hands it to
 * RestClient for rewriting.
 */
package cn.zenrorel.common.bean.community;

import android.content.Context;

import cn.zenrorel.common.bean.BaseBean;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.common.rest.RestHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Post<T> extends BaseBean implements Serializable {

    // 官方 相关
    public static final String LIVE = "live";
    /**
     * Each LIVE_ name is built from LIVE plus a suffix, so LIVE_PLAYING is "live.playing".
     * Changing LIVE changes all three values.
     */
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
     * TYPE_POST and TYPE_DELETE are both 1, and TYPE_COMMENT and TYPE_NO are both 2. A stored int
     * therefore cannot show which group it came from; the caller has to know which meaning
     * applies. postType defaults to TYPE_POST.
     */
    public static final int TYPE_NOMAL = 0;
    public static final int TYPE_POST = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_NO = 2;

    private long id;
    private String summary;
    private String title;
    private String topic;
    private String coverImage;
    private String updatedAt;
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

    private Date createdAt;
    /**
     * Tags start as an empty list. setTags stores the given reference as is, including null.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private boolean isCrafts;
    private User author;
    private Counter counter;
    /**
     * parent, root and post use the raw Post type, so calling getBody on them yields Object, not a
     * typed value.
     */
    private Post parent;
    private Post root;
    private Post post;
    /**
     * body is part of the Serializable state. Java default serialization of a Post fails with
     * NotSerializableException if the body's runtime class is not serializable.
     */
    private T body;
    public int postType = TYPE_POST;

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

    public Post getParent() {
        return parent;
    }

    public void setParent(Post parent) {
        this.parent = parent;
    }

    public Post getRoot() {
        return root;
    }

    public void setRoot(Post root) {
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

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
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

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public T getBody() {
        return body;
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
     * For id 42, the URL is URI_CORE_POST with the path segments "42", "views" and "html"
     * appended. The id is always used, even 0. The result is then passed through rewriteUrl of the
     * RestClient instance for this context.
     */
    public String getDetailUrl(Context context) {
        String url = RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(getId())).appendPath(
                "views").appendPath("html").build()
                .toString();
        return RestClient.getInstance(context).rewriteUrl(url);
    }
}
