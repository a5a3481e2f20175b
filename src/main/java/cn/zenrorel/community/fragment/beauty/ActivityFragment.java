/*
 * Shows one activity's landing screen: a collapsing header filled from the activity's share link,
 * three tabbed post lists, a join button that starts a note-publishing flow, and share actions for
 * WeChat, Weibo and QQ. onViewCreated creates three Data loaders (all posts by time, all posts by
 * praise, the user's own posts by time), binds the views and fires presenter requests. The view
 * callbacks implemented here (shareLink, entreStar, getBanner, hasTag, responseOSSConfig) fill in
 * the header, the pager, the join button and the upload limits. Each pager page wraps one Data,
 * which gets its own fetcher's responses in onData and redraws its list. Publishing runs as a
 * chain of request codes through onActivityResult, from action choice to media selection to the
 * release screen. The static mActivityType feeds every list request, and EventBus carries list
 * statistics back to the header.
 */
package cn.zenrorel.community.fragment.beauty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.community.R;
import cn.zenrorel.community.event.UpdateStatisticsEvent;
import cn.zenrorel.community.fragment.notes.ReleaseNoteV3Fragment;
import cn.zenrorel.community.mvp.presenter.ActivityAddTagPresenter;
import cn.zenrorel.community.mvp.presenter.ActivityPresenter;
import cn.zenrorel.community.mvp.presenter.CommunityHomePresenter;
import cn.zenrorel.community.mvp.view.ActivityView;
import cn.zenrorel.community.mvp.view.AddTagView;
import cn.zenrorel.community.mvp.view.CommunityHomeView;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.community.view.CommunityHolders;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.StatusBarTool;
import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.TransparentRecycleViewDivider;
import cn.zenrorel.service.OSSConfig;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.community.SatisfiedCheckInfo;
import cn.zenrorel.service.bean.community.SatisfiedShareLink;
import cn.zenrorel.service.bean.community.SatisfyList;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.CaptureUtil;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.OssServiceManager;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.devil.library.media.MediaSelectorManager;
import com.devil.library.media.common.ImageLoader;
import com.devil.library.media.config.DVListConfig;
import com.devil.library.media.enumtype.DVMediaType;
import com.devil.library.media.listener.OnSelectMediaListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this route path so it can be opened by path string. Presenters built with this
 * fragment report back through the view interfaces it implements, whose overrides appear below.
 */
@Route(path = "/community/activityFragment")
public class ActivityFragment extends FragmentX implements Fetcher.View<DataWrapper>, CommunityHomeView, ActivityView, AppCompatActivityX.WbAuth, AddTagView {

    /**
     * All view fields from here to mTvQq stay null until BindView.bindView runs in onViewCreated.
     * They have no access modifier so the binder in this package can assign them.
     */
    AppBarLayout mAppBar;
    CollapsingToolbarLayout mCollapsing;
    Toolbar mToolbar;
    RelativeLayout mHeader;
    TextView mBack;
    TextView mTopTitle;
    ImageView mIcShareWhite;
    LinearLayout mLlContent;
    TextView mTitle;
    TextView mContent;
    TextView mVisitCount;
    TextView mReadCount;
    TextView mToDetail;
    TextView mLasted;
    TextView mLastedLine;
    TextView mHosted;
    TextView mHostedLine;
    TextView mMine;
    TextView mMineLine;

    ViewPager mViewPager;
    TextView mTakeTopic;
    RelativeLayout mPostContentWrap;
    LinearLayout mPostContentView;
    TextView mSelectNote;
    TextView mPublishNote;
    RelativeLayout mShareContentWrap;
    TextView mShareToFriend;
    TextView mShareToCircle;
    TextView mTvWeibo;
    TextView mTvQq;
    /**
     * Holds the three loaders created by setRequestDatas, and their order is the tab order.
     * ViewAdapter uses the list's size as the page count and its index as the page position,
     * onActivityResult indexes it by the current page, and onDestroy releases each entry.
     */
    private ArrayList<Data> mDatas = new ArrayList<>();
    private ActivityPresenter mActivityPresenter;
    /**
     * Becomes true only while the app bar offset is 0, that is, fully expanded. Every list page's
     * checkCanDoRefresh returns it, so pull-to-refresh starts only with the header fully open.
     */
    private boolean mIsPullDown = false;
    /**
     * Topic label handed to the release screen. This initial value is used only until shareLink
     * replaces it with the link's name.
     */
    private String mTag = "#4月1号嵌体节#";
    private ActivityAddTagPresenter activityAddTagPresenter;
    /**
     * Filled by responseOSSConfig. While it is null, a picked video skips the duration and size
     * checks, and the release screen gets an empty video list.
     */
    private OSSConfig mOssConfig;
    /**
     * Kept after shareToWeibo so that onActivityResult can forward results to authorizeCallBack,
     * which the Weibo single sign-on flow uses to finish authorization.
     */
    private SsoHandler mSsoHandler;
    String _imagePath;


    /**
     * Request codes for startActivityForResult. onActivityResult branches on ACTIONS, PICK_IMAGE,
     * IMAGING and SELECT_NOTE.
     */
    final int REQUEST_CODE_ACTIONS = 3;
    final static int REQUEST_CODE_TAKE_PHOTO = 4;
    final static int REQUEST_CODE_PICK_IMAGE = 5;
    final static int REQUEST_CODE_IMAGING = 6;
    final static int REQUEST_CODE_SELECT_NOTE = 7;
    final static int REQUEST_CODE_RELEASE = 8;
    /**
     * Sort key stored as Data.tag and sent with every getPostActivity call.
     */
    private final int ORDER_BY_TIME = 0x01;
    private final int ORDER_BY_PRAISE = 0x02;

    /**
     * Range stored as Data.rangeType. setRequestDatas uses RANGE_ALL for the first two tabs and
     * RANGE_MINE for the third.
     */
    private final int RANGE_MINE = 0x00;
    private final int RANGE_ALL = -0x01;

    private CommunityHomePresenter mCommunityHomePresenter;

    /**
     * Static so the static nested Data class can read it when it builds a request. Every
     * onViewCreated and onResume overwrites it from the ARG_TYPE argument, which defaults to ""
     * when the argument is absent.
     */
    private static String mActivityType = "inlay.activity";
    private static String ARG_TYPE = "arg_type";

    /**
     * WeChat API handle, created and registered in onViewCreated. shareTo sends its requests
     * through it.
     */
    private IWXAPI mApi;
    /**
     * Set only by shareLink, and only with a non-null value. Until then the join button skips its
     * participant and certification checks, the intro link does nothing, and every share action
     * returns without sending.
     */
    private SatisfiedShareLink mSatisfiedShareLink;


    @Override
    public void onResume() {
        super.onResume();
        mActivityType = Utils.getArgumentString(ActivityFragment.this, ARG_TYPE, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to UpdateStatisticsEvent. onDestroy unregisters it, so the subscription spans
        // the fragment's lifetime rather than the view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passes null to each fetcher's takeView, the counterpart of subscribes, so no fetcher
        // keeps its Data as its view after the fragment is gone.
        for (Data data : mDatas) {
            data.release();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout parameters on the layout's root element are not
        // resolved against any container here.
        return inflater.inflate(R.layout.fragment_satisfied, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before anything that reads a view field, and every step below does.
        BindView.bindView(this, view);

        // Builds the loaders before mActivityType is read on the next line. No Data sends a
        // request until a pager page is created, so each request still uses the value read here.
        setRequestDatas();

        mActivityType = Utils.getArgumentString(ActivityFragment.this, ARG_TYPE, "");
        mActivityPresenter = new ActivityPresenter(this);
        mCommunityHomePresenter = new CommunityHomePresenter(this);
        activityAddTagPresenter = new ActivityAddTagPresenter(this);
        // Requests the share link. Its answer arrives in shareLink, which fills the header and
        // sets mSatisfiedShareLink.
        mActivityPresenter.share(mActivityType);

        StatusBarTool.setTranslucentStatus(getActivity(), false);
        initToolBar();
        initView();

        // The WeChat handle is created on the application context and registered under the same id
        // that shareTo later relies on.
        mApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        mApi.registerApp("YOUR_WECHAT_APP_ID");

        // Starts with the first tab styled as selected, matching page 0, which ViewPager shows by
        // default.
        clearSelect();
        setSelect(mLasted, mLastedLine);

        // Requests entry statistics. The pager is built only when entreStar runs, so the lists
        // stay empty until then.
        mActivityPresenter.enterStat(mActivityType);
        // The first banner's config decides whether the join button shows; see getBanner.
        mCommunityHomePresenter.banner("topic.act.series");
        // Fetches the upload limits that the video branch of onActivityResult checks against.
        activityAddTagPresenter.getOSSConfig();
        setClickListen();

    }

    /**
     * Each Data is subscribed to its own fetcher before it is added to mDatas. The order of the
     * adds fixes tab positions 0, 1 and 2, which the tab clicks and onActivityResult rely on.
     */
    private void setRequestDatas() {
        Data data = new Data(getContext(), RANGE_ALL, ORDER_BY_TIME);
        data.subscribes();
        mDatas.add(data);

        Data data2 = new Data(getContext(), RANGE_ALL, ORDER_BY_PRAISE);
        data2.subscribes();
        mDatas.add(data2);

        Data data3 = new Data(getContext(), RANGE_MINE, ORDER_BY_TIME);
        data3.subscribes();
        mDatas.add(data3);

    }


    private void setClickListen() {
        // Joining is gated on the share link. A non-participant gets a toast. An uncertified user
        // gets a dialog whose positive button opens identity editing. If the link has not arrived
        // yet, neither check runs and publishing starts directly.
        mTakeTopic.setOnClickListener(v -> {
            if (mSatisfiedShareLink != null) {
                if (!mSatisfiedShareLink.isParticipant) {
                    ToastUtil.setToastLong(getContext(), "当前活动仅限指定用户参与，欢迎继续关注e看牙的其他活动哦～");
                    return;
                }
                //活动开启了实名认证，
                if (mSatisfiedShareLink.needUserAuth && !"passed".equals(Session.getInstance(getContext()).getCore().getUser().getStatus().getCertification())) {
                    YesNoDialogFragment fragment = new YesNoDialogFragment();
                    fragment.show(ActivityFragment.this.getChildFragmentManager(), YesNoDialogFragment.class.getName(),
                            "当前活动限认证用户参与，请完成实名认证后参加哦",
                            R.string.identify, R.string.cancel);
                    fragment.setOnDismissListener((dialog, isPositiveButtonClicked) -> {
                        if (isPositiveButtonClicked) {
                            FragmentHelpProfile.startIdentityEditFragment();
                        }
                    });
                    return;
                }
            }
            publishNote();
        });
        // Tapping the dimmed wrapper outside the sheet slides the sheet out. The wrapper itself is
        // hidden only when that animation ends.
        mPostContentWrap.setOnClickListener(v -> {
            invisiblePostContent();
        });
        // onPageSelected calls performClick on these three tabs, so their handlers also run
        // after a swipe.
        mLasted.setOnClickListener(l -> {
            clearSelect();
            setSelect(mLasted, mLastedLine);
            mViewPager.setCurrentItem(0);
        });
        mHosted.setOnClickListener(l -> {
            clearSelect();
            setSelect(mHosted, mHostedLine);
            mViewPager.setCurrentItem(1);
        });
        mMine.setOnClickListener(l -> {
            clearSelect();
            setSelect(mMine, mMineLine);
            mViewPager.setCurrentItem(2);
        });
        // Back closes the whole host activity, not just this fragment.
        mBack.setOnClickListener(l -> {
            getActivity().finish();
        });
        // Hides the sheet, then opens the note picker. A successful return makes onActivityResult
        // refresh whichever tab is showing.
        mSelectNote.setOnClickListener(l -> {
            invisiblePostContent();
            startActivityForResult(MyNotesListFragment.buildPickIntent(getContext()), REQUEST_CODE_SELECT_NOTE);
        });
        mPublishNote.setOnClickListener(l -> {
            invisiblePostContent();
            publishNote();
        });
        // The share menu is an overlay. Tapping outside it or on any target hides it again.
        mIcShareWhite.setOnClickListener(v -> {
            mShareContentWrap.setVisibility(View.VISIBLE);
        });
        mShareContentWrap.setOnClickListener(v -> {
            mShareContentWrap.setVisibility(View.GONE);
        });
        mShareToCircle.setOnClickListener(v -> {
            mShareContentWrap.setVisibility(View.GONE);
            shareToCircleClicked();
        });
        mShareToFriend.setOnClickListener(v -> {
            mShareContentWrap.setVisibility(View.GONE);
            shareToFirendClicked();
        });
        mTvWeibo.setOnClickListener(v -> {
            mShareContentWrap.setVisibility(View.GONE);
            shareToWeibo();
        });
        mTvQq.setOnClickListener(v -> {
            mShareContentWrap.setVisibility(View.GONE);
            shareToQQ();
        });
        // The intro link opens only when a share link with a non-empty introUrl has arrived.
        mToDetail.setOnClickListener(v -> {
            if (mSatisfiedShareLink != null && !TextUtils.isEmpty(mSatisfiedShareLink.introUrl)) {
                Uri uri = Uri.parse(mSatisfiedShareLink.introUrl);
                NavigationUtil.handle(getContext(), uri);
            }
        });
    }

    /**
     * Authorizes with Weibo first and builds the message only on success, so nothing is shared if
     * authorization is cancelled or fails. An image is always attached: share_image scaled to
     * 180×180 when it is set, or the bundled share icon when it is empty or fails to load.
     */
    void shareToWeibo() {
        mShareContentWrap.setVisibility(View.GONE);
        mSsoHandler = new SsoHandler(getActivity());
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                if (mSatisfiedShareLink == null) return;
                WbShareHandler shareHandler = new WbShareHandler(getActivity());
                shareHandler.registerApp();
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                TextObject textObject = new TextObject();
                // The parts are joined without separators, so title "A", link "L" and content "C"
                // give the text "ALC".
                textObject.text = mSatisfiedShareLink.share_title + mSatisfiedShareLink.share_link + mSatisfiedShareLink.wei_bo_share_content;
                textObject.actionUrl = mSatisfiedShareLink.share_link;
                weiboMessage.textObject = textObject;
                ImageObject imageObject = new ImageObject();
                if (!TextUtils.isEmpty(mSatisfiedShareLink.share_image)) {
                    // Glide loads asynchronously, so shareMessage is called only from inside one
                    // of the two callbacks.
                    Glide.with(getContext()).load(mSatisfiedShareLink.share_image).asBitmap().override(180, 180).centerCrop().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageObject.setImageObject(resource);
                            weiboMessage.imageObject = imageObject;
                            shareHandler.shareMessage(weiboMessage, false);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Bitmap bitmap = BitmapFactory.decodeResource(ActivityFragment.this.getResources(), R.drawable.ic_share_icon);
                            imageObject.setImageObject(bitmap);
                            weiboMessage.imageObject = imageObject;
                            shareHandler.shareMessage(weiboMessage, false);
                        }
                    });
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(ActivityFragment.this.getResources(), R.drawable.ic_share_icon);
                    imageObject.setImageObject(bitmap);
                    weiboMessage.imageObject = imageObject;
                    shareHandler.shareMessage(weiboMessage, false);
                }
            }

            @Override
            public void cancel() {

            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

            }
        });
    }

    /**
     * WXSceneTimeline posts to the WeChat timeline, while shareToFirendClicked uses WXSceneSession
     * to send to a single chat.
     */
    void shareToCircleClicked() {
        shareTo(SendMessageToWX.Req.WXSceneTimeline);
        mShareContentWrap.setVisibility(View.GONE);
    }

    void shareToFirendClicked() {
        shareTo(SendMessageToWX.Req.WXSceneSession);
        mShareContentWrap.setVisibility(View.GONE);

    }

    /***
     * 分享流程
     */
    void shareTo(int type) {
        // Sends a webpage card carrying the link, title and content. The request goes out only
        // from the Glide callback, after a 180×180 thumbnail is ready or the bundled icon has
        // replaced it on failure.
        if (mSatisfiedShareLink == null) return;
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = mSatisfiedShareLink.share_link;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.description = mSatisfiedShareLink.share_content;
        msg.title = mSatisfiedShareLink.share_title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds becomes the transaction tag that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type;
        Glide.with(getContext()).load(mSatisfiedShareLink.share_image).asBitmap().override(180, 180).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                dismissProgressDialog();
                msg.setThumbImage(resource);
                mApi.sendReq(req);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                dismissProgressDialog();
                Bitmap bitmap = BitmapFactory.decodeResource(ActivityFragment.this.getResources(), R.drawable.ic_share_icon);
                msg.setThumbImage(bitmap);
                mApi.sendReq(req);
            }
        });
    }

    /**
     * Sends the share fields to QQ under the bundle keys the QQ SDK reads. Only onError reacts,
     * showing the SDK's message as a toast; completion and cancel are silent.
     */
    void shareToQQ() {
        mShareContentWrap.setVisibility(View.GONE);
        if (mSatisfiedShareLink == null) return;
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", mSatisfiedShareLink.share_title);// 标题
        bundle.putString("summary", mSatisfiedShareLink.share_content);// 摘要
        bundle.putString("targetUrl", mSatisfiedShareLink.share_link);// 内容地址
        bundle.putString("imageUrl", mSatisfiedShareLink.share_image);// 网络图片地址
        bundle.putString("appName", "e看牙");// 应用名称
        mTencent.shareToQQ(getActivity(), bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {
                cn.zenrorel.core.utils.ToastUtil.setToast(getContext(), uiError.errorMessage);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Resets all three tabs to the unselected colour and hides their underlines. Every caller
     * follows it with setSelect, so exactly one tab ends up highlighted.
     */
    void clearSelect() {
        mLasted.setTextColor(getContext().getResources().getColor(R.color.color_79));
        mLastedLine.setVisibility(View.INVISIBLE);
        mHosted.setTextColor(getContext().getResources().getColor(R.color.color_79));
        mHostedLine.setVisibility(View.INVISIBLE);
        mMine.setTextColor(getContext().getResources().getColor(R.color.color_79));
        mMineLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Marks one tab as selected: selected text colour plus a visible underline view.
     */
    void setSelect(TextView v, View view) {
        v.setTextColor(getContext().getResources().getColor(R.color.color_21));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Pushes toolbar content below a transparent status bar by setting the top padding to the
     * status bar height and the height to that plus 45dp. For example, a 72px status bar at 3x
     * density gives 72 + 135 = 207px. Any exception is printed and ignored, so a toolbar without
     * layout params does not stop the screen.
     */
    protected void initToolBar() {
        try {
            if (mToolbar != null) {
                int statusHeight = StatusBarTool.getStatusBarHeight(getContext());
                // The transparent status bar and the padding are applied only on API 19 and above.
                if (Build.VERSION.SDK_INT >= 19) {
                    //沉浸式状态栏，4.4以上才有
                    StatusBarTool.setStatusBarTransparent(getActivity());
                    //应用window 到toolbar
                    mToolbar.setPadding(0, statusHeight, 0, 0);
                    mToolbar.getLayoutParams().height = statusHeight + StatusBarTool.dpToPx(45f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe
    public void onEventMainThread(UpdateStatisticsEvent event) {
        if (event != null) {
            mVisitCount.setText(event.visit + "人访问");
            mReadCount.setText(event.read + "条病例");
        }
    }

    /**
     * Fades the header into the toolbar as the app bar collapses. The offset i is 0 when fully
     * expanded and negative while collapsing, and over the first 130dp alpha = -i / pxOffset. For
     * example, with pxOffset at 390px, i = -195 gives alpha 0.5: the top title half visible, the
     * content half faded, and the toolbar background at 127 of 255. Past 130dp all three are
     * pinned at their final values.
     */
    private void initView() {
        final int pxOffset = StatusBarTool.dpToPx(130f);
        // Starts with a clear toolbar background and a hidden top title, so the screen looks right
        // at offset 0 before the first offset callback.
        mToolbar.getBackground().setAlpha(0);//设置为透明
        mTopTitle.setAlpha(0);
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int maxHeight = mCollapsing.getHeight();
                if (i <= maxHeight) {
                    mIsPullDown = false;
                }
                // The flag ends up true only at offset 0, the fully expanded state that
                // checkCanDoRefresh on every page reads.
                mIsPullDown = i == 0 ? true : false;
                if (-i < pxOffset) {
                    // Dividing as float keeps the fraction; integer division would give 0 until
                    // the full offset is reached.
                    float alpha = -i / (float) pxOffset;
                    mTopTitle.setAlpha(alpha);
                    mLlContent.setAlpha(1 - alpha);
                    mToolbar.getBackground().setAlpha((int) (alpha * 255));
                } else {
                    mTopTitle.setAlpha(1);
                    mLlContent.setAlpha(0);
                    mToolbar.getBackground().setAlpha(255);
                }
            }
        });
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {


    }

    /**
     * Slides the sheet content down and hides the wrapper only in onAnimationEnd, so the wrapper
     * keeps covering the screen until the slide has finished.
     */
    void invisiblePostContent() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPostContentWrap.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mPostContentView.startAnimation(animation);
    }

    /**
     * The wrapper is shown right after the slide-in starts, so the content enters from below
     * inside an already visible wrapper.
     */
    void visiblePostContent() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
        mPostContentView.startAnimation(animation);
        mPostContentWrap.setVisibility(View.VISIBLE);

    }

    /**
     * Disables both status bar and navigation bar tinting for this screen, leaving the translucent
     * status bar set up in onViewCreated and initToolBar free of any tint colour.
     */
    @Override
    protected void updateStarBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(false);
        tintManager.setNavigationBarTintEnabled(false);
    }

    /**
     * Publishes straight away when the user already has a tagged case or has no history cases at
     * all. Otherwise it opens the sheet that offers picking an existing note or publishing a new
     * one.
     */
    @Override
    public void hasTag(SatisfiedCheckInfo info) {
        if (info.hasTagedCase || info.historyCaseCount == 0) {
            publishNote();
        } else {
            visiblePostContent();
        }
    }

    @Override
    public void post(Post post) {

    }

    /**
     * Only the first banner's config counts. A null or empty list, or a null config, leaves the
     * join button as it was. Both times go through Timestamp.valueOf, so each must be in
     * yyyy-[m]m-[d]d hh:mm:ss[.f...] form, or an IllegalArgumentException is thrown.
     */
    @Override
    public void getBanner(List<Note> bannerList, String type) {
        if (ListUtils.isEmpty(bannerList)) {
            return;
        }
        Note.Config config = bannerList.get(0).getConfig();

        if (config != null) {
            /***
             * 当前时间在开始时间和截止时间之间且活动未结束时显示参与按钮
             */
            Timestamp startTime = Timestamp.valueOf(config.getStartTime());
            Timestamp endTime = Timestamp.valueOf(config.getEndTime());
            Timestamp timestamp_now = new Timestamp(System.currentTimeMillis());
            // Both ends are exclusive, so the button stays hidden at exactly the start or end
            // time. It also stays hidden whenever the config reports the activity as ended.
            if (timestamp_now.compareTo(startTime) > 0 && timestamp_now.compareTo(endTime) < 0 && !config.isEnd()) {
                mTakeTopic.setVisibility(View.VISIBLE);
            } else {
                mTakeTopic.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Stores the link and fills the header. With a background image, the text title and intro are
     * hidden, the image becomes the collapsing layout's background, and if an intro URL exists the
     * whole header opens it. The to-detail text is left untouched only when there is no background
     * image and an intro URL is set; in every other case it is made invisible.
     */
    @Override
    public void shareLink(SatisfiedShareLink satisfiedShareLink) {
        if (satisfiedShareLink != null) {
            mSatisfiedShareLink = satisfiedShareLink;
            //设置title,content,bkgimage
            if (!TextUtils.isEmpty(mSatisfiedShareLink.bkgUrl)) {
                mTitle.setVisibility(View.INVISIBLE);
                mContent.setVisibility(View.INVISIBLE);
                // The background is set asynchronously when the image is ready. A failed load
                // leaves the collapsing layout's existing background.
                Glide.with(getContext()).load(mSatisfiedShareLink.bkgUrl).fitCenter().into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mCollapsing.setBackground(resource);
                    }
                });
                if (!TextUtils.isEmpty(mSatisfiedShareLink.introUrl)) {
                    mToDetail.setVisibility(View.INVISIBLE);
                    mCollapsing.setOnClickListener(v -> {
                        Uri uri = Uri.parse(mSatisfiedShareLink.introUrl);
                        NavigationUtil.handle(getContext(), uri);
                    });
                }
            }
            if (!TextUtils.isEmpty(mSatisfiedShareLink.bkgUrl) || TextUtils.isEmpty(mSatisfiedShareLink.introUrl)) {
                mToDetail.setVisibility(View.INVISIBLE);
            }
            mTitle.setText(satisfiedShareLink.title);
            mContent.setText(satisfiedShareLink.intro);
            mTopTitle.setText(satisfiedShareLink.title);
            mTag = satisfiedShareLink.name;
            // getBanner also sets the join button's visibility, so whichever of the two callbacks
            // runs later decides it.
            handleTakeTopicButton(satisfiedShareLink.status);
        }
    }

    /**
     * Setting the adapter creates the pages, and each new page refreshes its Data. The page
     * listener syncs tab styling for all three pages.
     */
    @Override
    public void entreStar() {
        mViewPager.setAdapter(new ViewAdapter());
        // Swiping to a page clicks the matching tab, which restyles the tabs and calls
        // setCurrentItem for the page already shown.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // setCurrentItem with the page that is already current does not select it again,
                // so the click from here does not loop back into onPageSelected.
                if (i == 0) {
                    mLasted.performClick();
                } else if (i == 1) {
                    mHosted.performClick();
                } else if (i == 2) {
                    mMine.performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds one page per Data, and mCurrentView follows ViewPager's primary page. getItemPosition
     * returns POSITION_NONE, so a notifyDataSetChanged would rebuild every page, and each rebuilt
     * page refreshes its Data.
     */
    class ViewAdapter extends PagerAdapter {
        public ViewHolder mCurrentView;

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Creating the holder points the Data at the new list view, and onBind sends the
            // page-0 request. A page that ViewPager destroys and recreates outside its offscreen
            // limit therefore reloads from the start.
            ViewHolder holder = new ViewHolder(container, mDatas.get(position));
            holder.onBind(position);
            container.addView(holder.view);
            return holder;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed. The Data keeps its posts and still points at this detached
            // list until the page is created again.
            container.removeView(((ViewHolder) object).view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((ViewHolder) object).view == view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentView = (ViewHolder) object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public ViewHolder getPrimaryItem() {
            return mCurrentView;
        }
    }

    /**
     * Inflates one list page and wires it to its Data. The adapter shares the Data's postV2s list
     * object, so onData's in-place changes plus notifyDataSetChanged are what update the screen.
     * Pull-to-refresh reloads page 0, load-more asks for the next page, and an idle scroll reports
     * each visible post as a PostListView event.
     */
    class ViewHolder {
        View view;
        public CompoundedLoadRecyclerView compoundedLoadRecyclerView;
        Data mData;

        ViewHolder(ViewGroup container, Data record) {
            // Inflated against the container for its layout params but not attached;
            // instantiateItem adds the view itself.
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_load_list, container, false);
            compoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
            mData = record;
            mData.setListView(compoundedLoadRecyclerView);

            compoundedLoadRecyclerView.setFocusable(false);

            // Passes the Data's list itself, so the adapter and the Data must keep using this same
            // instance. Assigning a new list to postV2s would leave the adapter showing the old
            // one.
            PostAdapter adapter = new PostAdapter(mData.postV2s, ActivityFragment.this);
            compoundedLoadRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getViewContext()));
            compoundedLoadRecyclerView.getRecyclerView().addItemDecoration(new TransparentRecycleViewDivider(DimenUtils.dip2px(ActivityFragment.this.context, 1)));
            compoundedLoadRecyclerView.getRecyclerView().setAdapter(adapter);
            compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    mData.refresh();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Pull-to-refresh is allowed only while the app bar is fully expanded; see
                    // mIsPullDown.
                    return mIsPullDown;
                }
            });
            compoundedLoadRecyclerView.setLoadMoreListener(() -> {
                // Skips load-more while the fetcher already has a request running, so a fast
                // scroll does not ask for the same next page twice.
                if (!mData.postFetcher.isRequesting()) {
                    mData.loadMore();
                }
            });
            compoundedLoadRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reports only when scrolling settles, so one fling logs the visible posts
                    // once rather than on every frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstItemPosistion = linearLayoutManager.findFirstVisibleItemPosition();
                        int lastItemPosistion = linearLayoutManager.findLastVisibleItemPosition();
                        // The bounds check covers the -1 that the find methods return when nothing
                        // is visible, and positions past the current list size.
                        for (int i = firstItemPosistion; i <= lastItemPosistion; i++) {
                            if (i >= 0 && i < mData.postV2s.size()) {
                                PostV2 _post = mData.postV2s.get(i);
                                StringBuilder sb = new StringBuilder();
                                if (!ListUtils.isEmpty(_post.getTags())) {
                                    ArrayList<Item> tags = _post.getTags();
                                    for (Item tag : tags
                                            ) {
                                        // Tag names are joined without a separator, so tags "A"
                                        // and "B" report post_tag as "AB".
                                        sb.append(tag.getName());
                                    }
                                }
                                String type;
                                // Maps the topic to a fixed label: news, train, the two live
                                // topics, and live.replay each get their own label. Any other
                                // topic, including null, gets the case label.
                                if (TextUtils.equals(_post.getTopic(), "news")) {
                                    type = "资讯";
                                } else if (TextUtils.equals(_post.getTopic(), "train")) {
                                    type = "培训";
                                } else if (TextUtils.equals(_post.getTopic(), "live.playing") || TextUtils.equals(_post.getTopic(), "live.preview")) {
                                    type = "直播";
                                } else if (TextUtils.equals(_post.getTopic(), "live.replay")) {
                                    type = "视频";
                                } else {
                                    type = "病例";
                                }
                                new EventBuilder("PostListView")
                                        .put("postID", String.valueOf(_post.getId()))
                                        .put("post_name", _post.getTitle())
                                        .put("post_tag", sb.toString())
                                        .put("post_type", type)
                                        .postEvent();
                            }
                        }
                    }
                }

            });

        }


        /**
         * Every bind restarts this Data at page 0, dropping any pages loaded before.
         */
        void onBind(int position) {
            mData.refresh();
        }
    }

    /**
     * Owns one tab's list: its query (tag as the sort, rangeType as the range), its page counter,
     * and the post list shared with the page's adapter. It acts as its fetcher's view between
     * subscribes and release, and receives that fetcher's responses in onData. Being static, it
     * reaches fragment state only through mActivityType and EventBus.
     */
    static class Data implements Fetcher.View<DataWrapper> {
        /**
         * Starts holding one blank PostV2, so the list shows one item before any data. The first
         * successful response with pageIndex 0 clears it.
         */
        List<PostV2> postV2s = new ArrayList<PostV2>() {{
            add(new PostV2());
        }};
        PostV2Fetcher postFetcher;
        CompoundedLoadRecyclerView compoundedLoadRecyclerView;
        int tag;
        int rangeType;
        /**
         * The page most recently requested or reported. refresh sets it to 0, loadMore adds one,
         * and a successful response overwrites it with the server's value.
         */
        int pageIndex = 0;
        Context context;

        Data(Context context) {
            postFetcher = new PostV2Fetcher(context);
            this.context = context;
        }

        Data(Context context, int range, int tag) {
            postFetcher = new PostV2Fetcher(context);
            this.context = context;
            this.tag = tag;
            this.rangeType = range;
        }

        void setListView(CompoundedLoadRecyclerView view) {
            compoundedLoadRecyclerView = view;

        }

        void subscribes() {
            postFetcher.takeView(this);
        }

        void release() {
            postFetcher.takeView(null);
        }

        void refresh() {
            pageIndex = 0;
            // Pages hold 20 posts, and refresh always asks for page 0 using the current static
            // mActivityType.
            postFetcher.getPostActivity(pageIndex, 20, tag, rangeType, mActivityType);
        }

        void loadMore() {
            // The counter moves ahead before the request is sent; only a successful response
            // replaces it with the reply's own page index.
            pageIndex++;
            postFetcher.getPostActivity(pageIndex, 20, tag, rangeType, mActivityType);
        }

        @Override
        public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
            // Checks that the response came from this Data's own fetcher, so responses from other
            // tabs' fetchers are ignored.
            if (fetcher instanceof PostV2Fetcher && fetcher == postFetcher) {
                if (data.data != null) {
                    // Unchecked cast: the wrapper's payload must be a ResponseData of SatisfyList,
                    // or this throws a ClassCastException.
                    ResponseData<SatisfyList> response = (ResponseData<SatisfyList>) data.data;
                    if (response.getError() == null) {
                        SatisfyList list = response.getData();
                        // Every successful response from any tab and any page posts the
                        // statistics, which the fragment's subscriber writes into the header.
                        EventBus.getDefault().post(new UpdateStatisticsEvent(list.caseTotalCount, list.visitCount));
                        // The server's page index decides the merge. On 0 the old items, including
                        // the initial blank entry, are dropped before appending; any other value
                        // appends. For example, a refresh on a 40-post list that returns page 0
                        // with 20 items leaves 20.
                        pageIndex = list.pageIndex;
                        if (pageIndex == 0) {
                            postV2s.clear();
                        }
                        if (list.items != null && !list.items.isEmpty()) {
                            postV2s.addAll(list.items);
                        }
                        // error page
                        if (postV2s.isEmpty()) {
                            // When the merged list is empty, the empty-state message is shown and
                            // the adapter is not notified.
                            compoundedLoadRecyclerView.showErrorView(R.drawable.ic_edit_no_data, "暂无病例，快去发表吧");
                        } else {
                            compoundedLoadRecyclerView.hideErrorView();
                            compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }


                        // clear unread item
                        Cache cache = Cache.getInstance(context);
                        Counter unreadCount = cache.getNewPostCount();
                        if (unreadCount != null) {
                            unreadCount.getCount();
                        }
                        // Replaces the cached new-post counter with a fresh Counter after every
                        // successful load of any tab.
                        cache.setNewPostCount(new Counter());
                        // A reply with items reports loading done, and an empty reply reports that
                        // there is no more. Both calls pass false.
                        if (list.items != null && !list.items.isEmpty()) {
                            compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                        } else {
                            compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                        }
                    } else {
                        compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                        compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
                    }
                } else {
                    compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                    compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
                }
                // Ends the pull-to-refresh spinner on success and failure alike.
                compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
            }
        }
    }

    /**
     * Opens a three-option single choice with values 0, 1 and 2, returned under
     * REQUEST_CODE_ACTIONS. In onActivityResult they select image picking, video picking, and
     * picking from the imaging library.
     */
    void publishNote() {

        /**
         * 图片选择相关
         */
        ArrayList<String> contents = new ArrayList<>();
        contents.add("图片");
        contents.add("选视频或者拍视频");
        contents.add("从影像选取");

        ArrayList<Integer> datas = new ArrayList<>();
        datas.add(0);
        datas.add(1);
        datas.add(2);
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), contents, datas), REQUEST_CODE_ACTIONS);
    }

    /**
     * Drives the publish flow by request code. Any result other than RESULT_OK returns at once, so
     * the Weibo authorization forwarding at the end also runs only for OK results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG", "ttt===" + mTag);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ACTIONS) {
            // The choice comes back as a Serializable holding an Integer and is unboxed here, so a
            // missing extra throws a NullPointerException.
            int selection = (int) data.getSerializableExtra("data");
            switch (selection) {
                case 0:
                    // Image picking opens only when both the storage and the camera checks return
                    // true; otherwise nothing opens.
                    if (SystemUtils.requestStore(getActivity()) && SystemUtils.requestCamera(getActivity())) {
                        startActivityForResult(Tools.buildPickImageIntent(getContext(), "", 9), REQUEST_CODE_PICK_IMAGE);
                    }

                    break;
                case 1:
                    new EventBuilder("ImageImport").put("import_way", "从手机相册选择").postEvent();
                    // Video picking allows one item, since maxNum is 1 and multiSelect is false.
                    ActivityFragment.this.selectPhotos(DVMediaType.VIDEO, 1, false, new CallBack() {
                        @Override
                        public void call(List<String> paths) {
                            List<cn.zenrorel.service.bean.community.Video> _videos = new ArrayList<>();
                            if (mOssConfig != null) {
                                // Play time is divided by 1000 before comparing, and the size
                                // limit is shown divided by 1024 twice. For example, a 65,000 ms
                                // video gives 65, which a limit of 60 rejects. A size limit of
                                // 20,971,520 appears in the message as 20.
                                long duration = OssServiceManager.getPlayTime(paths.get(0)) / 1000;
                                long videoDurationLimit = mOssConfig.getOss().getVideoDurationLimit();
                                long videoFileSizeLimit = mOssConfig.getOss().getVideoFileSizeLimit();
                                long fileSize = OssServiceManager.getFileSize(paths.get(0));
                                if (duration > videoDurationLimit || fileSize > videoFileSizeLimit) {
                                    // The warning toast is posted 500 ms later and the callback
                                    // returns, so no release screen opens for a rejected video.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.setToastLong(ActivityFragment.this.context, String.format("为了保证最佳体验，请上传时长小于%d秒大小低于%dM的视频", videoDurationLimit, videoFileSizeLimit / 1024 / 1024));
                                        }
                                    }, 500);
                                    return;
                                }
                                // Each path becomes a Video with a cover frame saved to a file,
                                // and its size comes from that path. The duration measured from
                                // the first path is applied to all of them.
                                for (String _path : paths) {
                                    cn.zenrorel.service.bean.community.Video _video = new cn.zenrorel.service.bean.community.Video();
                                    _video.setUrl(_path);
                                    Bitmap coverPath = OssServiceManager.getVideoCover(_path);
                                    String coverUrl = CaptureUtil.savePhotoPath(getContext(), coverPath);
                                    _video.setCoverUrl(coverUrl);
                                    _video.setDuration((int) (duration));
                                    _video.setHeight(OssServiceManager.getPlayHeight(_path));
                                    _video.setWidth(OssServiceManager.getPlayWidth(_path));
                                    _videos.add(_video);
                                }
                            }
                            // This also runs when mOssConfig is null, opening the release screen
                            // with an empty video list.
                            Post post = new Post();
                            post.setBody(new Body());
                            ((Body) post.getBody()).setVideos(_videos);
                            post.setActType(mActivityType);
                            Intent intent = ReleaseNoteV3Fragment.buildPickIntent(getContext(), "", post, 1, mTag, "video", getPostDefaultTag());
                            startActivityForResult(intent, REQUEST_CODE_RELEASE);

                        }
                    });
                    break;
                case 2:
                    new EventBuilder("ImageImport").put("import_way", "从影像库选择").postEvent();
                    FragmentHelpWorkflow.startSelectCustomerImages(this, REQUEST_CODE_IMAGING);
                    break;
            }
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // _imagings is reused across picks and cleared first, so each release screen gets only
            // the newest selection. The same list object goes into the Post.
            _imagings.clear();
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String path : paths) {
                    String _path = BitmapUtil.compressImageFile(getContext(), path);
                    // Images whose compression returns an empty path are skipped, so the release
                    // screen may open with fewer images than were picked, or none.
                    if (TextUtils.isEmpty(_path)) {
                        continue;
                    }
                    Image _image = new Image();
                    _image.setUrl(_path);
                    _imagings.add(_image);
                }
                Post post = new Post();
                post.setBody(new Body());
                ((Body) post.getBody()).setImages(_imagings);
                post.setActType(mActivityType);
                Intent intent = ReleaseNoteV3Fragment.buildPickIntent(getContext(), "", post, 1, mTag, "image", getPostDefaultTag());
                startActivityForResult(intent, REQUEST_CODE_RELEASE);
            }
        } else if (requestCode == REQUEST_CODE_IMAGING) {
            _imagings.clear();
            // A null extra ends the flow here, before any Post is built.
            ArrayList<Imaging> imagings = (ArrayList<Imaging>) data.getSerializableExtra("Imagings");
            if (imagings == null) return;
            ArrayList<Image> _images = new ArrayList<>();
            for (Imaging imaging : imagings) {
                Image _image = new Image();
                _image.setUrl(imaging.getFullImageUrl());
                // Library images keep their full URL and are flagged with isUpload, unlike picked
                // photos, which carry a compressed local path.
                _image.isUpload = true;
                _images.add(_image);
            }
            _imagings.addAll(_images);
            Post post = new Post();
            post.setBody(new Body());
            ((Body) post.getBody()).setImages(_imagings);
            post.setActType(mActivityType);
            Intent intent = ReleaseNoteV3Fragment.buildPickIntent(getContext(), "", post, 1, mTag, "image", getPostDefaultTag());
            startActivityForResult(intent, REQUEST_CODE_RELEASE);
        } else if (requestCode == REQUEST_CODE_SELECT_NOTE) {
            // Refreshes whichever tab is showing through the list's autoRefresh.
            int pos = mViewPager.getCurrentItem();
            Data data1 = mDatas.get(pos);
            data1.compoundedLoadRecyclerView.autoRefresh();
        }
        // Forwards the result to the Weibo handler once shareToWeibo has created it, including
        // results of this fragment's own request codes.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    /**
     * Shared by the image and imaging branches of onActivityResult; each branch clears it before
     * refilling it.
     */
    ArrayList<Image> _imagings = new ArrayList<>();

    /**
     * Turns each post's topic into a view type, and the view type into a holder class. Every
     * holder binds from the same PostV2, and the list is the Data's own list, so the item count
     * follows the Data directly.
     */
    class PostAdapter extends RecyclerView.Adapter<CommunityHolders.BaseHolder> {
        int TYPE_HEADER = 0;
        int TYPE_NEWS = 1;
        int TYPE_CASE = 2;
        int TYPE_LIVE = 3;
        int TYPE_TRAIN = 4;
        int TYPE_FOLLOW_TAGS = 5;
        int TYPE_VIDEO = 6;
        int TYPE_ARTICLE = 7;
        List<PostV2> _posts;
        FragmentX _fragmentX;

        PostAdapter(List<PostV2> posts, FragmentX fragmentX) {
            _posts = posts;
            _fragmentX = fragmentX;
        }

        @Override
        public CommunityHolders.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CommunityHolders.BaseHolder _holder = null;
            // Holder classes are keyed only by view type. TYPE_NEWS and any other unmatched type
            // fall through to NewHolder.
            if (viewType == TYPE_CASE) {
                _holder = new CommunityHolders.NoteHolder(_fragmentX, parent);
            } else if (viewType == TYPE_LIVE) {
                _holder = new CommunityHolders.LiveHolder(_fragmentX, parent);
            } else if (viewType == TYPE_VIDEO) {
                _holder = new CommunityHolders.VideoHolder(_fragmentX, parent);
            } else if (viewType == TYPE_TRAIN) {
                _holder = new CommunityHolders.TrainingHolder(_fragmentX, parent);
            } else if (viewType == TYPE_ARTICLE) {
                _holder = new CommunityHolders.ArticleHolder(_fragmentX, parent);
            } else if (viewType == TYPE_FOLLOW_TAGS) {
                _holder = new CommunityHolders.LabelListHolder(_fragmentX, parent);
                boolean isRecommend = Session.getInstance(ActivityFragment.this.context).isRecommendTags();
            } else {
                _holder = new CommunityHolders.NewHolder(_fragmentX, parent);
            }
            return _holder;
        }

        @Override
        public void onBindViewHolder(CommunityHolders.BaseHolder holder, int position) {
            holder.onBind(_posts.get(position));
        }

        @Override
        public int getItemCount() {
            return _posts.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The checks run in order, so the first match wins. "news" comes first, then any topic
            // starting with "live" (for example "live.replay"), then "videolive", "train",
            // "followTags", topics starting with "post", and finally the case type for everything
            // else, including null.
            PostV2 _post = _posts.get(position);
            if ("news".equals(_post.getTopic())) {
                return TYPE_NEWS;
            } else if (!TextUtils.isEmpty(_post.getTopic()) && _post.getTopic().startsWith("live")) {
                return TYPE_LIVE;
            } else if ("videolive".equals(_post.getTopic())) {
                return TYPE_VIDEO;
            } else if ("train".equals(_post.getTopic())) {
                return TYPE_TRAIN;
            } else if ("followTags".equals(_post.getTopic())) {
                return TYPE_FOLLOW_TAGS;
            } else if (!TextUtils.isEmpty(_post.getTopic()) && _post.getTopic().startsWith("post")) {
                return TYPE_ARTICLE;
            } else {
                return TYPE_CASE;
            }
        }
    }

    /**
     * 处理参与活动按钮
     */
    private void handleTakeTopicButton(int status) {
        //如果活动已结束隐藏参与活动按钮
        if (status == 1) {
            mTakeTopic.setVisibility(View.VISIBLE);
        } else {
            mTakeTopic.setVisibility(View.GONE);
        }

    }

    /**
     * Returns null until shareLink has run. The value goes to the release screen as its default
     * tag.
     */
    private String getPostDefaultTag() {
        return mSatisfiedShareLink != null ? mSatisfiedShareLink.name : null;
    }

    /**
     * Configures the media picker on every call, with Glide as its image loader, then opens it.
     * The selected paths reach callBack through onSelectMedia.
     */
    public void selectPhotos(final DVMediaType type, final int maxNum, boolean iscamare, final CallBack callBack) {
        MediaSelectorManager.getInstance().initImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        // The camera entry is always on; the iscamare argument only feeds multiSelect.
        DVListConfig config = MediaSelectorManager.getDefaultListConfigBuilder()
                .needCamera(true)                   //显示相机入口
                .multiSelect(iscamare)               //false表示单选
                .maxNum(maxNum)                     //最大可选择数
                .listSpanCount(3)                   //gridview展盾数
                .mediaType(type)                    //媒体选择类型
                .sureBtnTextColor(Color.WHITE)      //顶部完成文本颜色
                .statusBarColor(Color.parseColor("#00a6c9"))      //状态栏颜色
                .titleBgColor(Color.parseColor("#00a6c9"))        //顶部背景颜色
                .needCrop(true)                      //单选,图片时是否裁剪
                .cropSize(1, 1, 200, 200)        //需要剪裁时裁剪的宽高
                .build();
        MediaSelectorManager.openSelectMediaWithConfig(getActivity(), config, new OnSelectMediaListener() {
            @Override
            public void onSelectMedia(List<String> medias) {
                // A null callBack means the selection is dropped.
                if (callBack != null) callBack.call(medias);
            }
        });
    }

    /**
     * Receives the paths chosen in the media picker; the video branch of onActivityResult is the
     * only caller.
     */
    interface CallBack {
        public void call(List<String> medias);
    }


    /**
     * A null response keeps the previous config. A response whose data is null sets mOssConfig to
     * null, which turns the video checks off.
     */
    @Override
    public void responseOSSConfig(ResponseData<OSSConfig> oss) {
        if (oss != null) {
            mOssConfig = oss.getData();
        }
    }
}
