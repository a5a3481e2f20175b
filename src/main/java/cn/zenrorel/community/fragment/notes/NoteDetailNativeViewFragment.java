/*
 * Parses a post from the ARG_POST JSON argument in onCreate. onViewCreated then binds the post's
 * author header and body into the inflated layout. The header shows either an anonymous
 * placeholder or the author's avatar, name, organization and job line, and certification badge.
 * The body shows the trimmed text with clickable links and one list of media: images if there are
 * any, otherwise videos. PhotoAdapter and VideoAdapter read the fragment's _images and _videos
 * lists, which updateView fills before attaching the matching adapter to _photoItems.
 */
package cn.zenrorel.community.fragment.notes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.UserDetail2Fragment;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.lib.widget.LCAliVideoView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.Video;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.util.AvatarUtils;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 病例预览界面
 */
public class NoteDetailNativeViewFragment extends FragmentX {

    private static final String ARG_POST = "post";
    private static final String ARG_TITLE = "title";

    TextView _centerView; // 中间的文本
    ImageView _ivHeader; // 发帖人的头像
    TextView _tvName;   // 发帖人姓名
    TextView _tvIden;
    TextView _tvOffice;
    TextView _content;
    SimulateListView _photoItems;
    View _line;

    TextView _releaseTime;
    TextView _helping;
    private PhotoAdapter _photoAdapter;
    private VideoAdapter _videoAdapter;
    private List<Image> _images = new ArrayList<>();
    private List<Video> _videos = new ArrayList<>();
    private Post<Body> _post;

    /**
     * The post travels as JSON under ARG_POST and is hosted by ContainerActivity with an empty
     * title; onCreate parses it back.
     */
    public static Intent buildPickIntent(Context context, Post post) {

        Bundle args = new Bundle();
        args.putString(ARG_POST, post.toJsonString());
        return ContainerActivity.buildIntent(context, NoteDetailNativeViewFragment.class, args, "");
    }

    ImageView _rightView;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("病例预览");
        // The activity title is set to the same text as the center view.
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }


    @Override
    protected View addActionBarRightView() {
        // The right slot is an empty ImageView, and onActionBarRightClick does nothing with it.
        _rightView = new ImageView(getContext());
        return _rightView;
    }

    @Override
    public void onActionBarRightClick() {

    }

    @Override
    public void onActionBarLeftClick() {
        // The back button finishes the host with RESULT_OK instead of leaving the result unset.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String postJson = Utils.getArgumentString(this, ARG_POST, "{}");
        // The TypeToken keeps the generic Body type so that getBody returns Body. A missing
        // argument parses "{}" into a post whose fields are all unset.
        _post = GSONUtil.buildGson().fromJson(postJson, new TypeToken<Post<Body>>() {
        }.getType());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_detail_native_view, null);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        _ivHeader = view.findViewById(R.id.header_img);
        _tvName = view.findViewById(R.id.name);
        _tvIden = view.findViewById(R.id.is_iden);
        _tvOffice = view.findViewById(R.id.office);
        _content = view.findViewById(R.id.content);
        _photoItems = view.findViewById(R.id.photo_items);
        _releaseTime = view.findViewById(R.id.release_time);
        _line = view.findViewById(R.id.line);
        _helping = view.findViewById(R.id.helping);
        // Both adapters are created here, but updateView attaches at most one of them.
        _photoAdapter = new PhotoAdapter();
        _videoAdapter = new VideoAdapter();

        // These run after every findViewById above because they write straight into those views.
        updateHeader();
        updateView();
    }

    void updateHeader() {
        User user = _post.getAuthor();
        // With no author, the whole header is skipped, including the office line and the badge.
        if (user != null) {
            // Anonymous posts show the helping view and hide the office line, separator and badge;
            // other posts reverse these four visibilities.
            if (_post.isAnonymous()) {  //匿名
                _ivHeader.setImageResource(R.drawable.ic_avatar_default_anonymous);
                _tvName.setText("匿名名称");
                _helping.setVisibility(View.VISIBLE);
                _tvOffice.setVisibility(View.GONE);
                _line.setVisibility(View.GONE);
                _tvIden.setVisibility(View.GONE);
            } else {
                _helping.setVisibility(View.GONE);
                _tvOffice.setVisibility(View.VISIBLE);
                _line.setVisibility(View.VISIBLE);
                _tvIden.setVisibility(View.VISIBLE);
                AvatarUtils.loadCommunityAvatar(getContext(), _ivHeader, user.getHeaderUrl(getContext()), user.getGender(), false);
                // Tapping the avatar logs an event and then opens the author's detail screen.
                _ivHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        onEvent("record_user");
                        startActivity(UserDetail2Fragment.buildPickIntent(getContext(), _post.getAuthor()));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                _tvName.setText(user.getNickname());
            }
            // Joins organization and job with one space. For example, organization "A" and job "B"
            // give "A B", only "B" gives "B", and only "A" gives "A " with a trailing space.
            final StringBuilder builder = new StringBuilder("");
            if (!TextUtils.isEmpty(user.getOrganization())) {
                builder.append(user.getOrganization());
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append(" ");
            }
            if (!TextUtils.isEmpty(user.getJob())) {
                builder.append(user.getJob());
            }
            _tvOffice.setText(builder.toString());
            // With neither organization nor job, the separator is hidden even for a non-anonymous
            // author.
            if (TextUtils.isEmpty(builder.toString())){
                _line.setVisibility(View.GONE);
            }
            // The badge text and icon are set even for anonymous posts, where the badge view is
            // already hidden.
            if (ValidateUtil.isCertification(_post.getAuthor())) {
                _tvIden.setText("已认证");
                _tvIden.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_idened, 0, 0, 0);
            } else {
                _tvIden.setText("未认证");
                _tvIden.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uniden, 0, 0, 0);
            }
        }
    }

    public void updateView() {
        Body body = _post.getBody();
        if (body != null) {
            if (!TextUtils.isEmpty(body.getText())) {
                if (!TextUtils.isEmpty(body.getText())) {
                    // The trimmed text becomes a spannable from Tools.getHttpSpannableString, and
                    // LinkMovementMethod lets its spans respond to taps.
                    _content.setText(Tools.getHttpSpannableString(_content, body.getText().trim()));
                }
                _content.setMovementMethod(LinkMovementMethod.getInstance());
            }
            List<Image> images = body.getImages();
            List<Video> videos = body.getVideos();
            // Images take priority: videos are shown only when there are no images, and with
            // neither no adapter is attached.
            if (!ListUtils.isEmpty(images)) {
                _images.clear();
                _images.addAll(images);
                _photoItems.setAdapter(_photoAdapter);
            } else if (!ListUtils.isEmpty(videos)) {
                _videos.clear();
                _videos.addAll(body.getVideos());
                _photoItems.setAdapter(_videoAdapter);
            }
        }
        // The date is printed as year-month-day after a fixed prefix, and nothing is shown when
        // createdAt is null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (_post.getCreatedAt() != null) {
            _releaseTime.setText("发布于" + simpleDateFormat.format(_post.getCreatedAt()));
        }
    }

    /**
     * Renders one image row per entry of _images; getItem returns null and every id is 0.
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _images.size();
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
            Image image = _images.get(position);
            // A new row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_note_detail_images, parent, false);
            ImageView imageView = view.findViewById(R.id.image);
            TextView textView = view.findViewById(R.id.desc);
            Glide.with(getContext()).load(image.getUrl())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT) // 进行缓存
                    .fitCenter()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            imageView.setImageResource(R.drawable.ic_place_holder_post);
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();
                            int imageViewWidth = imageView.getWidth();
                            // Scales the height to match the view width. For example, a 540x400
                            // bitmap in a view 1080 wide gives ratio 2.0 and height 800.
                            float ratio = (float) imageViewWidth / (float) imageWidth;//缩放比例
                            int imageViewHeight = (int) (imageHeight * ratio);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width = imageView.getWidth();
                            layoutParams.height = imageViewHeight;
                            // The watermark text is a fixed prefix plus an anonymous label or the
                            // author's nickname; a non-anonymous post with no author gets only the
                            // prefix.
                            User user = _post.getAuthor();
                            String nickname = "e看牙";
                            if (_post.isAnonymous()) {
                                nickname += "匿名用户";
                            } else {
                                if (user != null) {
                                    nickname += user.getNickname();
                                }
                            }
                            //添加水印
                            Bitmap waterbmp = BitmapUtil.WaterMask(resource,
                                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_post_mark), nickname);
                            // The view shows the bitmap returned by BitmapUtil.WaterMask, which is
                            // given the loaded image, the mark drawable and the text.
                            imageView.setImageBitmap(waterbmp);
                        }
                    });
            // The caption view is hidden when the image has no title.
            if (!TextUtils.isEmpty(image.getTitle())) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
            //添加点击事件
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    User user = _post.getAuthor();
                    String nickname = "e看牙";
                    if (_post.isAnonymous()) {
                        nickname += "匿名用户";
                    } else {
                        if (user != null) {
                            nickname += user.getNickname();
                        }
                    }
                    // Opens ImageDetailFragment with the whole image list, the tapped position and
                    // the same watermark text, which is computed again here.
                    startActivity(ImageDetailFragment.buildPickIntent(getContext(), _images, position, nickname));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            textView.setText(image.getTitle());
            return view;
        }
    }

    /**
     * Renders one video row per entry of _videos, each with its own player, caption and
     * full-screen button.
     */
    private class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _videos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return _videos.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Video video = _videos.get(position);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_note_detail_videos, parent, false);
            LCAliVideoView videoView = view.findViewById(R.id.video_play);
            TextView textView = view.findViewById(R.id.desc);
            // The orientation button opens the full-screen video screen with the video's URL,
            // cover and duration.
            view.findViewById(R.id.requested_orientation).setOnClickListener((View v) -> {
                context.startActivity(FullScreenVideoFragment.buildPickIntent(getContext(), video.getUrl(), video.getCoverUrl(), video.getDuration()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            //动态设置视频的宽高
            TextView tvMark = view.findViewById(R.id.mark);
            if (video.getHeight() > 0 && video.getWidth() > 0) {
                // Matches the screen width and keeps the aspect ratio using integer math. For
                // example, a 1920x1080 video on a 1080 screen gives 1080*1080/1920 = 607.
                videoView.getLayoutParams().height = (video.getHeight() * DimenUtils.getScreenWidth(getContext()) / video.getWidth());
                videoView.getLayoutParams().width = DimenUtils.getScreenWidth(getContext());
            }
            // The player receives the video URL and cover URL.
            videoView.loadData(video.getUrl(), video.getCoverUrl());
            if (!TextUtils.isEmpty(video.getTitle())) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
            textView.setText(video.getTitle());
            return view;
        }
    }
}
