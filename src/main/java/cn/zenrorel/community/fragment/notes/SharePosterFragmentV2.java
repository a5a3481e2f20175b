/*
 * Loads one post by the id argument and turns it into a share poster: an optional banner, the
 * first image or first video cover, an invite line, the post text with tappable links, and a QR
 * code. onViewCreated wires the buttons and asks PostV2Fetcher for the detail. The reply reaches
 * onData only while the fragment is resumed. onData stores the post, then calls updateView and
 * updateQRCode. Saving and both share actions draw the poster ScrollView into a bitmap through
 * getScrollViewBitmap, and each does nothing until a post has been loaded.
 */
package cn.zenrorel.community.fragment.notes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.community.Video;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.MyHttpUrlFetcher;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// 分享海报
public class SharePosterFragmentV2 extends FragmentX implements Fetcher.View<DataWrapper>, AppCompatActivityX.WbAuth {

    private TextView _tvPoster;
    private TextView _content;
    // 微信QRCode
    private ImageView _ivQRCode;

    /**
     * Stays null until onData gets a detail response without an error. saveLocal and shareTo check
     * it, but updateView and getName assume it is set.
     */
    private PostV2 _Notepost;
    /**
     * Argument key read in onViewCreated. A missing key or a value of 0 means no detail request is
     * made, so the poster stays empty.
     */
    private static final String ARG_POST_ID = "id";

    private TextView _videoDesc;
    private ImageView _videoIv;
    private View _videoWrap;
    /**
     * Backing list for PhotoAdapter. updateView clears it and adds only the first image, so it
     * holds zero or one entry.
     */
    private List<Image> _images = new ArrayList<Image>();
    private SimulateListView _photoItems;
    private PhotoAdapter _photoAdapter;
    private ScrollView _viewShare;
    private View _save;
    private View _shareToFriend;
    private View _shareToFriends;
    private View _cancel;
    private ImageView ivBanner;

    // 微信 API
    private IWXAPI _api;
    /**
     * Created in onViewCreated. onResume and onPause depend on the fragment lifecycle calling
     * onViewCreated before them.
     */
    private PostV2Fetcher _postV2Fetcher;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Creates the WeChat API handle with the application context and registers the app id.
        // shareTo's sendReq relies on this having run in onCreate.
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        _api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_poster_share_layout_v2, null);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the fetcher's receiver so onData is delivered only while
        // resumed. onPause detaches it by passing null.
        _postV2Fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postV2Fetcher.takeView(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        invisibleActionBar();

        ivBanner = view.findViewById(R.id.ivBanner);
        _photoItems = (SimulateListView) view.findViewById(R.id.photo_items);
        _videoIv = (ImageView) view.findViewById(R.id.video_iv);
        _videoWrap = view.findViewById(R.id.video_wrap);
        _videoDesc = (TextView) view.findViewById(R.id.video_desc);
        _viewShare = (ScrollView) view.findViewById(R.id.view_share);  // 海报

        _save = view.findViewById(R.id.save);
        _shareToFriend = view.findViewById(R.id.share_to_friend);
        _shareToFriends = view.findViewById(R.id.share_to_circle);
        _cancel = view.findViewById(R.id.cancel);
        _tvPoster = (TextView) view.findViewById(R.id.tvPoster);
        _content = (TextView) view.findViewById(R.id.tvPostContent);
        _ivQRCode = (ImageView) view.findViewById(R.id.ivWeChatQRCode);

        // Each listener runs its action first and then reports the click to the analytics helper.
        _save.setOnClickListener(v -> {
            saveLocal();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _shareToFriend.setOnClickListener(v -> {
            // The int becomes req.scene in shareTo. In the WeChat SDK, 0 is the chat-session scene
            // and 1 is the timeline scene.
            shareTo(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _shareToFriends.setOnClickListener(v -> {
            shareTo(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _cancel.setOnClickListener(v -> {
            // Cancel finishes the whole host activity, not just this fragment.
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _photoAdapter = new PhotoAdapter();
        _photoItems.setAdapter(_photoAdapter);

        _postV2Fetcher = new PostV2Fetcher(context);
        // Falls back to 0 when the argument is absent, and 0 skips the fetch below.
        long id = Utils.getArgumentLong(this, ARG_POST_ID, 0);
        if (id != 0) {
            _postV2Fetcher.getPostDetail(id);
        }
    }


    /**
     * Fills the poster from _Notepost after a successful load. For the banner, every tag is
     * scanned and the last one with canShareMiniProgram set supplies the URL. For example, tags A
     * (shareable, urlA), B (not shareable) and C (shareable, urlC) give urlC. The banner is made
     * visible only when that URL is non-empty; otherwise its layout visibility is left unchanged.
     */
    public void updateView() {
        Body bodyDetail = (Body) _Notepost.getBodyDetail(Body.class);
        if (_Notepost != null) {
            String url = "";
            if (_Notepost.getTags() != null) {
                for (int i = 0; i < _Notepost.getTags().size(); i++) {
                    Item.ActivityExt activityExt = ((Item) _Notepost.getTags().get(i)).getActivityExt();
                    if (activityExt != null) {
                        if (activityExt.canShareMiniProgram) {
                            url = activityExt.shareMiniProgramBkgUrl;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(url)) {
                ivBanner.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(url).into(ivBanner);
            }
        }
        if (bodyDetail != null) {
            List<Image> images = bodyDetail.getImages();
            List<Video> videos = bodyDetail.getVideos();

            // Images take precedence over videos. Every image gets the author's nickname as its
            // name, but only the first image is handed to the adapter.
            if (!ListUtils.isEmpty(images)) {
                _images.clear();
                for (Image image : images) {
                    if (_Notepost.getAuthor() != null) {
                        image.setName(_Notepost.getAuthor().getNickname());
                    }
                }
                _images.add(images.get(0));
                _photoItems.setVisibility(View.VISIBLE);
                _videoIv.setVisibility(View.GONE);
                _videoWrap.setVisibility(View.GONE);
                _photoAdapter.notifyDataSetChanged();
            } else if (!ListUtils.isEmpty(videos)) {
                _photoItems.setVisibility(View.GONE);
                _videoWrap.setVisibility(View.VISIBLE);
                _videoIv.setVisibility(View.VISIBLE);

                // DiskCacheStrategy.SOURCE makes Glide cache the original downloaded data, and the
                // placeholder drawable is shown if loading fails.
                Glide.with(getContext()).load(videos.get(0).getCoverUrl()).error(R.drawable.ic_place_holder).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(_videoIv);

                _videoDesc.setText(videos.get(0).getTitle());
            }

            // The invite line uses getName, so anonymous posts and posts without an author get the
            // fixed label or an empty name.
            _tvPoster.setText(getName() + " 邀请你为TA点赞");

            if (!TextUtils.isEmpty(bodyDetail.getText())) {
                // LinkMovementMethod is required for the clickable spans built by
                // getHttpSpannableString to react to taps.
                _content.setMovementMethod(LinkMovementMethod.getInstance());

                // 显示带URL的文本
                _content.setText(Tools.getHttpSpannableString(_content, bodyDetail.getText().trim()));
            }
        }
    }

    //更新QR Code
    private void updateQRCode(long id) {
        // Builds the QR endpoint from the core post URI by appending a path segment and the post
        // id. For example, id 42 gives .../mpQrCodeForPostDetail?id=42.
        Uri uri = RestHelper.URI_CORE_V3_POST
                .buildUpon()
                .appendPath("mpQrCodeForPostDetail")
                .appendQueryParameter("id", String.valueOf(id))
                .build();
        String url = uri.toString();

        final String finalUrl = RestClient.getInstance(context).rewriteUrl(url);
        // 发送带token的请求
        Glide.with(context).using(new BaseGlideUrlLoader<String>(new ModelLoader<GlideUrl, InputStream>() {
            @Override
            public DataFetcher<InputStream> getResourceFetcher(GlideUrl glideUrl, int i, int i1) {
                return new MyHttpUrlFetcher(glideUrl);
            }
        }) {
            @Override
            protected String getUrl(String model, int width, int height) {
                return model;
            }

            @Override
            protected Headers getHeaders(String model, int width, int height) {
                return new LazyHeaders.Builder()
                        .addHeader("Authorization", Session.getInstance(context).getAccessToken())
                        .build();
            }
        })
                .load(finalUrl)
                .centerCrop()
                .into(_ivQRCode);
    }

    void saveLocal() {
        if (_Notepost == null) {
            return;
        }
        // false means the saved image carries no watermark. shareTo passes false as well.
        Bitmap exportBitmap = getScrollViewBitmap(_viewShare, false);
        SaveImageRunnable saveImageRunnable = new SaveImageRunnable(getContext(), "");
        saveImageRunnable.saveImageToGallery(exportBitmap);
    }

    /**
     * The poster's height is the sum of the ScrollView's children's heights, so the whole scrolled
     * content is captured and not just the visible part. The view must already be laid out, since
     * its width sets the bitmap width. The bottom part, 180 converted by Utils.dip2px, is then
     * cropped off. For example, if that conversion gives 540 for 2000 pixels of content, the
     * result is 1460 pixels tall.
     */
    public Bitmap getScrollViewBitmap(ScrollView sv, boolean isWaterMask) {

        int height = 0;
        for (int i = 0; i < sv.getChildCount(); i++) {
            height += sv.getChildAt(i).getHeight();
        }
        //宽是ScrollView实际宽度，
        Bitmap bitmap = Bitmap.createBitmap(sv.getWidth(),
                height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Drawing the ScrollView onto this canvas renders all of its content into the full-height
        // bitmap.
        sv.draw(canvas);

        Bitmap b1 = Bitmap.createBitmap(bitmap, 0, 0, sv.getWidth(),
                bitmap.getHeight() - Utils.dip2px(getContext(), 180));
        // 水印
        String watermark = getName();
        // A watermark is applied only when requested and when getName gives a non-empty text. An
        // anonymous post still gets its fixed label.
        if (isWaterMask && !TextUtils.isEmpty(watermark)) {
            Bitmap userIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_post_mark);
            return BitmapUtil.WaterMask(b1, userIcon, watermark);
        } else {
            return b1;
        }
    }

    /**
     * Returns a fixed label for anonymous posts, a fixed prefix plus the author's nickname when
     * there is an author, and an empty string otherwise.
     */
    private String getName() {
        User postAuthor = _Notepost.getAuthor();
        if (_Notepost.isAnonymous()) {
            return "e看牙匿名用户";
        } else {
            if (postAuthor != null) {
                return "e看牙" + postAuthor.getNickname();
            } else {
                return "";
            }
        }

    }

    /**
     * Sends the poster to WeChat as an image message in the scene given by id. The image object
     * and the 50x50 thumbnail are both made from the bitmap before it is recycled. Once recycle()
     * runs, the bitmap can no longer be read.
     */
    void shareTo(int id) {
        if (_Notepost == null) {
            return;
        }
        Bitmap bitmap = getScrollViewBitmap(_viewShare, false);
        //图片对象
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.title = _Notepost.getTitle();
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
        bitmap.recycle();

        // The thumbnail is compressed before it is converted to bytes for thumbData.
        msg.thumbData = Utils.bmpToByteArray(BitmapUtil.compressImage(thumb), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = id;
        // The screen closes only when sendReq reports the request as sent. On false it stays open,
        // so the user can retry.
        if (_api.sendReq(req)) {
            getActivity().finish();
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostV2Fetcher) {
            if (data.data == null) {
                return;
            }
            if (data.what == PostV2Fetcher.RESP_POST_DETAIL) {
                ResponseData responseData = (ResponseData) data.data;
                if (responseData.getError() != null) {
                    loadFail();
                } else {
                    loadingOk();
                    _Notepost = (PostV2) responseData.getData();
                    updateView();
                    updateQRCode(_Notepost.getId());
                }
            }
        } else {
            loadFail();
        }
    }

    /**
     * Row source for the poster's photo list. Its count equals the size of _images, which
     * updateView keeps at zero or one.
     */
    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (_images.size() > 0) {
                return _images.size();
            } else {
                return 0;
            }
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
            View root = LayoutInflater.from(getContext()).inflate(R.layout.item_poster_item_images, parent, false);
            final ImageView imageView = (ImageView) root.findViewById(R.id.image);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Side margins are cleared so the image spans the full row width on the poster.
            params.leftMargin = 0;
            params.rightMargin = 0;
            View descWrap = root.findViewById(R.id.descWrap);
            TextView desc = (TextView) root.findViewById(R.id.desc);
            TextView mark = (TextView) root.findViewById(R.id.mark);
            View operation = root.findViewById(R.id.operation);

            String title = "";

            if (_images.size() > 0) {
                Image image = _images.get(position);

                String url = image.fullSizeUrlV2;

                title = image.getTitle();

                // The operation area is hidden because the poster is a static image.
                operation.setVisibility(View.GONE);
                Glide.with(getContext())
                        .load(url)
                        .error(R.drawable.ic_place_holder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        // 图片加载完成，更改图片宽高
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                int w = resource.getIntrinsicWidth();
                                int h = resource.getIntrinsicHeight();
                                int height = (int) ((float) h * (imageView.getWidth() / (float) w));
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.width = imageView.getWidth();
                                params.height = height;
                                return false;
                            }
                        })
                        .fitCenter()
                        .into(imageView);
            }

            // The description block is hidden when the image has no title.
            descWrap.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            desc.setText(title);

            // The watermark label shows the author's nickname and is left unset when the post has
            // no author.
            if (_Notepost.getAuthor() != null) {
                mark.setText(_Notepost.getAuthor().getNickname());
            }

            return root;
        }
    }
}
