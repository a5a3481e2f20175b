/*
 * Shows a single medal level as a shareable card and exports that card as an image. A caller opens
 * it through buildIntent, which stores the Medal.Level in the arguments. onViewCreated binds the
 * views, reads that level back, prepares a ShareManager and fills the card via updateView. Save
 * and each share button log an analytics event, render the ScrollView mViewShare to a bitmap with
 * getScrollViewBitmap, and hand it to the gallery saver or ShareManager. onActivityResult forwards
 * successful results to authWeibo, tying the fragment to ShareManager's Weibo login flow.
 */
package cn.zenrorel.eky.fragment.medal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.ShareManager;
import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered under this ARouter path so the fragment can be opened by route as well as through
 * buildIntent.
 */
@Route(path = "/profile/MedalShareLevelFragment")
public class MedalShareLevelFragment extends FragmentX implements AppCompatActivityX.WbAuth {
    /**
     * Bundle key shared by buildIntent and onViewCreated; both sides must use it for the level to
     * arrive.
     */
    public static final String ARG_MEDAL_LEVEL = "medal_level";

    @Bind(R.id.cancel)
    TextView mCancel;
    @Bind(R.id.save)
    LinearLayout mSave;
    @Bind(R.id.desc)
    TextView mDesc;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.value)
    TextView mValue;
    @Bind(R.id.value_large_wrap)
    LinearLayout mValueLargeWrap;
    @Bind(R.id.value_first_wrap)
    LinearLayout mValueFirstWrap;
    @Bind(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @Bind(R.id.image_type)
    ImageView mImageType;
    @Bind(R.id.type_name)
    TextView mTypeName;
    @Bind(R.id.view_share)
    ScrollView mViewShare;
    @Bind(R.id.share_to_friend)
    LinearLayout mShareToFriend;
    @Bind(R.id.share_to_circle)
    LinearLayout mShareToCircle;
    @Bind(R.id.share_to_weibo)
    LinearLayout mShareToWeibo;
    @Bind(R.id.share_content_wrap)
    RelativeLayout mShareContentWrap;
    @Bind(R.id.desc_start)
    TextView mDescStart;
    @Bind(R.id.desc_center)
    TextView mDescCenter;
    @Bind(R.id.desc_end)
    TextView mDescEnd;

    private Medal.Level mLevel;

    private ShareManager mShareManager;

    /**
     * Wraps the level as a Serializable argument and passes this class and the bundle to
     * ContainerActivity, which creates the fragment with these arguments.
     */
    public static Intent buildIntent(Context context, Medal.Level level) {
        Bundle arg = new Bundle();
        arg.putSerializable(ARG_MEDAL_LEVEL, level);
        return ContainerActivity.buildIntent(context, MedalShareLevelFragment.class, arg, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medal_share_level, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before updateView, which writes to the bound views.
        ButterKnife.bind(this, view);

        mLevel = (Medal.Level) Utils.getArgumentSerializable(this, ARG_MEDAL_LEVEL);
        // The context is cast to Activity, so the fragment must be hosted by an Activity.
        // initWxApi runs here, before any share click can reach wxShare.
        mShareManager = new ShareManager((Activity) getContext());
        mShareManager.initWxApi();

        updateView();
    }

    /**
     * Chooses the card layout by level type. A work level with posIndex 1 gets the first-patient
     * row; other work levels get the large number. model.worker and fans reuse the first-wrap row,
     * with the year and win count or with the fan count. For example, a model.worker level with
     * winCount 3 shows 第3次 in the centre at 16sp. An unmatched type leaves the value rows as
     * inflated; the image, name and description below are still set.
     */
    void updateView() {
        int posIndex = mLevel.getPosIndex();
        if (mLevel.getType().equals("work")) {
            if (posIndex == 1) {
                mValueFirstWrap.setVisibility(View.VISIBLE);
                mValueLargeWrap.setVisibility(View.GONE);
                mDescStart.setText("e看牙见证了你的");
                mDescCenter.setText("首位");
                mDescEnd.setText("患者");
            } else {
                // Any other work position keeps the large-number row and shows the standard value,
                // so 100 becomes the text 100.
                mValue.setText(String.valueOf(mLevel.getStandardValue()));
            }
        } else if (mLevel.getType().equals("model.worker")) {
            mValueFirstWrap.setVisibility(View.VISIBLE);
            mValueLargeWrap.setVisibility(View.GONE);
            mDescStart.setText("在" + mLevel.getYear() + "年");
            mDescCenter.setText(String.format("第%d次", mLevel.getWinCount()));
            mDescCenter.setTextSize(16);
            mDescEnd.setText("获得" + mLevel.getName() + "称号");
        } else if (mLevel.getType().equals("fans")) {
            mValueFirstWrap.setVisibility(View.VISIBLE);
            mValueLargeWrap.setVisibility(View.GONE);
            mDescStart.setText("粉丝达到");
            mDescCenter.setText(String.valueOf(mLevel.getStandardValue()));
            mDescCenter.setTextSize(16);
            mDescEnd.setText("个");
        }

        mImageType.setImageResource(mLevel.getDrawableId(mLevel.getType()));
        mTypeName.setText(mLevel.getName());
        mDesc.setText(mLevel.getDesc());

        // Without a logged-in user, the name view keeps whatever text the layout supplied.
        User user = Session.getInstance(context).getCore().getUser();
        if (user != null) {
            mName.setText(user.getNickname());
        }
    }

    /**
     * 保存到相册
     */
    void saveLocal() {
        SaveImageRunnable saveRunnable = new SaveImageRunnable(getContext(), "");
        saveRunnable.saveImageToGallery(getScrollViewBitmap(mViewShare));
    }


    /**
     * Sums the child heights to get the full scrolled content height, not just the visible part,
     * then draws the whole view into an ARGB_8888 bitmap of that size. For example, one child
     * 1500px tall with dip2px returning 540 for 180dp gives a 1500px render cropped to its top
     * 960px. The crop starts at the top-left, so only the bottom strip is removed.
     */
    public Bitmap getScrollViewBitmap(ViewGroup scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        // cut off the bottom 180dp of the rendered content
        int height = h - Utils.dip2px(getContext(), 180);
        return Bitmap.createBitmap(bitmap, 0, 0, scrollView.getWidth(), height);
    }

    @OnClick(R.id.save)
    public void onSaveClicked(View view) {
        // The share row is hidden first and stays hidden afterwards in this code; the event is
        // logged before saving.
        mShareContentWrap.setVisibility(View.GONE);
        postShareEvent("相册");
        saveLocal();
    }

    @OnClick(R.id.share_to_friend)
    public void onFriendClicked(View view) {
        postShareEvent("微信");
        Bitmap bitmap = getShareBitMap();
        // The full bitmap is scaled with filtering to a fixed 150x150 thumbnail, then compressed.
        // Scene 0 here versus 1 in onCircleClicked selects the share target.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        thumb = BitmapUtil.compressImage(thumb);
        mShareManager.wxShare(0, mLevel.getName(), bitmap, thumb);
        // The bitmap is recycled right after wxShare returns, so wxShare must have finished
        // reading it by then; the thumbnail is not recycled here.
        bitmap.recycle();
    }

    @OnClick(R.id.share_to_circle)
    public void onCircleClicked(View view) {
        postShareEvent("朋友圈");
        Bitmap bitmap = getShareBitMap();
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        thumb = BitmapUtil.compressImage(thumb);
        mShareManager.wxShare(1, mLevel.getName(), bitmap, thumb);
        bitmap.recycle();
    }

    @OnClick(R.id.share_to_weibo)
    public void onWeiBoClicked(View view) {
        postShareEvent("微博");
        // The rendered bitmap is passed straight to weiboShare and is not recycled here.
        mShareManager.weiboShare(mLevel.getName(), getShareBitMap());
    }

    /**
     * Every save and share path logs this same event name, tagged with the medal name and a
     * channel label.
     */
    private void postShareEvent(String shareType) {
        new EventBuilder("Appmedelsharetype")
                .put("medal_name", mLevel.getName())
                .put("share_type", shareType)
                .postEvent();
    }

    private Bitmap getShareBitMap() {
        return getScrollViewBitmap(mViewShare);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early, so authWeibo only ever sees RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        mShareManager.authWeibo(requestCode, resultCode, data);
    }


    @OnClick({R.id.title, R.id.cancel})
    public void onBackClicked() {
        getActivity().finish();
    }
}
