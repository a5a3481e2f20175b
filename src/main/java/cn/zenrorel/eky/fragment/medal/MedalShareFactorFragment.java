/*
 * Builds a shareable medal card from the signed-in user's clinic name, nickname and avatar, taken
 * from the Session, together with the medal's mark value and its first level's notes. The card's
 * scroll view is captured as a bitmap, which is saved to the gallery or shared to a WeChat friend,
 * WeChat moments or Weibo. onViewCreated must bind the views, read the medal and create the
 * ShareManager before update fills the card, because every action relies on those fields. Each
 * action first posts an analytics event with the first level's name and the channel.
 */
package cn.zenrorel.eky.fragment.medal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.widget.CircleImageView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.ShareManager;
import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Registers the fragment under this ARouter path so it can be opened by route as well as through
 * buildIntent.
 */
@Route(path = "/profile/MedalShareFactorFragment")
public class MedalShareFactorFragment extends FragmentX implements AppCompatActivityX.WbAuth {
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.cancel)
    TextView mCancel;
    @Bind(R.id.clinic_name)
    TextView mClinicName;
    @Bind(R.id.tv_factor)
    TextView mTvFactor;
    @Bind(R.id.tv_current_factor)
    TextView mTvCurrentFactor;
    @Bind(R.id.view_share)
    ScrollView mViewShare;
    @Bind(R.id.save)
    LinearLayout mSave;
    @Bind(R.id.header)
    CircleImageView mHeader;
    @Bind(R.id.share_to_friend)
    LinearLayout mShareToFriend;
    @Bind(R.id.share_to_circle)
    LinearLayout mShareToCircle;
    @Bind(R.id.share_to_weibo)
    LinearLayout mShareToCommunity;
    @Bind(R.id.share_content_wrap)
    RelativeLayout mShareContentWrap;
    @Bind(R.id.relative_layout)
    RelativeLayout mRelativeLayout;

    ShareManager mShareManager;
    private Medal medal;

    /**
     * The key "medal" must match the one read in onViewCreated. The medal needs at least one
     * level, because update and every share action read getLevels().get(0).
     */
    public static Intent buildIntent(Context context, Medal medal) {
        Bundle args = new Bundle();
        args.putSerializable("medal", medal);
        return ContainerActivity.buildIntent(context, MedalShareFactorFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medal_share_factor, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The medal is read here rather than in onCreate, just before update needs it.
        medal = (Medal) Utils.getArgumentSerializable(this, "medal");
        // 初始化微信分享服务
        mShareManager = new ShareManager((Activity) getContext());
        mShareManager.initWxApi();
        update();
    }

    void saveLocal() {
        // 保存图片到本地
        SaveImageRunnable runnable = new SaveImageRunnable(getContext(), "");
        // The whole scroll content is captured, not just its visible part, with the same cropping
        // used for sharing.
        runnable.saveImageToGallery(getScrollViewBitmap(mViewShare));
    }

    @OnClick(R.id.share_to_friend)
    public void onFriendClicked(View view) {
        postShareEvent("微信");
        Bitmap shareBitmap = getShareBitMap();
        // The 150x150 thumbnail is made before the full bitmap is recycled. The only difference
        // from onCircleClicked is the first wxShare argument, 0 here and 1 there.
        Bitmap thumb = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
        mShareManager.wxShare(0, medal.getLevels().get(0).getName(), shareBitmap, BitmapUtil.compressImage(thumb));
        // The full share bitmap is released once wxShare returns, so it is not kept in memory
        // between shares.
        shareBitmap.recycle();
    }

    @OnClick(R.id.save)
    public void onSaveClicked(View view) {
        postShareEvent("相册");
        saveLocal();
    }

    void update() {
        Session session = Session.getInstance(context);
        SassUser sassUser = session.getSassUser();
        User user = session.getCore().getUser();
        mClinicName.setText(sassUser.getTenantName());
        mName.setText(String.format("%s", user.getNickname()));

        HeaderUrlBean url = session.getHeaderUrl();
        // The header URL from the session is used when it has a thumbnail. Otherwise one is built
        // from the user's avatar, and if that also lacks a thumbnail, the default drawable is
        // shown.
        if ((url == null || TextUtils.isEmpty(url.getThumbnailUrl())) && user != null) {
            User.Avatar avatar = user.getAvatar();
            url = new HeaderUrlBean();
            url.setThumbnailUrl(avatar.getThumbnailUrl());
            url.setFullSizeUrl(avatar.getFullSizeUrl());
        }

        if (url != null && !TextUtils.isEmpty(url.getThumbnailUrl())) {
            // The default avatar acts as a placeholder while Glide loads, and the SOURCE strategy
            // caches the downloaded original.
            Glide.with(context).load(url.getThumbnailUrl())
                    .placeholder(R.drawable.icon_default_staff_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mHeader);
        } else {
            mHeader.setImageResource(R.drawable.icon_default_staff_avatar);
        }
        // The card shows the medal's mark value and the notes of its first level only, whichever
        // level was being viewed.
        mTvFactor.setText(medal.getMarkValue());
        mTvCurrentFactor.setText(medal.getLevels().get(0).getNotes());

    }

    @OnClick(R.id.share_to_circle)
    public void onCircleClicked(View view) {
        postShareEvent("朋友圈");
        Bitmap shareBitmap = getShareBitMap();
        Bitmap thumb = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
        mShareManager.wxShare(1, medal.getLevels().get(0).getName(), shareBitmap, BitmapUtil.compressImage(thumb));
        shareBitmap.recycle();
    }

    @OnClick({R.id.title, R.id.cancel})
    public void onBackClicked() {
        getActivity().finish();
    }

    @OnClick(R.id.share_to_weibo)
    public void onWeiBoClicked(View view) {
        postShareEvent("微博");
        // Weibo is given the full bitmap without a thumbnail, and this path does not recycle it.
        mShareManager.weiboShare(medal.getLevels().get(0).getName(), getShareBitMap());
    }

    private Bitmap getShareBitMap() {
        return getScrollViewBitmap(mViewShare);

    }

    public Bitmap getScrollViewBitmap(ViewGroup scrollView) {
        // Adds up the heights of the children to get the full content height, draws the view into
        // an ARGB_8888 bitmap of that size, then crops 180dp off the bottom. For example, 2000px
        // of content at a density of 3 loses 540px, leaving a 1460px-tall image.
        int h = 0;
        Bitmap bitmap;
        // 获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        // This needs the content to be taller than 180dp; otherwise the height is zero or negative
        // and the crop throws.
        int height = h - Utils.dip2px(getContext(), 180);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, scrollView.getWidth(), height);
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the Weibo auth handler, and the request code is not
        // checked.
        if (resultCode == Activity.RESULT_OK) {
            mShareManager.authWeibo(requestCode, resultCode, data);
        }
    }

    /**
     * Logs the medal's first level name together with the channel label passed by each action.
     */
    private void postShareEvent(String type) {
        new EventBuilder("Appmedelsharetype").put("medal_name", medal.getLevels().get(0).getName())
                .put("share_type", type).postEvent();
    }
}
