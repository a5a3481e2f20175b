/*
 * Models one community post or feed item: text fields, author, tags, counters, nested posts,
 * comments, media, like marks, live and coupon data, share settings and a generic body. Because T
 * is erased, getBodyDetail recovers a typed body. It compares the body's runtime class name with
 * the requested class and, when they differ, round-trips the body through GSONUtil's Gson.
 * getDetailUrl chooses a web page address from topic and id, then passes it through RestClient's
 * rewriteUrl. Most other members are plain accessors.
 */
package cn.zenrorel.service.bean.community;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PostV2<T> extends BaseBean implements Serializable {
    //帖子验证状态  上层没有则为0
    public static final int TYPE_NOMAL = 0;
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_NO = 2; //0未审核,1审核通过，2编辑退修

    /**
     * Default for postType; it has the same numeric value as TYPE_DELETE.
     */
    public static final int TYPE_POST = 1;

    private boolean anonymous;

    /**
     * getDetailUrl singles out only TRAINING and ARTICLE among these keys. Every other topic, null
     * included, goes to the core post page.
     */
    public static final String ARTICLE_ARTICLE = "post.article"; //文章帖
    public static final String POST = "post";//普通帖
    public static final String CASE = "case";//案例帖
    public static final String ARTICLE = "article";//新版文章帖
    public static final String TRAINING = "train";//新版培训帖
    public static final String HEADLINE = "headline"; //头条
    public static final String VIDEO = "videolive"; //视频直播
    public static final String BANNER = "banner"; //轮播广告
    public static final String LIVE_ANNOUNCE = "live.preview"; //直播预告
    public static final String LIVE_PLAYING = "live.playing"; //直播进行中

    public static final String LIVE_REPLAY = "live.replay"; //直播回放

    public static final String LIVE = "live"; //直播回放h5
    public static final String SUGGEST = "suggest"; //推荐
    public static final String NEWS = "news"; //新闻
    public static final String HOT = "hot"; //热点
    public static final String ARTICLE_PICTEXT = "post.pictext"; //图文
    public static final String ARTICLE_TEXT = "post.text"; //文字
    public static final String ARTICLE_LIVE = "post.live"; //直播
    public static final String NONE = "none";//空item
    public static final String FOLLOW_TAGS = "followTags"; //不是一个真正的帖子，类似空item
    /**
     * 帖子的id
     */
    private long id;
    /**
     * 帖子摘要
     */
    private String summary = "";
    /**
     * 封面图片
     */
    private String coverImage = "";
    /**
     * 帖子标题
     */
    private String title = "";
    private long startAtTimestamp;//直播开始时间
    /**
     * 帖子创建时间字符串
     */
    public String createdAt;
    /**
     * Kept apart from images: nothing here updates it when setImages replaces the list, so it can
     * differ from images.size().
     */
    private int imageCount;
    /**
     * 作者信息
     */
    private User author;
    /**
     * 标签信息
     */
    private ArrayList<Item> tagsv2 = new ArrayList<>();//默认新版,在进前用数据装饰

    /**
     * 帖子主题（标签），如：医馆管理系统
     */
    private String topic;
    /**
     * 父修改帖子
     */
    private PostV2 parent;
    /**
     * root, linkBody, parent and post use the raw PostV2 type, so their bodies come back as Object
     * and need getBodyDetail to get a typed value.
     */
    private PostV2 root;
    private PostV2 linkBody;
    /**
     * 此帖子的统计数据
     */
    private Counter counter;

    /**
     * 创建当前帖的回复列表
     */
    private ArrayList<Comment> rootComments = new ArrayList<>();

    /**
     * 此帖方面的所有图片
     */
    private ArrayList<Image> images = new ArrayList<>();
    /**
     * Like images and rootComments, these lists start empty. Setters replace the reference, and
     * getters return the live list.
     */
    private ArrayList<Video> videos = new ArrayList<>();
    private ArrayList<User> likeMarks = new ArrayList<>();

    private boolean forceWebView;
    /**
     * Being transient keeps it out of Java serialization, so a copy of this Serializable post
     * restored that way has 0 here.
     */
    public transient int topIndex = 0;
    /**
     * Holds TYPE_POST (1) until something else is assigned.
     */
    public int postType = TYPE_POST;
    /**
     * 是否是优则
     */
    public boolean elite;
    public boolean isFollowerForCurUser;
    /**
     * Starts true, while the other booleans here start false.
     */
    public boolean showFollowButton = true;
    /**
     * 帖子当前用户是否点赞的状态
     */
    private Mark selfMark;
    /**
     * 帖子更新时间字符串
     */
    private String updatedAt = "";
    private PostV2 post;
    private String newsAlias;//快讯别名
    /**
     * 二级帖子正文
     * GSON默认数据类型是根据class来识别的，基类的GSON对象无法转换子类。
     * 1.保持父类的属性不泛化，只接收Object类。
     * 2.要子类的实际类型进行反序列化，内部再用buildGson()。
     */
    private T body;
    /**
     * 如果是分享最终会返回分享的配置对象shareDetail
     * 格式{"share_title":"share_title",
     * "share_link":"",
     * "share_back":"",
     * "share_image":"",
     * "share_content":""}
     */
    public ShareDetail shareDetail;
    //<!--1-正在进行，2-未开始，3预告回顾-->这个只是问卷状态
    private int status;
    private boolean isCrafts; //是否快分享

    private LiveSource liveSource;  //直播直播

    private Coupon couponActivity;      //优惠券活动

    public String redirectUrl;      //跳转到其他页面的页面
    public boolean shouldRefesh;    //手动重新刷新页面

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

    /**
     * getTags and setTags work on the field tagsv2, which starts as an empty list; setTags swaps
     * the reference.
     */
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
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

    public String getNewsAlias() {
        return newsAlias;
    }

    public void setNewsAlias(String newsAlias) {
        this.newsAlias = newsAlias;
    }

    /**
     * Returns whatever object deserialization stored. With the type parameter erased, it may not
     * be a T at runtime, so a cast on the result can fail later; getBodyDetail converts to a named
     * class instead.
     */
    public T getBody() {
        return body;
    }

    /**
     * Returns body unchanged when its runtime class name equals clazz's name. Otherwise it
     * serializes body to JSON and parses that JSON as clazz, so a body Gson left as a map comes
     * back as a clazz instance. A null body returns null. The converted object is not stored back
     * into body, so each call repeats the conversion, calling buildGson() twice.
     */
    public Object getBodyDetail(Class clazz) {
        if (body != null && body.getClass().getName().equals(clazz.getName()))
            return body;
        if (body != null)
            //列表类型的跟单类型的会有类型转换异常
            return GSONUtil.buildGson().fromJson(GSONUtil.buildGson().toJson(body), clazz);
        else return body;
    }

    public ShareDetail getShareDetail() {
        return shareDetail;
    }

    public void setShareDetail(ShareDetail shareDetail) {
        this.shareDetail = shareDetail;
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

    public LiveSource getLiveSource() {
        return liveSource;
    }

    public void setLiveSource(LiveSource liveSource) {
        this.liveSource = liveSource;
    }

    public PostV2 getLinkBody() {
        return linkBody;
    }

    public void setLinkBody(PostV2 linkBody) {
        this.linkBody = linkBody;
    }

    public Coupon getCouponActivity() {
        return couponActivity;
    }

    public void setCouponActivity(Coupon couponActivity) {
        this.couponActivity = couponActivity;
    }

    public Mark getSelfMark() {
        return selfMark;
    }

    public void setSelfMark(Mark selfMark) {
        this.selfMark = selfMark;
    }

    public ArrayList<Comment> getRootComments() {
        return rootComments;
    }

    public void setRootComments(ArrayList<Comment> rootComments) {
        this.rootComments = rootComments;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public ArrayList<User> getLikeMarks() {
        return likeMarks;
    }

    public void setLikeMarks(ArrayList<User> likeMarks) {
        this.likeMarks = likeMarks;
    }

    private ActivityTag activityTag; // 帖子所归属的活动标签信息（仅限为跟活动有关的帖子才去服务器请求返回什么，否则为null）

    public ActivityTag getActivityTag() {
        return activityTag;
    }

    public void setActivityTag(ActivityTag activityTag) {
        this.activityTag = activityTag;
    }

    /**
     * Share settings whose snake_case field names match the keys listed in the shareDetail
     * comment, plus invite_code, weiboContent and resource; it has plain accessors only.
     */
    public static class ShareDetail extends BaseBean {
        private String share_title;
        private String share_link;
        private String share_image;
        private String share_content;
        private String invite_code;
        private String weiboContent;
        private String share_back;
        private String resource;

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }

        public String getShare_image() {
            return share_image;
        }

        public void setShare_image(String share_image) {
            this.share_image = share_image;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getWeiboContent() {
            return weiboContent;
        }

        public void setWeiboContent(String weiboContent) {
            this.weiboContent = weiboContent;
        }

        public String getShare_back() {
            return share_back;
        }

        public void setShare_back(String share_back) {
            this.share_back = share_back;
        }

        public String getResource() {
            return resource;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }
    }



    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }


    /**
     * For topic "train" or "article", builds a share page on a fixed host with the query
     * parameters id, topic and app=Android. For any other topic, null included, it appends id,
     * views and html as path segments to RestHelper.URI_CORE_POST; for example, id 42 with topic
     * "post" gives URI_CORE_POST/42/views/html. Either string then goes through
     * RestClient.rewriteUrl, and that return value is what callers receive.
     */
    public String getDetailUrl(Context context) {
        String linkUrl = null;
        //文章帖要用新网页
        if (PostV2.TRAINING.equals(topic) || PostV2.ARTICLE.equals(topic)) {
            // Uri.Builder percent-encodes each query value, so a topic containing reserved
            // characters is escaped in the result.
            Uri uri = Uri.parse("https://app.clinic.example").buildUpon().appendPath("share").appendQueryParameter("id", String.valueOf(id)).appendQueryParameter("topic", topic).appendQueryParameter("app", String.valueOf("Android")).build();
            linkUrl = uri.toString();
            linkUrl = RestClient.getInstance(context).rewriteUrl(linkUrl);
        } else {
            Uri uri = RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(id)).appendPath("views").appendPath("html").build();
            linkUrl = uri.toString();
            linkUrl = RestClient.getInstance(context).rewriteUrl(linkUrl);
        }
        return linkUrl;

    }

}
