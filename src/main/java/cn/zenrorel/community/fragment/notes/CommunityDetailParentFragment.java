/*
 * Runs the shared actions on a post detail screen: favoriting, copying the post link, and sharing
 * to WeChat chats or timeline, Weibo and QQ. onCreate registers the WeChat API and creates the
 * PostFetcher. onViewCreated binds the share panel, the favorite label and the buttons, and each
 * click handler hides the share panel after it acts. Every share path builds its link from
 * getShareUri, which subclasses may override, runs it through RestClient.rewriteUrl and hands it
 * to the platform SDK. Favorite state is kept in _isFav and mirrored into the post's local
 * counter.
 */
package cn.zenrorel.community.fragment.notes;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.community.R;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import icepick.State;

import java.util.ArrayList;

public class CommunityDetailParentFragment extends FragmentX {
    @State
    boolean _isFav = false;
    /**
     * Mark type names are picked by index: MARKS[1] ("fav") when toggling a favorite and MARKS[3]
     * ("share") after a Weibo or QQ share.
     */
    public static final String[] MARKS = new String[]{"like", "fav", "read", "share", "liveJoin"};
    /**
     * The post on screen is read by every handler but never assigned in this class, so it must be
     * set before any button is clicked.
     */
    protected PostV2                          _post;
    PostFetcher                _postFetcher;
    TextView _fav;
    /**
     * The panel holds the share and copy buttons; each action hides it again.
     */
    View             _shareContentVrap;
    protected View             _delete;
//    就是用来注册的微信的api
    private IWXAPI _api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        用来初始化微信的api
//        第一个参数是上下文为了获取到上下文
//        第二个参数是改微信登录申请的appid
//        工厂模式
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        // The id passed to createWXAPI is registered here so that _api.sendReq in shareTo is
        // accepted by WeChat.
        _api.registerApp("YOUR_WECHAT_APP_ID");
        // This fetcher posts and deletes fav and share marks for _post's id.
        _postFetcher = new PostFetcher(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _shareContentVrap   = view.findViewById(R.id.share_content_wrap);
        _fav                = (TextView) view.findViewById(R.id.shou_cang);
        _delete             = view.findViewById(R.id.delete);

        // Each listener runs its action first and then reports the click to Sensors Data
        // auto-tracking.
        view.findViewById(R.id.share_to_circle).setOnClickListener(v -> {
            shareToCircleClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.share_to_friend).setOnClickListener(v -> {
            shareToFirendClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.shou_cang).setOnClickListener(v -> {
            onFavClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.copy).setOnClickListener(v -> {
            onCopyClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.tv_weibo).setOnClickListener(v -> {
            shareToWeibo();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Switches the label between the favorited text in main blue with the filled icon and the
     * plain text in gray with the outline icon, then hides the share panel.
     */
    void updataIsFav(boolean isFav, int favCount) {
        if (isFav) {
            _fav.setText("已收藏");
            _fav.setTextColor(getResources().getColor(R.color.main_blue));
            updateIcon(_fav, R.drawable.ic_tiezi_shoucang);
        }
        else {
            _fav.setText("收藏");
            _fav.setTextColor(getResources().getColor(R.color.text_gray_sub));
            updateIcon(_fav, R.drawable.ic_tiezi_quxiaoshoucang);
        }
        _shareContentVrap.setVisibility(View.GONE);
    }

    /**
     * Only the top drawable (index 1 of left, top, right, bottom) is replaced; the other three are
     * passed back unchanged so they keep their place.
     */
    void updateIcon(TextView textView, int resId) {
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        compoundDrawables[1] = getResources().getDrawable(resId);
        textView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    /**
     * The delete button shows only when the author's id equals the signed-in user's id; a null
     * author or no signed-in user hides it. INVISIBLE keeps the button's layout space, so
     * neighbouring views do not shift.
     */
    void updateDeleteView() {
        if (_post.getAuthor() != null
                && Session.getInstance(getContext()).getCore().getUser() != null
                && _post.getAuthor().getId() == Session.getInstance(getContext()).getCore().getUser().getId()) {
            _delete.setVisibility(View.VISIBLE);
        }
        else {
            _delete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * shareTo returns before WeChat receives anything because the cover loads asynchronously, so
     * the analytics event and the panel hiding happen right away.
     */
    void shareToCircleClicked() {
        shareTo(SendMessageToWX.Req.WXSceneTimeline);

        shareEvent("微信朋友圈");

        _shareContentVrap.setVisibility(View.GONE);
    }

    void shareToFirendClicked() {
        shareTo(SendMessageToWX.Req.WXSceneSession);
        shareEvent("微信好友");

        _shareContentVrap.setVisibility(View.GONE);
    }

    /**
     * The event is logged before the phone check, so a click from a user without a bound phone is
     * still counted, though it opens the bind screen instead of toggling.
     */
    void onFavClicked() {
        onEvent("record_keep");

        if (!ValidateUtil.isBindPhoneNumber(getContext())) {
            FragmentHelpProfile.startBindPhoneNumberFragment();
            return;
        }
        // Flips _isFav, sends the matching delete or post mark, and moves the local fav counter by
        // one; for example 5 becomes 4 when unfavoriting and 6 when favoriting.
        if (_isFav) {
            _isFav = false;
            _postFetcher.deleteMark(_post.getId(), MARKS[1]);
            _post.getCounter().setFav(_post.getCounter().getFav() - 1L);
            Toast.makeText(getContext(), "取消收藏", Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
            _isFav = true;
            _postFetcher.postMark(_post.getId(), MARKS[1]);
            _post.getCounter().setFav(_post.getCounter().getFav() + 1L);
        }
        // The long counter is narrowed to int to match updataIsFav's parameter.
        updataIsFav(_isFav, (int) _post.getCounter().getFav());
    }

    /**
     * Copies the same rewritten link that the share paths send, as plain text.
     */
    void onCopyClicked() {
        _shareContentVrap.setVisibility(View.GONE);
        ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", RestClient.getInstance(context).rewriteUrl(getShareUri()));
        cmb.setPrimaryClip(clip);
        Toast.makeText(getContext(), "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a WeChat webpage message for the given scene, session or timeline, and sends it from
     * a Glide callback once the cover has loaded or failed.
     */
    void shareTo(final int scene) {
        final WXWebpageObject webObj       = new WXWebpageObject();
        String                shareLink;
            if (TextUtils.isEmpty(_post.redirectUrl)) {
                Uri.Builder builder = RestHelper.URI_CORE_SHARE.buildUpon()
                        .appendQueryParameter("id", String.valueOf(_post.getId()))
                        .appendQueryParameter("topic", _post.getTopic())
                        .appendQueryParameter("mlink", "1");
                if (_post.getLiveSource() != null) {
                    builder.appendQueryParameter("liveSourceType", "mudu");
                }
                shareLink = builder.build().toString();
            } else {
                Uri.Builder builder = RestHelper.URI_CORE_SHARE.buildUpon()
                        .appendQueryParameter("id", String.valueOf(_post.getId()))
                        .appendQueryParameter("topic", _post.getTopic())
                        .appendQueryParameter("redirect", "true")
                        .appendQueryParameter("mlink", "1");
                if (_post.getLiveSource() != null) {
                    builder.appendQueryParameter("liveSourceType", "mudu");
                }
                shareLink = builder.build().toString();
            }
        // The URL comes from getShareUri, so a subclass override also changes what WeChat shares.
        webObj.webpageUrl = RestClient.getInstance(context).rewriteUrl(getShareUri());
        final WXMediaMessage msg = new WXMediaMessage(webObj);
        StringBuilder sb =new StringBuilder();
        // Topics that are empty or lack "case" use the title, or an empty title falls back to the
        // summary cut to 120 characters; a 200-character summary gives its first 120. Case topics
        // get a prefix: "case.help" takes the help prefix and any other case topic the share
        // prefix.
        if (TextUtils.isEmpty(_post.getTopic()) || !_post.getTopic().contains("case")){
            if (TextUtils.isEmpty(_post.getTitle())){
                if (_post.getSummary().length()>120){
                    sb.append(_post.getSummary().substring(0,120));
                }else {
                    sb.append(_post.getSummary());
                }
            }else {
                sb.append(_post.getTitle());
            }

        }else {
            if (!"case.help".equals(_post.getTopic())){
                sb.append("病例分享:");
            }else {
                sb.append("病例求助:");
            }
            // For case posts with a body, the text parsed as Body is appended. Text longer than
            // 300 characters contributes its first 299, so 350 characters gives 299. Any parse
            // exception is swallowed, which leaves the title as just the prefix.
            if (_post.getBody() != null && _post.getTopic().startsWith("case")) {
                try {
                    Body content = (Body) _post.getBodyDetail(Body.class);
                    if (TextUtils.isEmpty(content.getText())){

                    }else {
                        if (content.getText().length()>300){
                            sb.append(content.getText().substring(0,299));
                        }else {
                            sb.append(content.getText());
                        }
                    }
                } catch (Exception ignore) {}
            }
        }
        // A title longer than 500 characters is cut to its first 499; one of exactly 500 is kept
        // whole.
        if (sb.length() > 500){
            msg.title = sb.subSequence(0, 499).toString();
        }else {
            msg.title = sb.toString();
        }
        msg.description = _post.getSummary();
        // The bundled icon is set as the thumbnail first, so the message already has an image
        // before a Glide callback replaces it.
        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon));

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as this request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        // Both callbacks dismiss the progress dialog and send the same request, so the share goes
        // out whether the cover loads or not; on failure the bundled icon is used instead.
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                dismissProgressDialog();
                msg.setThumbImage(resource);
                _api.sendReq(req);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                dismissProgressDialog();
                Bitmap resource = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                msg.setThumbImage(resource);
                _api.sendReq(req);
            }
        };
        // The cover is resized and center-cropped to 180 by 180 pixels before it becomes the
        // thumbnail.
        Glide.with(getContext()).load(_post.getCoverImage())
                .asBitmap()
                .override(180, 180)
                .centerCrop()
                .into(simpleTarget);

    }

    /**
     * The result goes to the Weibo SSO handler only when it is RESULT_OK and shareToWeibo has
     * already created a handler; all other results are dropped here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * A new handler is created for each Weibo share and kept in this field so onActivityResult can
     * hand it the authorization result.
     */
    protected SsoHandler mSsoHandler;

    /**
     * Authorizes with Weibo first. Only on success does it build a text of summary, rewritten link
     * and app mention, attach an image and share through WbShareHandler.
     */
    void shareToWeibo() {
        _shareContentVrap.setVisibility(View.GONE);
        mSsoHandler = new SsoHandler(getActivity());
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                WbShareHandler shareHandler = new WbShareHandler(getActivity());
                shareHandler.registerApp();
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                TextObject object = new TextObject();
                // The summary and the link are joined with no space between them; the same
                // rewritten link is also set as the action URL.
                object.text = _post.getSummary() + RestClient.getInstance(context).rewriteUrl(getShareUri()) + "  (@示例应用)";
                object.actionUrl = RestClient.getInstance(context).rewriteUrl(getShareUri());
                weiboMessage.textObject = object;
                final ImageObject imageObject = new ImageObject();
                // With no cover URL the bundled icon is attached and shared at once. Otherwise
                // Glide loads the cover at 180 by 180, and either callback shares, using the icon
                // when loading fails.
                if (!TextUtils.isEmpty(_post.getCoverImage())) {
                    SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageObject.setImageObject(resource);
                            weiboMessage.imageObject = imageObject;
                            shareHandler.shareMessage(weiboMessage, false);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                            imageObject.setImageObject(bitmap);
                            weiboMessage.imageObject = imageObject;
                            shareHandler.shareMessage(weiboMessage, false);
                        }
                    };
                    Glide.with(getContext())
                            .load(_post.getCoverImage())
                            .asBitmap()
                            .override(180, 180)
                            .centerCrop()
                            .into(simpleTarget);

                } else {
                    Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                    imageObject.setImageObject(placeholderBitmap);
                    weiboMessage.imageObject = imageObject;
                    shareHandler.shareMessage(weiboMessage, false);
                }
                // The share mark is posted as soon as authorization succeeds, possibly before a
                // Glide callback has shared the message.
                _postFetcher.postMark(_post.getId(), MARKS[3]);
            }

            // Cancel and failure are only logged; the user sees no message.
            @Override
            public void cancel() {
                Log.d("CommunityDetailParentFr", "cancel");
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                Log.d("CommunityDetailParentFr", "failure");
            }
        });
    }

    /**
     * Sends a default-type QQ share. Its title follows the same rules as shareTo but has no
     * 500-character cap, and the cover URL is passed as-is rather than as a loaded bitmap.
     */
    void shareToQQ() {
        _shareContentVrap.setVisibility(View.GONE);

        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        Bundle params   = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

        StringBuilder sb =new StringBuilder();
        if (TextUtils.isEmpty(_post.getTopic()) || !_post.getTopic().contains("case")){
            if (TextUtils.isEmpty(_post.getTitle())){
                if (_post.getSummary().length()>120){
                    sb.append(_post.getSummary().substring(0,120));
                }else {
                    sb.append(_post.getSummary());
                }
            }else {
                sb.append(_post.getTitle());
            }

        }else {
            if (!"case.help".equals(_post.getTopic())){
                sb.append("病例分享:");
            }else {
                sb.append("病例求助:");
            }
            if (_post.getBody() != null && _post.getTopic().startsWith("case")) {
                try {
                    Body content = (Body) _post.getBodyDetail(Body.class);
                    if (TextUtils.isEmpty(content.getText())){

                    }else {
                        if (content.getText().length()>300){
                            sb.append(content.getText().substring(0,299));
                        }else {
                            sb.append(content.getText());
                        }
                    }
                } catch (Exception ignore) {}
            }
        }
        params.putString(QQShare.SHARE_TO_QQ_TITLE, sb.toString());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, _post.getSummary());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, RestClient.getInstance(context).rewriteUrl(getShareUri()));
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, _post.getCoverImage());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");

        // Only onComplete posts the share mark; onError shows the SDK's error message and onCancel
        // does nothing.
        tencent.shareToQQ(getActivity(),
                params, new IUiListener() {

                    @Override
                    public void onComplete(Object o) {
                        _postFetcher.postMark(_post.getId(), MARKS[3]);
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Toast.makeText(getContext(), uiError.errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    /**
     * 可做覆写
     */
    protected String getShareUri() {
        // Adds id and topic query parameters to URI_CORE_SHARE, plus redirect=true only when
        // redirectUrl is non-empty; for example, id 42 with topic news yields ?id=42&topic=news.
        // Unlike the link built in shareTo, it has no mlink or liveSourceType parameter.
        return TextUtils.isEmpty(_post.redirectUrl)
            ? RestHelper.URI_CORE_SHARE.buildUpon()
                .appendQueryParameter("id", String.valueOf(_post.getId()))
                .appendQueryParameter("topic", _post.getTopic())
                .build()
                .toString()
            : RestHelper.URI_CORE_SHARE.buildUpon()
                .appendQueryParameter("id", String.valueOf(_post.getId()))
                .appendQueryParameter("topic", _post.getTopic())
                .appendQueryParameter("redirect", "true")
                .build()
                .toString();

    }

    /**
     * Logs a PostShare event for the given channel label. Tag names are joined with no separator,
     * so tags a and b give "ab".
     */
    private void shareEvent(String shareChannel) {
        StringBuilder sb =new StringBuilder();
        if (!ListUtils.isEmpty(_post.getTags())){
            ArrayList<Item> tags = (ArrayList<Item>) _post.getTags();
            for (int i = 0; i < tags.size(); i++) {
                Item item = tags.get(i);
                sb.append(item.getName());
            }
        }
        // The type label defaults to case and is replaced for news, train, live.playing or
        // live.preview, and live.replay; any other topic, including null, keeps the default
        // because TextUtils.equals treats null as unequal to each literal.
        String postType ="病例";
        if (TextUtils.equals(_post.getTopic(),"news")){
            postType = "资讯";
        }else if (TextUtils.equals(_post.getTopic(),"train")){
            postType = "培训";
        }else if (TextUtils.equals(_post.getTopic(),"live.playing")||TextUtils.equals(_post.getTopic(),"live.preview")){
            postType = "直播";
        }else if (TextUtils.equals(_post.getTopic(),"live.replay")){
            postType = "视频";
        }

        new EventBuilder("PostShare")
                .put("postID", String.valueOf(_post.getId()))
                .put("post_name", _post.getTitle())
                .put("post_tag",sb.toString()).
                put("post_type",postType)
                .put("share_way",shareChannel)
                .postEvent();
    }
}
