/*
 * Shows a page with a collapsing header and three paged post lists (newest, most praised, the
 * user's own), and lets the user share the page or start a post carrying the page's tag.
 * onViewCreated binds views, builds one Data per tab, creates the presenter and asks it for the
 * share link and entry statistics. The SatisfiedView callbacks shareLink, entreStar and hasTag
 * then store the link, install the pager adapter and pick the posting path. Each pager page is a
 * ViewHolder that gives its list view to its Data; the Data fetches pages through a PostV2Fetcher
 * into the list its PostAdapter renders. Counts from each fetch reach the header over EventBus,
 * and picked images return through onActivityResult to open a release-note screen prefilled with
 * them and the tag.
 */
package cn.zenrorel.community.fragment.beauty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.zenrorel.community.fragment.notes.ReleaseNoteV2Fragment;
import cn.zenrorel.community.fragment.notes.ReleaseNoteV3Fragment;
import cn.zenrorel.community.mvp.presenter.SatisfiedPresenter;
import cn.zenrorel.community.mvp.view.SatisfiedView;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.community.view.CommunityHolders;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.StatusBarTool;
import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.TransparentRecycleViewDivider;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.Imaging;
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
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/community/SatisfiedFragment")
public class SatisfiedFragment extends FragmentX implements Fetcher.View<DataWrapper>, SatisfiedView {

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
     * Holds one Data per tab in pager order: 0 newest, 1 most praised, 2 the user's own. The pager
     * adapter and the REQUEST_CODE_SELECT_NOTE refresh index it by pager position, so this order
     * must match the tab order used in setClickListen.
     */
    ArrayList<Data> mDatas = new ArrayList<>();


    /**
     * Created in onViewCreated. The click listeners and lifecycle calls that use it run only after
     * that point.
     */
    SatisfiedPresenter mSatisfiedPresenter;
    private SsoHandler mSsoHandler;

    // list ordering and range passed to the year-case query
    private final int ORDER_BY_TIME = 1;
    private final int ORDER_BY_PRAISE = 2;
    private final int RANGE_MINE = 0;
    private final int RANGE_ALL = -1;

    /**
     * Builds an intent that hosts this fragment in ContainerActivity, with an empty argument
     * bundle and an empty string as the last argument.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle bundle = new Bundle();
        return ContainerActivity.buildIntent(context, SatisfiedFragment.class, bundle, "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registers with EventBus here so onEventMainThread can update the header counters. onDestroy
     * undoes this, keeping registration tied to the fragment's lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    /**
     * Also detaches each Data from its fetcher with takeView(null), the counterpart of the
     * takeView(this) done in Data.subscribes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        for (Data data : mDatas) {
            data.release();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's XML layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_satisfied, null);
    }

    /**
     * Tag text passed to every release-note screen opened from onActivityResult, so posts started
     * from here carry it.
     */
    final String TAG = "#2019年你最满意的病例#";

    /**
     * The order matters. Views are bound before initToolBar, initView and clearSelect touch them.
     * The Data list exists before entreStar installs an adapter whose getCount reads it. The
     * presenter and the WeChat handle exist before setClickListen's listeners can call them. The
     * first tab is highlighted directly; the pager already starts at item 0.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BindView.bindView(this, view);
        setRequestDatas();
        mSatisfiedPresenter = new SatisfiedPresenter(this);
        mSatisfiedPresenter.share();
        StatusBarTool.setTranslucentStatus(getActivity(), false);
        initToolBar();
        initView();
        // Creates and registers the WeChat API handle that shareTo later uses to send requests;
        // the same app id goes to both calls.
        mApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "WX_APP_ID_PLACEHOLDER", false);
        mApi.registerApp("WX_APP_ID_PLACEHOLDER");
        clearSelect();
        setSelect(mLasted, mLastedLine);
        mSatisfiedPresenter.enterStat();
        setClickListen();

    }

    /**
     * Creates the three tab sources as (order, range) pairs in pager order: (time, all), (praise,
     * all), (time, mine). Each subscribes to its fetcher before any refresh can be issued from a
     * pager page.
     */
    private void setRequestDatas() {
        Data data = new Data(getContext(), ORDER_BY_TIME, RANGE_ALL);
        data.subscribes();
        mDatas.add(data);
        Data data1 = new Data(getContext(), ORDER_BY_PRAISE, RANGE_ALL);
        data1.subscribes();
        mDatas.add(data1);
        Data data2 = new Data(getContext(), ORDER_BY_TIME, RANGE_MINE);
        data2.subscribes();
        mDatas.add(data2);
    }

    /**
     * Each listener does its action first and then reports the click to the Sensors Data tracker.
     * The three tab labels share one pattern: clear every highlight, highlight the tapped label,
     * then move the pager to index 0, 1 or 2.
     */
    private void setClickListen() {
        mTakeTopic.setOnClickListener(v -> {
            mSatisfiedPresenter.checkTag();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Tapping the overlay around the posting sheet dismisses it with the slide-out animation.
        mPostContentWrap.setOnClickListener(v -> {
            invisiblePostContent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mLasted.setOnClickListener(v -> {
            clearSelect();
            setSelect(mLasted, mLastedLine);
            mViewPager.setCurrentItem(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mHosted.setOnClickListener(v -> {
            clearSelect();
            setSelect(mHosted, mHostedLine);
            mViewPager.setCurrentItem(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mMine.setOnClickListener(v -> {
            clearSelect();
            setSelect(mMine, mMineLine);
            mViewPager.setCurrentItem(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBack.setOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Hides the sheet and opens the user's note list for picking. A successful pick returns
        // under REQUEST_CODE_SELECT_NOTE, and only the current tab is refreshed.
        mSelectNote.setOnClickListener(v -> {
            invisiblePostContent();
            startActivityForResult(MyNotesListFragment.buildPickIntent(getContext()), REQUEST_CODE_SELECT_NOTE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mPublishNote.setOnClickListener(v -> {
            invisiblePostContent();
            publishNote();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The share icon only reveals the share sheet; the actual share happens when one of the
        // four targets below is tapped.
        mIcShareWhite.setOnClickListener(v -> {
            mShareContentWrap.setVisibility(View.VISIBLE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mShareContentWrap.setOnClickListener(v -> {
            mShareContentWrap.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mShareToCircle.setOnClickListener(v -> {
            mShareContentWrap.setVisibility(View.GONE);
            shareToCircleClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mShareToFriend.setOnClickListener(v -> {
            mShareContentWrap.setVisibility(View.GONE);
            shareToFirendClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTvWeibo.setOnClickListener(v -> {
            mShareContentWrap.setVisibility(View.GONE);
            shareToWeibo();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTvQq.setOnClickListener(v -> {
            mShareContentWrap.setVisibility(View.GONE);
            shareToQQ();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Opens a fixed post in the note detail screen. The id is 3227 when Settings reports test
        // mode and 17589 otherwise; only the id and a title are set on the PostV2.
        mToDetail.setOnClickListener(v -> {
            PostV2 postV2 = new PostV2<>();
            postV2.setId(Settings.getInstance(getContext()).getTestMode() ? 3227L : 17589L);
            postV2.setTitle("文章详情");
            FragmentHelpCommunity.startNoteDetailUsuallyFragment(postV2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Authorizes with Weibo first and builds the message only in onSuccess; cancel and failure do
     * nothing. The text is the share content with the share link as its action URL, and every
     * successful path attaches an image before shareMessage.
     */
    void shareToWeibo() {
        mShareContentWrap.setVisibility(View.GONE);
        mSsoHandler = new SsoHandler(getActivity());
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
                WbShareHandler wbShareHandler;
                // Two names for one handler: the final copy can be captured by the Glide callbacks
                // below.
                final WbShareHandler mShareHandler = wbShareHandler = new WbShareHandler(getActivity());
                wbShareHandler.registerApp();

                final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                TextObject textObject = new TextObject();
                textObject.text = satisfiedShareLink.share_content;
                textObject.actionUrl = satisfiedShareLink.share_link;
                weiboMessage.textObject = textObject;
                final ImageObject imageObject = new ImageObject();
                // A non-empty image URL is loaded by Glide at 180×180, center-cropped. Both a
                // loaded image and a failed load lead to a send, the failure using the bundled
                // ic_share_icon. An empty URL goes straight to that bundled icon.
                if (!TextUtils.isEmpty(satisfiedShareLink.share_image)) {
                    Glide.with(getContext())
                            .load(satisfiedShareLink.share_image)
                            .asBitmap()
                            .override(180, 180)
                            .centerCrop()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageObject.setImageObject(resource);
                                    weiboMessage.imageObject = imageObject;
                                    mShareHandler.shareMessage(weiboMessage, false);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    Bitmap resource = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                                    imageObject.setImageObject(resource);
                                    weiboMessage.imageObject = imageObject;
                                    mShareHandler.shareMessage(weiboMessage, false);
                                }
                            });
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                    imageObject.setImageObject(bitmap);
                    weiboMessage.imageObject = imageObject;
                    mShareHandler.shareMessage(weiboMessage, false);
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
     * Scene 1 is the WeChat SDK's timeline scene; shareToFirendClicked passes 0, its chat-session
     * scene.
     */
    void shareToCircleClicked() {
        shareTo(1);
        mShareContentWrap.setVisibility(View.GONE);
    }

    void shareToFirendClicked() {
        shareTo(0);
        mShareContentWrap.setVisibility(View.GONE);
    }

    /**
     * Builds a WeChat webpage message from the share link's URL, title and content, but sends it
     * only once a thumbnail exists. Glide loads share_image at 180×180 center-cropped; on failure
     * the bundled ic_share_icon is used, so both callbacks end in sendReq. The transaction id is
     * the current time in milliseconds, giving each request its own id.
     */
    void shareTo(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = satisfiedShareLink.share_link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.description = satisfiedShareLink.share_content;
        msg.title = satisfiedShareLink.share_title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        Glide.with(getContext())
                .load(satisfiedShareLink.share_image)
                .asBitmap()
                .override(180, 180)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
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
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                        msg.setThumbImage(bmp);
                        mApi.sendReq(req);
                    }
                });
    }

    /**
     * Shares the page to QQ with req_type 1 and the share link's title, content, target URL and
     * image URL. Only onError gives feedback, as a toast with the SDK's error message; completion
     * and cancel are silent.
     */
    void shareToQQ() {
        mShareContentWrap.setVisibility(View.GONE);
        Tencent mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", context.getApplicationContext());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", satisfiedShareLink.share_title);
        params.putString("summary", satisfiedShareLink.share_content);
        params.putString("targetUrl", satisfiedShareLink.share_link);
        params.putString("imageUrl", satisfiedShareLink.share_image);
        params.putString("appName", "e看牙");
        mTencent.shareToQQ(getActivity(), params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.setToast(getContext(), uiError.errorMessage);
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * Resets all three tabs to color_79 text and an INVISIBLE underline. Unlike GONE, INVISIBLE
     * keeps the line's space, so the labels do not shift when setSelect shows one.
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
     * Marks one tab as current with color_21 text and a visible underline. It is always called
     * after clearSelect, so at most one tab looks selected.
     */
    void setSelect(TextView textView, View line) {
        textView.setTextColor(getContext().getResources().getColor(R.color.color_21));
        line.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the status bar transparent and extends the toolbar under it: top padding equals the
     * status-bar height, and the height becomes 45dp plus that height. For example, if dpToPx(45F)
     * gives 135px and the bar is 72px, the toolbar is 207px tall. This applies only from KitKat
     * on; any exception is printed and swallowed.
     */
    protected void initToolBar() {
        try {
            if (mToolbar != null) {
                int statusBarHeight = StatusBarTool.getStatusBarHeight(getContext());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    StatusBarTool.setStatusBarTransparent(getActivity());
                    mToolbar.setPadding(0, statusBarHeight, 0, 0);
                    mToolbar.getLayoutParams().height = StatusBarTool.dpToPx(45F) + statusBarHeight;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // true only while the app bar is fully expanded, so pull-to-refresh may start
    boolean mIsPullDown = false;

    /**
     * Every Data posts this event after each successful page, so the header shows the counts from
     * whichever response arrived last.
     */
    @Subscribe
    public void onEventMainThread(UpdateStatisticsEvent event) {
        if (event != null) {
            mVisitCount.setText(event.visit + "人访问");
            mReadCount.setText(event.read + "条病例");
        }
    }

    /**
     * Fades the header content out and the toolbar title and background in as the app bar
     * collapses. The toolbar background starts at alpha 0, so the layout must give the toolbar a
     * background drawable for getBackground to return.
     */
    private void initView() {

        final int alphaMaxOffset = StatusBarTool.dpToPx(130F);
        mToolbar.getBackground().setAlpha(0);
        mTopTitle.setAlpha(0F);
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int collapsingHeight = mCollapsing.getHeight();
                if (verticalOffset <= collapsingHeight) {

                    mIsPullDown = false;
                }
                // Only a fully expanded app bar (offset 0) lets pull-to-refresh start, because
                // each page's checkCanDoRefresh returns this flag.
                mIsPullDown = verticalOffset == 0;
                // The offset is 0 when expanded and negative as the bar scrolls up, so negating it
                // gives the scrolled distance. For example, -65dp becomes 65dp, alpha is 65/130 =
                // 0.5, and the background alpha is (int)(0.5 × 255) = 127. From 130dp on, all
                // three values are pinned at their end states.
                verticalOffset = -verticalOffset;
                if (verticalOffset < alphaMaxOffset) {
                    float alpha = verticalOffset / (float) alphaMaxOffset;
                    mTopTitle.setAlpha(alpha);
                    mLlContent.setAlpha(1 - alpha);
                    mToolbar.getBackground().setAlpha((int) (alpha * 255));
                } else {
                    mTopTitle.setAlpha(1F);
                    mLlContent.setAlpha(0F);
                    mToolbar.getBackground().setAlpha(255);
                }
            }
        });
    }

    /**
     * Plays slide_out_down on the sheet and hides the wrapper only when the animation ends, so the
     * sheet slides away instead of vanishing at once.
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
     * Starts slide_in_up on the sheet and shows the wrapper in the same step, so the sheet is seen
     * entering from below.
     */
    void visiblePostContent() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
        mPostContentView.startAnimation(animation);
        mPostContentWrap.setVisibility(View.VISIBLE);
    }

    /**
     * Disables both status-bar and navigation-bar tinting for this screen.
     */
    @Override
    protected void updateStarBar() {
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(getActivity());
        systemBarTintManager.setStatusBarTintEnabled(false);
        systemBarTintManager.setNavigationBarTintEnabled(false);
    }

    /**
     * Chooses the path after the take-topic check. If the user already has a tagged case, or has
     * no earlier cases (historyCaseCount 0), it goes straight to the capture chooser. Otherwise it
     * shows the sheet offering to tag an existing note or publish a new one.
     */
    @Override
    public void hasTag(SatisfiedCheckInfo satisfiedCheckInfo) {
        if (satisfiedCheckInfo.hasTagedCase || satisfiedCheckInfo.historyCaseCount == 0) {
            publishNote();
        } else {
            visiblePostContent();
        }
    }

    private IWXAPI mApi;
    /**
     * Set only by shareLink. Every share method reads its fields, so sharing depends on that
     * callback having arrived.
     */
    SatisfiedShareLink satisfiedShareLink;

    @Override
    public void shareLink(SatisfiedShareLink satisfiedShareLink) {
        this.satisfiedShareLink = satisfiedShareLink;

    }

    /**
     * Installs the pager adapter and keeps the tabs in step with swipes. A page change calls
     * performClick on the matching label; that listener rehighlights it and calls setCurrentItem
     * with the same index, which does not change the page. A swipe is therefore also reported as a
     * tab click.
     */
    @Override
    public void entreStar() {
        mViewPager.setAdapter(new ViewAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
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
     * Opens a single-choice list of three actions: take a photo, pick from the album, pick from
     * the imaging library. Their codes 0, 1 and 2 come back as the "data" extra under
     * REQUEST_CODE_ACTIONS and select a case in onActivityResult.
     */
    void publishNote() {
        ArrayList<String> dict = new ArrayList<>();
        dict.add("拍照");
        dict.add("从相册选择");
        dict.add("从影像选择");
        ArrayList<Integer> codes = new ArrayList<>();
        codes.add(0);
        codes.add(1);
        codes.add(2);

        Intent intent = SingleChoiceFragment.buildIntent(getContext(), dict, codes);
        startActivityForResult(intent, REQUEST_CODE_ACTIONS);
    }

    /**
     * Request codes that route results in onActivityResult; each flow needs its own distinct
     * value.
     */
    final int REQUEST_CODE_ACTIONS = 3;
    static final int REQUEST_CODE_TAKE_PHOTO = 4;
    static final int REQUEST_CODE_PICK_IMAGE = 5;
    static final int REQUEST_CODE_IMAGING = 6;
    static final int REQUEST_CODE_SELECT_NOTE = 7;
    /**
     * Photo file path returned by Tools.takePhoto, kept from starting the camera until its result
     * arrives.
     */
    String _imagePath;
    /**
     * Reused by every image flow: cleared at the start of each result, then filled and attached to
     * the new post's body.
     */
    ArrayList<Image> _imagings = new ArrayList<>();

    /**
     * Only RESULT_OK results are handled. Camera and album images are compressed and open
     * ReleaseNoteV3Fragment with type "image". Imaging-library picks keep their full remote URLs,
     * are marked as uploaded and open ReleaseNoteV2Fragment. Every editor receives a fresh Post
     * whose body holds the images, plus TAG.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_ACTIONS) {
                int which = ((Integer) data.getSerializableExtra("data"));
                Intent intent = null;
                switch (which) {
                    case 0:
                        // 拍照
                        if (SystemUtils.requestStore(getActivity()) && SystemUtils.requestCamera(getActivity())) {
                            // The camera opens only when both the storage and the camera
                            // permission checks return true; otherwise nothing happens and no path
                            // is kept.
                            _imagePath = Tools.takePhoto(this, REQUEST_CODE_TAKE_PHOTO);
                        }
                        break;
                    case 1:
                        // 从相册
                        new EventBuilder("ImageImport").put("import_way", "从手机相册选择").postEvent();
                        if (SystemUtils.requestStore(getActivity()) && SystemUtils.requestCamera(getActivity())) {
                            intent = cn.zenrorel.community.utils.Tools.buildPickImageIntent(getContext(), "", 9);
                            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                        }
                        break;
                    case 2:
                        // 从影像库选择
                        new EventBuilder("ImageImport").put("import_way", "从影像库选择").postEvent();
                        FragmentHelpWorkflow.startSelectCustomerImages(this, REQUEST_CODE_IMAGING);
                        break;
                    default:
                        break;
                }
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // 从拍照获得的结果，压缩后直接push into ReleaseNote;
                _imagings.clear();

                // An empty path from compression ends the flow without opening the editor.
                String path = BitmapUtil.compressImageFile(getContext(), _imagePath);
                if (TextUtils.isEmpty(path)) return;

                Image image = new Image();
                image.setUrl(path);
                _imagings.add(image);

                Post post = new Post<>();
                post.setBody(new Body());
                ((Body) post.getBody()).setImages(_imagings);

                Intent intent = ReleaseNoteV3Fragment.buildPickIntent(getContext(), "", post, 1, TAG, "image", "");
                startActivity(intent);

            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // 从相册选择的结果
                _imagings.clear();
                if (data != null) {
                    List<String> images = data.getStringArrayListExtra("SELECTED_PHOTOS");

                    // Images that fail compression are skipped. If all of them fail, the editor
                    // still opens with an empty image list.
                    for (String tempPath : images) {
                        String path = BitmapUtil.compressImageFile(getContext(), tempPath);
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        Image image = new Image();
                        image.setUrl(path);
                        _imagings.add(image);
                    }

                    Post post = new Post<>();
                    post.setBody(new Body());
                    ((Body) post.getBody()).setImages(_imagings);

                    Intent intent = ReleaseNoteV3Fragment.buildPickIntent(getContext(), "", post, 1, TAG, "image", "");
                    startActivity(intent);
                }
            } else if (requestCode == REQUEST_CODE_IMAGING) {

                _imagings.clear();
                ArrayList<Imaging> modesList = (ArrayList<Imaging>) (data.getSerializableExtra("Imagings"));
                // A missing imaging list ends the flow without opening an editor.
                if (modesList == null) return;
                List<Image> imageModes = new ArrayList<>();
                for (Imaging imaging : modesList) {
                    Image image = new Image();
                    image.setUrl(imaging.getFullImageUrl());
                    // These URLs already point to remote images, so the flag marks them as not
                    // needing upload.
                    image.isUpload = true;
                    imageModes.add(image);
                }
                _imagings.addAll(imageModes);


                Post post = new Post<>();
                post.setBody(new Body());
                ((Body) post.getBody()).setImages(_imagings);

                Intent intent = ReleaseNoteV2Fragment.buildPickIntent(getContext(), "", post, 1, TAG);

                startActivity(intent);
            } else if (requestCode == REQUEST_CODE_SELECT_NOTE) {
                // After a note is picked, only the visible tab refreshes, through the list view
                // its ViewHolder stored in that Data.
                int index = mViewPager.getCurrentItem();
                mDatas.get(index).compoundedLoadRecyclerView.autoRefresh();

            }
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
    }


    /**
     * One page per Data. getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds
     * every page. Each rebuilt page gets a fresh ViewHolder whose onBind refetches page 0 for its
     * Data.
     */
    class ViewAdapter extends PagerAdapter {
        public ViewHolder mCurrentView;

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewHolder holder = new ViewHolder(container, mDatas.get(position));
            holder.onBind(position);
            container.addView(holder.view);
            return holder;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((ViewHolder) object).view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((ViewHolder) object).view == view;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the page the pager currently treats as primary; getPrimaryItem exposes it.
            mCurrentView = (ViewHolder) object;
        }

        public ViewHolder getPrimaryItem() {
            return mCurrentView;
        }

    }

    /**
     * Inflates one list page and wires it to its Data. The PostAdapter is built over the Data's
     * own postV2s list, so the page updates when onData changes that list and calls
     * notifyDataSetChanged.
     */
    class ViewHolder {
        View view;
        public CompoundedLoadRecyclerView compoundedLoadRecyclerView;
        Data mData;

        ViewHolder(ViewGroup parent, Data data) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_list, parent, false);
            compoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
            mData = data;
            // Must come before onBind's refresh, since onData writes its results into this list
            // view.
            mData.setListView(compoundedLoadRecyclerView);
            compoundedLoadRecyclerView.setFocusable(false);
            PostAdapter adapter = new PostAdapter(mData.postV2s, SatisfiedFragment.this);
            compoundedLoadRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(SatisfiedFragment.this.getViewContext()));
            compoundedLoadRecyclerView.getRecyclerView().addItemDecoration(new TransparentRecycleViewDivider(DimenUtils.dip2px(context, 1F)));
            compoundedLoadRecyclerView.getRecyclerView().setAdapter(adapter);
            // Pull-to-refresh refetches page 0 and is allowed only while the app bar is fully
            // expanded.
            compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                    mData.refresh();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return mIsPullDown;
                }
            });
            // Load-more is ignored while the fetcher is requesting, so pageIndex is not advanced
            // twice for one pending page.
            compoundedLoadRecyclerView.setLoadMoreListener(() -> {
                if (!mData.postFetcher.isRequesting()) {
                    mData.loadMore();
                }
            });
            compoundedLoadRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When scrolling stops, each visible post is reported as a PostListView event
                    // with its id, title, concatenated tag names and a type label. Positions
                    // outside the list, such as -1 when nothing is visible, are skipped.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 不滚动状态

                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // 获取第一个可见view的位置
                        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        // 获取最后一个可见view的位置
                        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                            if (i < 0 || i >= mData.postV2s.size()) {
                                continue;
                            }
                            PostV2 item = mData.postV2s.get(i);
                            StringBuilder sb = new StringBuilder();
                            if (!ListUtils.isEmpty(item.getTags())) {
                                for (Item tag : (ArrayList<Item>) item.getTags()) {
                                    sb.append(tag.getName());
                                }
                            }
                            String postType;
                            // Maps the topic to a label: news, training, live for playing or
                            // preview, video for replay, and case for any other topic, including
                            // null.
                            if (TextUtils.equals(item.getTopic(), "news")) {
                                postType = "资讯";
                            } else if (TextUtils.equals(item.getTopic(), "train")) {
                                postType = "培训";
                            } else if (TextUtils.equals(item.getTopic(), "live.playing") ||
                                    TextUtils.equals(item.getTopic(), "live.preview")) {
                                postType = "直播";
                            } else if (TextUtils.equals(item.getTopic(), "live.replay")) {
                                postType = "视频";
                            } else {
                                postType = "病例";
                            }
                            new EventBuilder("PostListView")
                                    .put("postID", String.valueOf(item.getId()))
                                    .put("post_name", item.getTitle())
                                    .put("post_tag", sb.toString())
                                    .put("post_type", postType)
                                    .postEvent();
                        }
                    }
                }
            });
        }

        /**
         * Refetches from page 0 each time the pager builds this page.
         */
        void onBind(int position) {
            mData.refresh();
        }

    }

    // one paged list per tab, loaded through its own fetcher
    static class Data implements Fetcher.View<DataWrapper> {
        /**
         * Starts with one blank PostV2 so the list shows an item before the first response. The
         * first successful response with pageIndex 0 clears it. PostAdapter holds this same list
         * by reference.
         */
        List<PostV2> postV2s = new ArrayList<PostV2>() {
            {
                add(new PostV2());
            }
        };
        Context context;
        PostV2Fetcher postFetcher;
        /**
         * Overwritten with the server's page index on every successful response, so loadMore
         * continues from the page actually returned.
         */
        int pageIndex = 0;
        CompoundedLoadRecyclerView compoundedLoadRecyclerView;
        /**
         * Carries an ORDER_BY_* value; rangeType carries RANGE_MINE (0) or RANGE_ALL (-1). Both
         * are sent unchanged with every request.
         */
        int tag;
        int rangeType;

        /**
         * Leaves tag and rangeType at 0.
         */
        Data(Context context) {
            postFetcher = new PostV2Fetcher(context);
            this.context = context;
        }

        Data(Context context, int tag, int rangeType) {
            postFetcher = new PostV2Fetcher(context);
            this.context = context;
            this.tag = tag;
            this.rangeType = rangeType;
        }

        void setListView(CompoundedLoadRecyclerView compoundedLoadRecyclerView) {
            this.compoundedLoadRecyclerView = compoundedLoadRecyclerView;
        }

        void subscribes() {
            postFetcher.takeView(this);
        }

        void release() {
            postFetcher.takeView(null);
        }


        /**
         * Requests page 0 with page size 20; the list is cleared when that page's response
         * arrives.
         */
        void refresh() {
            pageIndex = 0;
            postFetcher.getPostYearCase(pageIndex, 20, tag, rangeType);
        }

        /**
         * Advances before requesting: after page 0 the next call asks for page 1 with size 20.
         * pageIndex is reset from the response anyway.
         */
        void loadMore() {
            pageIndex++;
            postFetcher.getPostYearCase(pageIndex, 20, tag, rangeType);
        }

        /**
         * Acts only on responses from this Data's own fetcher. On success it posts the totals to
         * EventBus, adopts the returned page index, clears the list for page 0 and appends any
         * items. An empty list shows the no-posts view; otherwise that view is hidden. The footer
         * reads "done" when items came back and "no more" when none did. refreshComplete runs on
         * every branch, so the pull indicator stops after both success and failure.
         */
        @Override
        public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
            if (fetcher instanceof PostV2Fetcher && fetcher == postFetcher) {
                if (data.data != null) {
                    ResponseData response = (ResponseData) data.data;
                    if (response.getError() == null) {
                        SatisfyList satisfyList = (SatisfyList) response.getData();
                        EventBus.getDefault().post(new UpdateStatisticsEvent(satisfyList.caseTotalCount, satisfyList.visitCount));
                        pageIndex = satisfyList.pageIndex;
                        if (pageIndex == 0) {
                            postV2s.clear();
                        }
                        if (satisfyList.items != null && !satisfyList.items.isEmpty()) {
                            postV2s.addAll(satisfyList.items);
                        }

                        if (postV2s.isEmpty()) {
                            compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                            compoundedLoadRecyclerView.showErrorView(R.drawable.ic_edit_no_data, "暂无病例，快去发表吧");
                        } else {
                            compoundedLoadRecyclerView.hideErrorView();
                            compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }
                        Cache cache = Cache.getInstance(context);
                        if (cache.getNewPostCount() != null) {
                            cache.getNewPostCount().getCount();
                        }
                        // Replaces the cached new-post counter with a fresh Counter after each
                        // successful page.
                        cache.setNewPostCount(new Counter());
                        if (satisfyList.items != null && !satisfyList.items.isEmpty()) {
                            compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                        } else {
                            compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                        }
                    } else {

                        // A server error and a missing body are treated alike: no-data view and a
                        // "failed" footer. Items already in the list stay.
                        compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                        compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
                    }
                } else {
                    compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                    compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
                }
                compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
            }
        }
    }

    /**
     * Picks a holder type from the post's topic, checked in this order: "news"; any topic starting
     * with "live"; "videolive"; "train"; "followTags"; topics starting with "post". A null or any
     * other topic falls through to the case type.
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
            // TYPE_NEWS and any type not listed here fall to the last branch and get a NewHolder.
            if (viewType == TYPE_CASE) {
                return new CommunityHolders.NoteHolder(_fragmentX, parent);
            } else if (viewType == TYPE_LIVE) {
                return new CommunityHolders.LiveHolder(_fragmentX, parent);
            } else if (viewType == TYPE_VIDEO) {
                return new CommunityHolders.VideoHolder(_fragmentX, parent);
            } else if (viewType == TYPE_TRAIN) {
                return new CommunityHolders.TrainingHolder(_fragmentX, parent);
            } else if (viewType == TYPE_ARTICLE) {
                return new CommunityHolders.ArticleHolder(_fragmentX, parent);
            } else if (viewType == TYPE_FOLLOW_TAGS) {
                Session.getInstance(context).isRecommendTags();
                return new CommunityHolders.LabelListHolder(_fragmentX, parent);
            } else {
                return new CommunityHolders.NewHolder(_fragmentX, parent);
            }
        }

        @Override
        public void onBindViewHolder(CommunityHolders.BaseHolder holder, int position) {
            // Binds the post at this position from the Data's shared list, including the blank
            // placeholder shown before the first response.
            holder.onBind(_posts.get(position));
        }

        @Override
        public int getItemCount() {
            return _posts.size();
        }

        @Override
        public int getItemViewType(int position) {
            PostV2 post = _posts.get(position);
            if ("news".equals(post.getTopic())) {
                return TYPE_NEWS;
            } else if (!TextUtils.isEmpty(post.getTopic()) && post.getTopic().startsWith("live")) {
                return TYPE_LIVE;
            }else if ("videolive".equals(post.getTopic())) {
                return TYPE_VIDEO;
            } else if ("train".equals(post.getTopic())) {
                return TYPE_TRAIN;
            } else if ("followTags".equals(post.getTopic())) {
                return TYPE_FOLLOW_TAGS;
            } else if(!TextUtils.isEmpty(post.getTopic()) && post.getTopic().startsWith("post")){
                return TYPE_ARTICLE;
            }else {
                return TYPE_CASE;
            }

        }
    }
}
