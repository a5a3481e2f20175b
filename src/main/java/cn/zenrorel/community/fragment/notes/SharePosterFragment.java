/*
 * Builds a shareable poster image of a community post and hands it to the gallery, WeChat or
 * Weibo. onViewCreated reads the post, its top-level comments and each comment's replies from the
 * fragment arguments, binds the layout and its adapters, and asks PostV2Fetcher for the full post
 * detail. onData then replaces _Notepost with the fetched detail and redraws the body and header.
 * Every share or save action renders the whole _viewShare content into one bitmap through
 * getScrollViewBitmap. onViewCreated must run before onResume, because it creates the fetcher that
 * onResume attaches this fragment to.
 */
package cn.zenrorel.community.fragment.notes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.community.R;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.community.view.BgTextSpan;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.TagsView;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.ActivityTag;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.community.Video;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.AvatarUtils;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as the fetcher's view to receive post-detail responses, and as the Weibo share callback
 * target; the three Weibo share callbacks are left empty, so the share outcome never changes this
 * screen.
 */
public class SharePosterFragment extends FragmentX implements Fetcher.View<DataWrapper>, AppCompatActivityX.WbAuth,
        WbShareCallback {
    /**
     * Created and registered in onCreate; shareTo relies on it being ready before any share button
     * is pressed.
     */
    private IWXAPI _api; // 微信
    /**
     * Stays null until shareToWeibo runs; onActivityResult checks for null before forwarding the
     * authorization result to it.
     */
    private SsoHandler mSsoHandler;

    private ImageView _ivHeader;
    private TextView _tvName;
    private TextView _tvIden;
    private TextView _tvOffice;
    /**
     * Lists the post images; getScrollViewBitmap also uses this view's vertical bounds as the band
     * where the watermark is drawn.
     */
    private SimulateListView _photoItems;
    private SimulateListView _commentList;
    private ImageView _videoIv;
    private View _videoWrap;
    private TextView _videoDesc;
    private RelativeLayout _tagWrap;
    private TextView _releaseTime;
    /**
     * The scroll view whose full child content, not just the visible part, is drawn into the
     * poster bitmap.
     */
    private ScrollView _viewShare;
    private View _save;
    private View _shareToFriend;
    private View _shareToFriends;
    private View _shareToCommunity;
    private View _cancel;
    private TextView _content;
    private TextView _helping;
    private View _lineOffice;

    /**
     * Argument keys written by buildPickIntent and read back in onViewCreated; the two sides must
     * use the same keys.
     */
    private static final String ARG_POST = "post";
    private static final String ARG_POST_COMMENT = "comment";
    private static final String ARG_POST_COMMENT_SUB = "comment_sub";

    private PhotoAdapter _photoAdapter;
    private CommentAdapter _commentAdapter;
    /**
     * Backing list for PhotoAdapter, cleared and refilled by updateView whenever the body has
     * images.
     */
    private List<Image> _images = new ArrayList<>();
    private List<Video> _videos = new ArrayList<>();
    /**
     * Top-level comments in argument order; index i here must match index i of _postSub, because
     * CommentHolder looks up its replies by row position.
     */
    private List<Post> _postList = new ArrayList<>();
    /**
     * For each top-level comment, a list of its replies as JSON strings, parsed lazily when a
     * comment row is bound.
     */
    private ArrayList<ArrayList<String>> _postSub = new ArrayList<>();
    /**
     * Starts as the post parsed from the arguments and is replaced by the fetched detail in
     * onData.
     */
    private PostV2 _Notepost;
    private PostV2 _commentPost;

    private String _title;

    private PostV2Fetcher _postV2Fetcher;

    private TagsView _tagsView;

    /**
     * Serializes the post to JSON and stores it with the comment JSON list and the nested reply
     * lists, then has ContainerActivity host this fragment with an empty title. subList needs one
     * entry per comment, in the same order, or binding a comment row fails to find its replies.
     */
    public static Intent buildPickIntent(Context context, PostV2 post, ArrayList<String> comment, ArrayList<ArrayList<String>> subList) {
        Bundle args = new Bundle();
        args.putString(ARG_POST, post.toJsonString());
        args.putStringArrayList(ARG_POST_COMMENT, comment);
        args.putSerializable(ARG_POST_COMMENT_SUB, subList);
        return ContainerActivity.buildIntent(context, SharePosterFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context so the API object is not tied to the hosting activity;
        // registerApp has to come before any sendReq call in shareTo.
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        _api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poster_share_layout, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment to the fetcher only while it is visible, so detail responses
        // reach onData only in the resumed state.
        _postV2Fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume by handing the fetcher a null view while paused.
        _postV2Fetcher.takeView(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        invisibleActionBar();

        // Falls back to an empty JSON object when the post argument is missing, so parsing still
        // yields a PostV2 instance to take the id from.
        String json = Utils.getArgumentString(SharePosterFragment.this, ARG_POST, "{}");
        _Notepost = RestHelper.getInstanceByJSON(json, PostV2.class);
        // Each comment string is parsed in order, which keeps _postList aligned index by index
        // with _postSub.
        ArrayList<String> jsList = Utils.getArgumentStringArray(this, ARG_POST_COMMENT);
        if (jsList != null) {
            for (String js : jsList) {
                Post comment = RestHelper.getInstanceByJSON(js, Post.class);
                _postList.add(comment);
            }
        }
        // Unchecked cast back to the nested list type that buildPickIntent stored with
        // putSerializable.
        _postSub = (ArrayList<ArrayList<String>>) Utils.getArgumentSerializable(SharePosterFragment.this, ARG_POST_COMMENT_SUB);
        _ivHeader = (ImageView) view.findViewById(R.id.header_img);
        _tvName = (TextView) view.findViewById(R.id.name);
        _tvIden = (TextView) view.findViewById(R.id.is_iden);
        _tvOffice = (TextView) view.findViewById(R.id.office);
        _photoItems = (SimulateListView) view.findViewById(R.id.photo_items);
        _commentList = (SimulateListView) view.findViewById(R.id.comment_list);
        _videoIv = (ImageView) view.findViewById(R.id.video_iv);
        _videoWrap = view.findViewById(R.id.video_wrap);
        _videoDesc = (TextView) view.findViewById(R.id.video_desc);
        _tagWrap = (RelativeLayout) view.findViewById(R.id.tag_wrap);
        _releaseTime = (TextView) view.findViewById(R.id.release_time);
        _viewShare = (ScrollView) view.findViewById(R.id.view_share);
        _save = view.findViewById(R.id.save);
        _shareToFriend = view.findViewById(R.id.share_to_friend);
        _shareToFriends = view.findViewById(R.id.share_to_circle);
        _shareToCommunity = view.findViewById(R.id.share_to_community);
        _cancel = view.findViewById(R.id.cancel);
        _content = (TextView) view.findViewById(R.id.content);
        _helping = view.findViewById(R.id.helping);
        _lineOffice = view.findViewById(R.id.line_office);
        _tagsView = (TagsView) view.findViewById(R.id.tagsView);

        // Every button runs its action first and then reports the click to the Sensors analytics
        // helper.
        _save.setOnClickListener(v -> {
            saveLocal();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Scene 0 is the WeChat chat (session) target and scene 1 below is the moments (timeline)
        // target of SendMessageToWX.
        _shareToFriend.setOnClickListener(v -> {
            shareTo(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _shareToFriends.setOnClickListener(v -> {
            shareTo(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _shareToCommunity.setOnClickListener(v -> {
            shareToWeibo();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Cancel simply finishes the hosting activity, which closes the poster screen.
        _cancel.setOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Adapters are attached before the detail request, so later updates only need
        // notifyDataSetChanged on the existing adapters.
        _photoAdapter = new PhotoAdapter();
        _commentAdapter = new CommentAdapter();
        _photoItems.setAdapter(_photoAdapter);
        _commentList.setAdapter(_commentAdapter);
        _postV2Fetcher = new PostV2Fetcher(context);
        // Requests the full post by the id from the arguments; the answer arrives asynchronously
        // in onData, which triggers updateView and updateHeader.
        _postV2Fetcher.getPostDetail(_Notepost.getId());
    }

    /**
     * Does nothing when the post has no author. For an anonymous post it shows the default
     * anonymous avatar and label, shows _helping, and hides identity, organization and its
     * divider. Otherwise it reverses those visibilities and loads the real avatar and nickname.
     * The organization and certification texts are set in both cases, even when hidden.
     */
    void updateHeader() {
        User user = _Notepost.getAuthor();
        if (user != null) {
            if (_Notepost.isAnonymous()) {
                _ivHeader.setImageResource(R.drawable.ic_avatar_default_anonymous);
                _tvName.setText("匿名用户");
                _helping.setVisibility(View.VISIBLE);
                _tvIden.setVisibility(View.GONE);
                _tvOffice.setVisibility(View.GONE);
                _lineOffice.setVisibility(View.GONE);
            } else {
                _helping.setVisibility(View.GONE);
                _tvIden.setVisibility(View.VISIBLE);
                _tvOffice.setVisibility(View.VISIBLE);
                _lineOffice.setVisibility(View.VISIBLE);
                AvatarUtils.loadCommunityAvatar(getContext(), _ivHeader, user.getHeaderUrl(getContext()), user.getGender(), false);
                _tvName.setText(user.getNickname());
            }
            // Organization text gets one trailing space when present, so an organization "Clinic"
            // becomes "Clinic " and a missing one stays an empty string.
            StringBuilder sb = new StringBuilder("");
            if (!TextUtils.isEmpty(user.getOrganization())) {// 有机构的话，显示机构名
                sb.append(user.getOrganization());
            }

            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" ");
            }
            _tvOffice.setText(sb.toString());
            // Picks the certified or uncertified label and matching left-hand icon from the
            // author's certification status.
            if (ValidateUtil.isCertification(_Notepost.getAuthor())) {
                _tvIden.setText("已认证");
                _tvIden.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_idened, 0, 0, 0);
            } else {
                _tvIden.setText("未认证");
                _tvIden.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uniden, 0, 0, 0);
            }
        }
    }

    /**
     * Images take priority over videos. With images, each one is stamped with the author's
     * nickname and copied into _images, the photo list is shown and the video area hidden. With
     * only videos, just the first video's cover and title are shown. Body text, tags and publish
     * time are refreshed independently of that choice.
     */
    public void updateView() {
        Body body = (Body) _Notepost.getBodyDetail(Body.class);
        if (body != null) {
            List<Image> images = body.getImages();
            List<Video> videos = body.getVideos();
            if (!ListUtils.isEmpty(images)) {
                _images.clear();
                for (Image image : images) {
                    if (_Notepost.getAuthor() != null) {
                        image.setName(_Notepost.getAuthor().getNickname());
                    }
                }
                _images.addAll(images);
                _photoItems.setVisibility(View.VISIBLE);
                _videoIv.setVisibility(View.GONE);
                _videoWrap.setVisibility(View.GONE);
                _photoAdapter.notifyDataSetChanged();
            } else if (!ListUtils.isEmpty(videos)) {
                _photoItems.setVisibility(View.GONE);
                _videoWrap.setVisibility(View.VISIBLE);
                _videoIv.setVisibility(View.VISIBLE);
                // 加载封面
                Glide.with(getContext())
                        .load(videos.get(0).getCoverUrl())
                        .error(R.drawable.ic_place_holder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(_videoIv);
                _videoDesc.setText(videos.get(0).getTitle());
            }
            // Text is trimmed and converted to a spannable with web links, and LinkMovementMethod
            // is set so those links respond to taps.
            if (!TextUtils.isEmpty(body.getText())) {
                _content.setMovementMethod(LinkMovementMethod.getInstance());
                _content.setText(Tools.getHttpSpannableString(_content, body.getText().trim()));
            }
        }
        updateTags(_Notepost.getTags());
        // The publish time line is left untouched when the post has no creation time.
        if (_Notepost.getCreatedAt() != null) {
            _releaseTime.setText("发布于 " + getPublishTime(_Notepost.getCreatedAt()));
        }
    }

    /**
     * Parses the timestamp as UTC with the pattern up to seconds, then formats it in the device's
     * default time zone with a Chinese year, month, day and hour:minute pattern.
     * SimpleDateFormat.parse(String) stops after the seconds, so trailing text such as
     * milliseconds or a zone letter is ignored. For example, a time part of T03:04:05 shown on a
     * UTC+8 device prints 11:04 on the same day. Empty or unparseable input returns an empty
     * string.
     */
    public static String getPublishTime(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date postAt;
        try {
            postAt = sdf.parse(input);
            sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            return sdf.format(postAt);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 更新标签
     */
    private void updateTags(List<Item> tags) {
        // Converts the post's Item list to tag objects for the TagsView.
        _tagsView.setTags(Item.convertToTag(tags));
    }

    /**
     * Renders the poster with the watermark and passes the bitmap to SaveImageRunnable, which
     * writes it to the gallery.
     */
    void saveLocal() {
        SaveImageRunnable saveImageRunnable = new SaveImageRunnable(getContext(), "");
        saveImageRunnable.saveImageToGallery(getScrollViewBitmap(_viewShare, _photoItems, true));
    }

    /**
     * Adds up the heights of all the scroll view's children to get the full content height,
     * creates an ARGB_8888 bitmap of the view's width and that height, and draws the scroll view
     * into it. It then keeps only the top part, dropping the bottom 180dp. For example, with
     * 2400px of content at density 3, 540px are removed and 1860px remain. When isShowMask is set
     * and getName is non-empty, the watermark is drawn over the vertical band from view.getTop()
     * to that plus the view's measured height; getTop is measured within the view's parent.
     */
    public Bitmap getScrollViewBitmap(ScrollView scrollView, View view, boolean isShowMask) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            Log.e("SharePoster", String.valueOf(i));
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        // 裁掉底部180dp
        int cropH = h - Utils.dip2px(getContext(), 180);
        // createBitmap with a source bitmap returns a new cropped bitmap; the uncropped one is no
        // longer referenced after this.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, scrollView.getWidth(), cropH);
        String username = getName();
        // An empty name, meaning a non-anonymous post without an author, skips the watermark
        // entirely.
        if (isShowMask && !TextUtils.isEmpty(username)) {//是否需要保存水印
            int top = view.getTop();
            int markH = view.getMeasuredHeight();
            Bitmap markBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_post_mark);
            bitmap = BitmapUtil.WaterMask(bitmap, markBitmap, username, top, top + markH);
        }
        return bitmap;
    }

    /**
     * 获取水印用的作者名，匿名时返回匿名用户名，没有作者则返回空字符串
     */
    private String getName() {
        // Anonymous posts get a fixed prefix plus an anonymous label. Other posts get the same
        // prefix plus the author's nickname. A non-anonymous post without an author yields an
        // empty string.
        User post_user = _Notepost.getAuthor();
        String name = "";
        if (_Notepost.isAnonymous()) {
            name = "e看牙匿名用户";
        } else {
            if (post_user != null) {
                name = "e看牙" + post_user.getNickname();
            }
        }
        return name;
    }


    /**
     * Sends the poster as a WeChat image message to the given scene. The same bitmap supplies the
     * full image and a 50x50 thumbnail, and it is recycled only after both have been built from
     * it. The post title becomes the message title.
     */
    void shareTo(int scene) {
        Bitmap bitmap = getScrollViewBitmap(_viewShare, _photoItems, true);
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.title = _Notepost.getTitle();
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
        bitmap.recycle();
        // The thumbnail is compressed and converted to the byte array WeChat expects in thumbData.
        msg.thumbData = Utils.bmpToByteArray(BitmapUtil.compressImage(bmp), true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction identifier.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // The activity closes only when sendReq reports that the request was handed off; on false
        // the poster stays open.
        boolean result = _api.sendReq(req);
        if (result) {
            getActivity().finish();
        }
    }

    /**
     * Starts Weibo OAuth first; only a successful authorization builds and sends the share, while
     * cancel and failure do nothing. The text is a fixed campaign message with mentions when the
     * current user wrote a post tagged with the inlay activity, and the post title otherwise. The
     * image is a 150x150 scaled copy of the rendered poster.
     */
    void shareToWeibo() {
        mSsoHandler = new SsoHandler(getActivity());
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                WbShareHandler shareHandler = new WbShareHandler(getActivity());
                shareHandler.registerApp();
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                TextObject textObject = new TextObject();
                String content = (isAuthor() && isInlayActivity())
                        ? "我在e看牙app·社区参与了#4月1日嵌体节，快来看看@示例官方账号 @示例账号甲 " +
                        " @示例账号乙  @示例账号丙  @示例账号丁  @示例器材公司"
                        : _Notepost.getTitle();
                textObject.text = content;
                weiboMessage.textObject = textObject;

                Bitmap bitmap = getScrollViewBitmap(_viewShare, _photoItems, true);
                // Scaled copy taken before the full-size poster bitmap is recycled on the next
                // line.
                Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                bitmap.recycle();
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bmp);
                weiboMessage.imageObject = imageObject;
                shareHandler.shareMessage(weiboMessage, false);
                // Hands the activity's intent to the share handler with this fragment as the
                // WbShareCallback that receives the outcome.
                shareHandler.doResultIntent(getActivity().getIntent(), SharePosterFragment.this);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

            }
        });
    }

    @Override
    public void onWbShareSuccess() {
    }

    @Override
    public void onWbShareCancel() {
    }

    @Override
    public void onWbShareFail() {
    }

    /**
     * Inflates a fresh row per position, ignoring convertView. Each row loads the image's
     * full-size URL with Glide, hides the caption area when the caption is empty, and shows the
     * author's nickname as the mark text.
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (_images.size() > 0) {
                return _images.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_poster_item_images, parent, false);

            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            // Zeroes the side margins so the image can span the full row width, which the height
            // calculation below relies on.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            View wrap = view.findViewById(R.id.descWrap);
            TextView desc = (TextView) view.findViewById(R.id.desc);
            TextView mark = (TextView) view.findViewById(R.id.mark);
            View operation = view.findViewById(R.id.operation);
            String src = "";
            String caption = "";

            if (_images.size() > 0) { // 说明有图集
                Image image = _images.get(position);
                src = image.fullSizeUrlV2;
                caption = image.getTitle();
                operation.setVisibility(View.GONE);
                Glide.with(getContext())
                        .load(src)
                        .error(R.drawable.ic_place_holder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // 按ImageView的宽度等比缩放图片高度
                                int width = resource.getIntrinsicWidth();
                                int height = resource.getIntrinsicHeight();
                                float scale = ((float) imageView.getWidth() / width);
                                height = (int) (height * scale);
                                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                                lp.width = imageView.getWidth();
                                lp.height = height;
                                return false;
                            }
                        })
                        .fitCenter()
                        .into(imageView);
            }

            if (TextUtils.isEmpty(caption)) { // 没有图片描述，则将描述的部分隐藏
                wrap.setVisibility(View.GONE);
            } else {
                wrap.setVisibility(View.VISIBLE);
            }
            // The caption text is set even when empty, so a row never keeps text from another row.
            desc.setText(caption);
            if (_Notepost.getAuthor() != null) {
                mark.setText(_Notepost.getAuthor().getNickname());
            }
            return view;
        }


    }

    /**
     * One row per top-level comment, each bound through a new CommentHolder that receives the row
     * position so it can find that comment's replies in _postSub.
     */
    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return _postList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_parent, parent, false);
            Post post = _postList.get(position);

            new CommentHolder(view).onBind(post, position);
            return view;
        }
    }

    /**
     * Binds one top-level comment row: avatar, name, summary, like count, time, organization,
     * certification, the thread-starter tag and the nested replies list. _isLike is recomputed on
     * every bind from the comment's self mark.
     */
    private class CommentHolder {
        ImageView header;//用户头像
        TextView name;//用户名字
        TextView commentTime;//发表评论的时间
        TextView content;//评论内容
        ImageView subCommentCount;//回复点赞ImageView
        TextView support;//回复点赞
        View line;//分界线
        TextView tvIdenParent;
        TextView tvOfficeParent;
        SimulateListView simulateListView;
        Post _post;
        boolean _isLike = false;
        /**
         * Two formats: a date-only pattern for older comments and an hour:minute pattern for
         * comments from the current day.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat format_today = new SimpleDateFormat("HH:mm");
        PostFetcher postFetcher = new PostFetcher(getContext());
        TextView author_tag;
        View lineOfficeParent;

        CommentHolder(View itemView) {
            header = (ImageView) itemView.findViewById(R.id.header_img);
            name = (TextView) itemView.findViewById(R.id.name);
            commentTime = (TextView) itemView.findViewById(R.id.comment_time);
            content = (TextView) itemView.findViewById(R.id.content);
            subCommentCount = (ImageView) itemView.findViewById(R.id.sub_comment_count);
            support = (TextView) itemView.findViewById(R.id.support);
            line = itemView.findViewById(R.id.line);
            tvIdenParent = (TextView) itemView.findViewById(R.id.is_iden);
            lineOfficeParent = itemView.findViewById(R.id.line_office);
            tvOfficeParent = (TextView) itemView.findViewById(R.id.office);
            simulateListView = (SimulateListView) itemView.findViewById(R.id.comment_list);
            author_tag = (TextView) itemView.findViewById(R.id.author_tag);
        }

        /**
         * The avatar and name are set only when the comment has an author. The reply JSON list at
         * the same position is parsed into Posts; with no replies the nested list is hidden and
         * the divider shown, otherwise the replies get their own SubCommentAdapter.
         */
        void onBind(Post post, int position) {
            _post = post;
            _isLike = false;
            if (post.getAuthor() != null) {
                Glide.with(getContext()).load(post.getAuthor().getHeaderUrl(getContext()))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(Tools.getGenderRes(post.getAuthor().getGender()))
                        .into(header);
                name.setText(post.getAuthor().getNickname());
            }
            // Depends on _postSub having an entry at this position, which buildPickIntent's
            // callers must provide.
            ArrayList<String> listSub = _postSub.get(position);
            ArrayList<Post> posts = new ArrayList<>();
            for (String js : listSub) {
                Post sub = RestHelper.getInstanceByJSON(js, Post.class);
                posts.add(sub);
            }
            content.setText(post.getSummary());
            if (posts.isEmpty()) {
                simulateListView.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);//隐藏回复内容部分，显示分界线
            } else {
                // The top-level comment id is passed so the sub-adapter can tell replies to this
                // comment from replies to other replies.
                simulateListView.setAdapter(new SubCommentAdapter(posts, _post.getId()));
                line.setVisibility(View.GONE);
            }

            // The thread-starter tag appears only when both authors are present and their ids are
            // equal.
            if (_post.getAuthor() != null && _Notepost.getAuthor() != null && _Notepost.getAuthor().getId() == _post.getAuthor().getId()) {
                author_tag.setVisibility(View.VISIBLE);//判断是否为楼主
            } else {
                author_tag.setVisibility(View.GONE);
            }
            support.setText(post.getCounter().getLike() + "");
            if (YMD.ymd(post.getCreatedAt()) == YMD.ymd(Calendar.getInstance())) {//如果是当天，则显示时间"HH:mm";否则显示"yyyy/MM/dd"
                commentTime.setText(format_today.format(post.getCreatedAt()));
            } else {
                commentTime.setText(format.format(post.getCreatedAt()));
            }
            // Same organization rule as the header: the name plus one trailing space, or empty. An
            // empty result hides the organization divider.
            StringBuilder sb = new StringBuilder("");
            if (post.getAuthor() != null && !TextUtils.isEmpty(post.getAuthor().getOrganization())) {// 有机构的话，显示机构名
                sb.append(post.getAuthor().getOrganization());
            }

            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" ");
            }
            tvOfficeParent.setText(sb.toString());
            if (TextUtils.isEmpty(sb.toString())) {
                lineOfficeParent.setVisibility(View.GONE);
            }
            // Certification label and icon come from the comment author's status.
            if (ValidateUtil.isCertification(_post.getAuthor())) {
                tvIdenParent.setText("已认证");
                tvIdenParent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_idened, 0, 0, 0);
            } else {
                tvIdenParent.setText("未认证");
                tvIdenParent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uniden, 0, 0, 0);
            }
            if (post.getSelfMark().like) {
                _isLike = true;//当前用户是否已经点赞过本条评论
            }
            subCommentCount.setVisibility(View.INVISIBLE);//隐藏回复和赞的图标

        }

        /**
         * Formats each reply as one line: name spans, an optional reply target, a colon, then the
         * summary in gray. A "作者" badge is added when the reply's author is the post's author.
         * Rows are inflated fresh for each position.
         */
        private class SubCommentAdapter extends BaseAdapter {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            List<Post> _posts;
            long _parentId;

            SubCommentAdapter(List<Post> posts, long parentId) {
                _posts = posts;
                _parentId = parentId;
            }

            @Override
            public int getCount() {
                return _posts.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_sub, parent, false);
                Post subPost = _posts.get(position);
                TextView nameContent = (TextView) view.findViewById(R.id.name_content);

                String names;

                List<NoteDetailNativeFragment.MySpan> spanList = new ArrayList<>();
                User fatherAuthor = _Notepost.getAuthor();
                int bgStart = 0;
                int bgEnd = 0;
                // Uses the "A replies to B" form only when root and parent exist, the parent has
                // an author, the reply's author differs from the parent's author, and the parent
                // is neither this top-level comment nor the root. Every other reply gets the plain
                // form, with just the name.
                if (subPost.getRoot() != null && subPost.getParent() != null && subPost.getParent().getAuthor() != null
                        && subPost.getAuthor().getId() != subPost.getParent().getAuthor().getId()
                        && _parentId != subPost.getParent().getId()
                        && subPost.getParent().getId() != subPost.getRoot().getId()) {//回复的回复：父级不是根级，且回复的不是自己
                    if (fatherAuthor != null && fatherAuthor.getId() == subPost.getAuthor().getId()) {//作者加标签
                        // With a special name "abc", author is "abc 作者 回复 " (10 chars). The name
                        // span covers 0..4 (the name plus a space), the badge range is 4..6 over
                        // "作者", and the replied-to name span starts at 10.
                        String author = subPost.getAuthor().getSpecialName() + " 作者 " + "回复 ";
                        NoteDetailNativeFragment.MySpan userSpan = new NoteDetailNativeFragment.MySpan(subPost, getContext());
                        userSpan.start = 0;
                        userSpan.end = subPost.getAuthor().getSpecialName().length() + 1;
                        bgStart = subPost.getAuthor().getSpecialName().length() + 1;
                        bgEnd = subPost.getAuthor().getSpecialName().length() + 3;

                        //创建被回复者的span
                        NoteDetailNativeFragment.MySpan replySpan = new NoteDetailNativeFragment.MySpan(subPost.getParent(), getContext());
                        replySpan.start = author.length();
                        replySpan.end = author.length() + subPost.getParent().getAuthor().getSpecialName().length();
                        names = author + subPost.getParent().getAuthor().getSpecialName();

                        spanList.add(userSpan);
                        spanList.add(replySpan);
                    } else {
                        // With "abc", author is "abc 回复 " (7 chars); the name span covers 0..3 and
                        // the replied-to name span runs from 7 to 7 plus the parent name's length.
                        String author = subPost.getAuthor().getSpecialName() + " 回复 ";
                        NoteDetailNativeFragment.MySpan userSpan = new NoteDetailNativeFragment.MySpan(subPost, getContext());
                        userSpan.start = 0;
                        userSpan.end = subPost.getAuthor().getSpecialName().length();

                        //创建被回复者的span
                        NoteDetailNativeFragment.MySpan replySpan = new NoteDetailNativeFragment.MySpan(subPost.getParent(), getContext());
                        replySpan.start = author.length();
                        replySpan.end = author.length() + subPost.getParent().getAuthor().getSpecialName().length();
                        names = author + subPost.getParent().getAuthor().getSpecialName();

                        spanList.add(userSpan);
                        spanList.add(replySpan);
                    }
                } else {//普通评论回复
                    names = subPost.getAuthor().getSpecialName();
                    NoteDetailNativeFragment.MySpan span = new NoteDetailNativeFragment.MySpan(subPost, getContext());
                    // The author case appends " 作者" and uses the same bounds as the reply form:
                    // span 0..4 and badge 4..6 for "abc".
                    if (fatherAuthor != null && fatherAuthor.getId() == subPost.getAuthor().getId()) {//作者加标签
                        span.start = 0;
                        span.end = subPost.getAuthor().getSpecialName().length() + 1;
                        bgStart = subPost.getAuthor().getSpecialName().length() + 1;
                        bgEnd = subPost.getAuthor().getSpecialName().length() + 3;
                        names = subPost.getAuthor().getSpecialName() + " 作者";
                    } else {
                        span.start = 0;
                        span.end = subPost.getAuthor().getSpecialName().length();
                    }
                    spanList.add(span);

                }
                // The gray color span starts at subName's length, so it colors only the summary
                // and leaves the names and the ": " separator to their own spans.
                String subName = names + ": ";
                names = subName + subPost.getSummary();
                SpannableString msp = new SpannableString(names);
                for (NoteDetailNativeFragment.MySpan str : spanList) {
                    msp.setSpan(str, str.start, str.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3d3d3d)), subName.length(), names.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Uses the same author test as the branches above, so bgStart and bgEnd have
                // always been set for the badge when this runs.
                if (fatherAuthor != null && fatherAuthor.getId() == subPost.getAuthor().getId()) {//作者加标签
                    BgTextSpan bgTextSpan = new BgTextSpan(context, getResources().getColor(R.color.main_white), "作者");
                    msp.setSpan(bgTextSpan, bgStart, bgEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // LinkMovementMethod lets the clickable spans in the text receive touches.
                nameContent.setMovementMethod(LinkMovementMethod.getInstance());
                nameContent.setText(msp);
                return view;
            }
        }
    }

    /**
     * Only RESULT_OK results are forwarded to the Weibo handler; canceled results and results
     * arriving before any Weibo share started are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 把微博授权结果交给SsoHandler处理
        if (resultCode == Activity.RESULT_OK) {
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * PostFetcher responses show a success toast when data is present and always dismiss the
     * progress dialog. A PostV2Fetcher post-detail response with data marks loading done and, when
     * it has no error, replaces _Notepost and redraws the body first and then the header. Other
     * PostV2Fetcher response types are ignored, and any other fetcher marks loading as failed.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper response) {
        if (fetcher instanceof PostFetcher) {
            if (response.data != null) {
                Post post = (Post) response.data;
                ToastUtil.setToast(getContext(), "发表成功");
            }
            dismissProgressDialog();
        } else if (fetcher instanceof PostV2Fetcher) {
            switch (response.what) {
                case PostV2Fetcher.RESP_POST_DETAIL:
                    if (response.data != null) {
                        loadingOk();
                        ResponseData<PostV2> responseData = (ResponseData<PostV2>) response.data;
                        if (responseData.getError() == null) {
                            _Notepost = responseData.getData();
                            updateView();
                            updateHeader();
                        }
                    }
                    break;
            }
        } else {
            loadFail();
        }
    }

    /**
     * True only when both the post author and the logged-in user exist and their ids are equal.
     */
    boolean isAuthor() {
        User mUser = Session.getInstance(getContext()).getCore().getUser();
        return (_Notepost.getAuthor() != null && mUser != null && _Notepost.getAuthor().getId() == mUser.getId());
    }

    /**
     * True only when the post has an activity tag whose type is exactly "inlay.activity".
     */
    boolean isInlayActivity() {
        ActivityTag activityTag = _Notepost.getActivityTag();
        if (activityTag != null) {
            return TextUtils.equals("inlay.activity", activityTag.type);
        }
        return false;
    }

    /**
     * Maps an Image into an Imaging, taking the full-size URL, the regular URL as the thumbnail
     * and the title as the description.
     */
    Imaging toImaging(Image image) {
        Imaging imaging = new Imaging();
        imaging.setFullImageUrl(image.fullSizeUrlV2);
        imaging.setThumbnailUrl(image.getUrl());
        imaging.setDes(image.getTitle());
        return imaging;
    }
}
