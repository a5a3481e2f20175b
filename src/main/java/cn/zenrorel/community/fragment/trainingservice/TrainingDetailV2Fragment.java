/*
 * Shows one training post as a screen with a video or image-banner header, a tab pager of child
 * pages, and a bottom bar for enrolling, paying or showing a completed purchase. onCreate rebuilds
 * the post from its JSON argument. onViewCreated binds the views, then fires three PostFetcher
 * requests and the presenter's detail request. onPostResponse fills the video, like counter, order
 * status and banner, and builds the tabs once; onData turns counter and mark replies into the like
 * and favourite widgets. isPurchase, which only updateStatus sets, decides what the header, the
 * comment box and the trial badge show, and a PayEvent reloads the detail to refresh all of it.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.community.R;
import cn.zenrorel.community.event.TrainingOrderEvent;
import cn.zenrorel.community.fragment.notes.CommunityDetailParentFragment;
import cn.zenrorel.community.view.TrainingChoiceDialog;
import cn.zenrorel.community.widget.CustomVideoView;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.VideoContainerActivity;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.LiveSource;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.training.Order;
import cn.zenrorel.service.bean.training.OrderNumber;
import cn.zenrorel.service.bean.training.Sale;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.service.bean.training.VideoCell;
import cn.zenrorel.service.event.PayEvent;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.mvp.presenter.community.NativeVideoPresenter;
import cn.zenrorel.service.mvp.view.community.VideoView;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.ConstantUrls;
import cn.zenrorel.service.util.KFHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/community/TrainingDetailV2Fragment")
public class TrainingDetailV2Fragment extends CommunityDetailParentFragment implements OnBackPressListener, Fetcher.View<DataWrapper>, VideoView, AppCompatActivityX.WbAuth {

    /**
     * Puts the post, serialised as JSON, under ARG_JSON so onCreate can rebuild it, and hosts this
     * fragment in VideoContainerActivity.
     */
    public static Intent buildPickIntent(Context context, PostV2 post) {
        Bundle args = new Bundle();
        args.putString(ARG_JSON, post.toJsonString());
        return VideoContainerActivity.buildIntent(context, TrainingDetailV2Fragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no JSON argument the text "{}" is parsed; if the parsed post has id 0, the long
        // "id" argument is used instead, which itself defaults to 0.
        _post = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, "{}"), PostV2.class);
        if(_post.getId() == 0){
            _post.setId(Utils.getArgumentLong(this, "id", 0));
        }
        // _liveSource stays null when the post has none, which is why updateVideo returns early
        // and onPostResponse builds no tabs.
        if(_post.getLiveSource() != null){
            _liveSource = _post.getLiveSource();
        }
        // The training body (orders, sales, images, video series) is parsed from the post;
        // onPostResponse replaces it with the fresh detail.
        _trainingDetail = (TrainingDetail) _post.getBodyDetail(TrainingDetail.class);
        // Three separate fetchers all report to onData: one reads marks, one reads the counter and
        // one posts the read mark, so their requests do not share one fetcher.
        _postFetcher = new PostFetcher(getContext());
        _countFetcher = new PostFetcher(getContext());
        _presenter = new NativeVideoPresenter(this);
        _postFetcherRead = new PostFetcher(getContext());
        // Registered here so onEventMainThread gets PayEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Built with this fragment as its view; the post detail it fetches is handled in
     * onPostResponse.
     */
    private NativeVideoPresenter _presenter;
    @Override
    public void onResume() {
        // The fetchers hold this fragment as their view only between onResume and onPause; onPause
        // hands them null.
        super.onResume();
        _customVideoView.resume();
        _postFetcher.takeView(this);
        _countFetcher.takeView(this);
        _postFetcherRead.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _customVideoView.pause();
        _postFetcher.takeView(null);
        _countFetcher.takeView(null);
        _postFetcherRead.takeView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback before leaving the event bus, so nothing keeps playing after the fragment
        // is destroyed.
        _customVideoView.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait the top view's height is set back to 220dp in pixels; the landscape branch
        // leaves the height as it is and only goes fullscreen.
        ViewGroup.LayoutParams layoutParams = _topView.getLayoutParams();
        // The orientation is read from the fragment's current resources rather than from
        // newConfig.
        Configuration mConfiguration = this.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layoutParams.height = DimenUtils.dip2px(getContext(),220);
            updateStarBar(cn.zenrorel.service.R.color.statusbar_gray);
            _customVideoView.changeScreenType(true);
        } else {
            // 横屏
            this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            updateStarBar(R.color.main_text_color);
            _customVideoView.changeScreenType(false);
        }
    }

    /**
     * View fields are null until onViewCreated binds them from fragment_training_detail_v2.
     */
    TabLayout _tabLayout;
    ViewPager _viewPager;
    View _topView;
    View _buttomWrap;
    View _line;
    View _loadingView;
    View _infoView;
    View _editCommentWrap;
    EditText _editCm;

    View _joinWrap;
    View _postCommentWrap;
    ImageView _supportIcon;
    TextView _postComment;

    View _shareContentVrap;

    ViewPager _bannerPager;
    View _buttomTraining;
    View _trainEntered;
    TextView _videoTitle;
    TextView _videoType;
    TextView _videoViewCount;
    ImageView _videoAvatar;
    TextView _playName;
    ImageView _getDiscount;
    View _replayWrap;
    View _replay;
    View _haveTry;
    /**
     * Set to true by onCollectionClicked after its own updataIsFav call, then consumed by the
     * updataIsFav in onData, so the favourite toast appears only once, for the reply to a tap.
     */
    boolean _needToast = false;
    /**
     * Filled once by initFragment: three pages without a catalogue, four when the live source's
     * extStatus is 4. Its size decides the tab titles and the page-to-header mapping in
     * updateHeader.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    View _trainNone;
    View _trainPay;
    TextView _tvStatus;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the base class's initView contract decides how the root gets
        // attached.
        View root = inflater.inflate(R.layout.fragment_training_detail_v2, null);
        return root;
    }

    CustomVideoView _customVideoView;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _topView = view.findViewById(R.id.top_view);
        _customVideoView = view.findViewById(R.id.custom_video_view);
        _tabLayout = view.findViewById(R.id.tabLayout);
        _viewPager = view.findViewById(R.id.view_pager);
        _buttomWrap = view.findViewById(R.id.comment_buttom_wrap);
        _line = view.findViewById(R.id.line);
        _editCommentWrap = view.findViewById(R.id.edit_comment_wrap);
        _loadingView = view.findViewById(R.id.loading_view);
        _infoView = view.findViewById(R.id.info_view);
        _editCm = view.findViewById(R.id.edit_cm);



        _videoTitle = view.findViewById(R.id.video_title);
        _videoType = view.findViewById(R.id.video_type);
        _videoViewCount = view.findViewById(R.id.video_view_count);
        _videoAvatar = view.findViewById(R.id.video_avatar);
        _playName = view.findViewById(R.id.play_name);
        _getDiscount = view.findViewById(R.id.get_discount);
        _joinWrap = view.findViewById(R.id.join_wrap);
        _postCommentWrap = view.findViewById(R.id.post_comment_wrap);
        _postComment = view.findViewById(R.id.post_comment);
        _supportIcon = view.findViewById(R.id.support_icon);
        _shareContentVrap = view.findViewById(R.id.share_content_wrap);
        _bannerPager = view.findViewById(R.id.banner_pager);
        _buttomTraining = view.findViewById(R.id.buttom_training);
        _haveTry = view.findViewById(R.id.have_try);
        _replayWrap = view.findViewById(R.id.replay_wrap);
        _replay = view.findViewById(R.id.reply);
        _trainEntered = view.findViewById(R.id.train_entered);
        _trainPay = view.findViewById(R.id.train_pay);
        _trainNone = view.findViewById(R.id.train_none);
        _orderDetail = view.findViewById(R.id.order_detail);
        _tvEnableStatus = view.findViewById(R.id.tv_enable_status);
        _ivTimeOut = view.findViewById(R.id.iv_time_out);
        _tvStatus = view.findViewById(R.id.tv_status);
        _tvViewOrder = view.findViewById(R.id.tv_view_order);
        _tvEntered = view.findViewById(R.id.tv_entered);
        _vService = view.findViewById(R.id.v_service_1);
        _vCollection = view.findViewById(R.id.v_collection_1);
        _tvCollection1 = view.findViewById(R.id.tv_collection_1);
        // When the video view fires its status listener and the course is not bought, the replay
        // overlay is shown.
        _customVideoView.setVideoStatusListener(() -> {
            if(!isPurchase) {
                _replayWrap.setVisibility(View.VISIBLE);
            }
        });
        // Replay hides the overlay first, so it can appear again the next time the listener fires.
        _replay.setOnClickListener(v -> {
            _replayWrap.setVisibility(View.GONE);
            _customVideoView.replay();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.requested_orientation).setOnClickListener(v -> { onRequestedOrientation(); SensorsDataAutoTrackHelper.trackViewOnClick(v); });
        // The video view's own back and more buttons are hidden; train_back and train_more take
        // their place.
        view.findViewById(R.id.video_back).setVisibility(View.GONE);
        view.findViewById(R.id.video_more).setVisibility(View.GONE);
        view.findViewById(R.id.train_back).setOnClickListener(v -> { onBackClicked(); SensorsDataAutoTrackHelper.trackViewOnClick(v); });
        view.findViewById(R.id.edit_comment).setOnClickListener(v -> { onEditCommentWrap(); SensorsDataAutoTrackHelper.trackViewOnClick(v); });
        view.findViewById(R.id.commit).setOnClickListener(v -> { onCommentSendClicked(); SensorsDataAutoTrackHelper.trackViewOnClick(v); });
        // The like button sits on post_comment_wrap, whose text and icon updataIsSupport keeps in
        // sync with _isSupport.
        view.findViewById(R.id.post_comment_wrap).setOnClickListener(v -> { onSupportClicked(); SensorsDataAutoTrackHelper.trackViewOnClick(v); });
        view.findViewById(R.id.train_more).setOnClickListener(v -> { showShareContentClicked(); SensorsDataAutoTrackHelper.trackViewOnClick(v); });
        view.findViewById(R.id.share_content_wrap).setOnClickListener(v -> { onShareContentWrap(); SensorsDataAutoTrackHelper.trackViewOnClick(v); });
        _vService.setOnClickListener(v -> {
            KFHelper.startKF(getActivity());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _vCollection.setOnClickListener(v -> { onCollectionClicked(); SensorsDataAutoTrackHelper.trackViewOnClick(v); });
        //获取手机状态
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //申请READ_PHONE_STATE权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }

        // The adapter reads fragmentList live; its count stays 0 until initFragment fills the list
        // and calls notifyDataSetChanged.
        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }


            @Override
            public CharSequence getPageTitle(int position) {
                // Three pages give the titles Introduction, Comments, Recommended; otherwise
                // Catalogue is inserted as the second title.
                if(fragmentList.size() == 3){
                    return new String[]{"介绍","评论","推荐"}[position];
                }
                return new String[]{"介绍","目录","评论","推荐"}[position];
            }
        });
        // A limit of 3 on each side keeps all pages, at most four, alive, so the child pages keep
        // their state while tabs switch.
        _viewPager.setOffscreenPageLimit(3);
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page switch recomputes which header (banner or video) and which bottom bar
                // show.
                updateHeader(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager builds the tabs from the adapter's page titles and rebuilds them when
        // the adapter changes.
        _tabLayout.setTabMode(TabLayout.MODE_FIXED);

        _tabLayout.setupWithViewPager(_viewPager);
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Full display height in pixels, used as the baseline for spotting the soft keyboard.
        final int hight = manager.getDefaultDisplay().getHeight();
        //设置键盘弹出监听事件
        _buttomWrap.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Treats a gap of more than 200dp between the display height and _line's top as an
                // open keyboard. Example at density 3 with a 1920px display: a top of 1200 gives
                // 720 > 600, so the edit box shows; a top of 1800 gives 120, so it hides. A top of
                // 0 means not laid out yet.
                if (hight - _line.getTop() > DimenUtils.dip2px(getContext(), 200) && _line.getTop() != 0) {
                    _editCommentWrap.setVisibility(View.VISIBLE);
                } else {
                    _editCommentWrap.setVisibility(View.GONE);
                }
            }
        });
        // Shows the like state from the post passed in before any reply arrives; the mark,
        // counter, read-mark and detail requests follow and answer in onData and onPostResponse.
        updataView();
        _postFetcher.getMark(_post.getId());
        _countFetcher.postCounter(_post.getId());
        _postFetcherRead.postMark(_post.getId(), MARKS[2]);
        _presenter.getPostDetail(_post.getId());
        // INVISIBLE keeps the parent's _delete view taking up layout space while hidden.
        _delete.setVisibility(View.INVISIBLE);
        // The loading view stays until onPostResponse, which hides it on both success and a null
        // post.
        _loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Appends the pages in tab order: introduction, then the catalogue only for extStatus 4, then
     * comments and recommendations. It needs _liveSource set, and _trainingDetail set for
     * extStatus 4. Calling it twice would duplicate pages, so onPostResponse calls it only when
     * the list is empty.
     */
    public void initFragment(){
        Bundle bundle = new Bundle();
        TrainingAboutFragment trainingAboutFragment = new TrainingAboutFragment();
        bundle.putString("url",_liveSource.introUrl);
        bundle.putLong("postId", _post.getId());
        trainingAboutFragment.setArguments(bundle);
        fragmentList.add(trainingAboutFragment);
        //如果是录播视频
        if(_liveSource.extStatus == 4){
            TrainingVideoListFragment videoListFragment = new TrainingVideoListFragment();
            Bundle videoArgs = new Bundle();
            videoArgs.putString("train", _trainingDetail.toJsonString());
            videoListFragment.setArguments(videoArgs);
            fragmentList.add(videoListFragment);
            // The trial badge shows only if some video cell is a trial and the course is not
            // bought; updateStatus runs before this, so isPurchase is already known. With an empty
            // series the badge is left as it was.
            boolean isHaveTry = false;
            if(!ListUtils.isEmpty(_trainingDetail.getVideo_series())) {
                for (VideoCell videoCell : _trainingDetail.getVideo_series()) {
                    if (videoCell.isTrial)
                        isHaveTry = true;
                }
                if(isHaveTry && !isPurchase) {
                    _haveTry.setVisibility(View.VISIBLE);
                } else {
                    _haveTry.setVisibility(View.GONE);
                }
            }
        }else {
            _haveTry.setVisibility(View.GONE);
        }
        TrainingCommentFragment commentFragment = new TrainingCommentFragment();
        Bundle args = new Bundle();
        // The comment page is keyed by the live source's int channelId, not by the post id.
        args.putInt("id", _liveSource.channelId);
        commentFragment.setArguments(args);
        fragmentList.add(commentFragment);
        TrainingRecommendFragment recommendFragment = new TrainingRecommendFragment();
        Bundle args2 = new Bundle();
        args2.putString("json", _post.toJsonString());
        recommendFragment.setArguments(args2);
        fragmentList.add(recommendFragment);
        Session.getInstance(getContext()).getCore().getUser();
        // Runs on a later pass of the main thread, after the tabs for the new pages exist. It
        // reaches each tab's private mTextView field through reflection, fixes each tab's width to
        // its text width and adds 30dp margins on both sides. If the field is missing or
        // inaccessible, the exception is printed and the tabs keep their default sizing.
        _tabLayout.post(new Runnable() {
            @Override
            public void run() {
                //这里使用到反射，拿到Tabs容器
                try {
                    LinearLayout linearLayout = (LinearLayout) _tabLayout.getChildAt(0);
                    int left = DimenUtils.dip2px(context, 30);
                    int right = DimenUtils.dip2px(context, 30);
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View child = linearLayout.getChildAt(i);
                        //拿到tabView
                        Class<?> mTabClass = child.getClass();
                        Field field = mTabClass.getDeclaredField("mTextView");
                        field.setAccessible(true);
                        TextView textView = (TextView) field.get(child);
                        child.setPadding(0, 0, 0, 0);

                        //计算文字的宽度
                        int width = textView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) uses UNSPECIFIED specs, so the measured width is the
                            // text's natural width when the view has not been laid out yet.
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }

                        //设置tab左右间距,注意这里使用像素
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = width;

                        params.leftMargin = left;
                        params.rightMargin = right;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
        // Makes the pager and the linked TabLayout pick up the pages just added; the runnable
        // posted above runs after this returns.
        _viewPager.getAdapter().notifyDataSetChanged();


    }

    /**
     * Decides, for the selected page, whether the banner or the video is visible and whether the
     * comment bar shows. The comment page is index 1 with three pages and index 2 with four. On
     * the other pages the banner shows only while the video is hidden. On the three-page comment
     * page, a bought course forces the video on and an unbought one forces the banner on.
     */
    public void updateHeader(int position){
        if(fragmentList.size() == 3){
            if(position == 0){
                if(_customVideoView.getVisibility() == View.VISIBLE){
                    _bannerPager.setVisibility(View.GONE);
                }else {
                    _bannerPager.setVisibility(View.VISIBLE);
                }
                _buttomWrap.setVisibility(View.GONE);
            }else if(position == 1){
                _buttomWrap.setVisibility(View.VISIBLE);
                if(isPurchase){
                    _bannerPager.setVisibility(View.GONE);
                    _customVideoView.setVisibility(View.VISIBLE);
                } else {
                    _bannerPager.setVisibility(View.VISIBLE);
                    _customVideoView.setVisibility(View.GONE);
                }
            } else {
                if(_customVideoView.getVisibility() == View.VISIBLE){
                    _bannerPager.setVisibility(View.GONE);
                }else {
                    _bannerPager.setVisibility(View.VISIBLE);
                }
                _buttomWrap.setVisibility(View.GONE);
            }
        } else {
            if(position == 0){
                if(_customVideoView.getVisibility() == View.VISIBLE){
                    _bannerPager.setVisibility(View.GONE);
                }else {
                    _bannerPager.setVisibility(View.VISIBLE);
                }
                _buttomWrap.setVisibility(View.GONE);
            }else if(position == 1){
                _buttomWrap.setVisibility(View.GONE);
                if(_customVideoView.getVisibility() == View.VISIBLE){
                    _bannerPager.setVisibility(View.GONE);
                }else {
                    _bannerPager.setVisibility(View.VISIBLE);
                }
            } else if(position == 2) {
                if(_customVideoView.getVisibility() == View.VISIBLE){
                    _bannerPager.setVisibility(View.GONE);
                }else {
                    _bannerPager.setVisibility(View.VISIBLE);
                }
                _buttomWrap.setVisibility(View.VISIBLE);
            } else {
                if(_customVideoView.getVisibility() == View.VISIBLE){
                    _bannerPager.setVisibility(View.GONE);
                }else {
                    _bannerPager.setVisibility(View.VISIBLE);
                }
                _buttomWrap.setVisibility(View.GONE);
            }
        }
        // For an unbought course this final step overrides the branches above. Example: four
        // pages, position 2, not bought — _buttomWrap is first made visible, then hidden here and
        // replaced by the enrol bar.
        if(isPurchase){
            _buttomTraining.setVisibility(View.GONE);
        }else {
            _buttomWrap.setVisibility(View.GONE);
            _buttomTraining.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Status 1 is treated as live and plays liveUrl. Status 0 uses the replay video's cover and
     * URL, and sets nothing if there is no replay video. Any other status also takes the liveUrl
     * branch.
     */
    public void updateVideo(){
        if(_liveSource == null)
            return;
        _customVideoView.setIsLive(_liveSource.status == 1);
        if(_liveSource.status == 0) {//回播模式
            if (_liveSource.replayVideo != null) {
                _customVideoView.setCoverUrl(_liveSource.replayVideo.cover_url);
                _customVideoView.setMsURI(_liveSource.replayVideo.video_url);
            }
        }else {
            _customVideoView.setMsURI(_liveSource.liveUrl);
        }
    }
    View _orderDetail;
    TextView _tvViewOrder;
    TextView _tvEnableStatus;
    ImageView _ivTimeOut;
    TextView _tvEntered;
    TextView _tvCollection1;
    View _vCollection;
    View _vService;
    /**
     * Picks the first order whose enroll_status value is "2" or "1" and ignores the rest. Hides
     * all four bottom states, then shows exactly one: the enrol button or a sold-out/deadline
     * panel when there is no order, the pay button for "1", and a greyed purchased label for "2".
     * isPurchase is only ever set to true here.
     */
    public void updateStatus(){
        List<Order> orders = _trainingDetail.getOrders();
        Order order = null;
        if(orders != null) {
            for (Order order1 : orders) {
                if (order1.enroll_status != null
                        && ("2".equals(order1.enroll_status.value) || "1".equals(order1.enroll_status.value))) {
                    order = order1;
                    break;
                }
            }
        }
        // Resetting every state first keeps a reload after PayEvent from leaving an older state
        // visible.
        _trainEntered.setVisibility(View.GONE);
        _trainNone.setVisibility(View.GONE);
        _trainPay.setVisibility(View.GONE);
        _orderDetail.setVisibility(View.GONE);
        //如果没有订单
        if(order == null){
            // Example: 0 available sales means none; 5 available but past the deadline also means
            // none. When both hold, the deadline styling wins below.
            boolean isNone = _trainingDetail.getAvaliableSale() <= 0 || _trainingDetail.isDeadline();
            if(!isNone) {
                _trainEntered.setVisibility(View.VISIBLE);
                if(_trainingDetail.getSales().size() > 0) {
                    // The enrol click is wired only when at least one sale exists, which keeps
                    // onChoiceClicked from seeing an empty list here.
                    _trainEntered.setOnClickListener(v -> {
                        onChoiceClicked();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }else {
                if(_trainingDetail.isDeadline()){
                    //到期的背景
                    _trainNone.setBackgroundColor(getResources().getColor(R.color.main_white));
                    _tvEnableStatus.setTextColor(getResources().getColor(R.color.text_gray_sub));
                    _tvEnableStatus.setText("报名截止,下次请赶早");
                } else {
                    //售罄的背景
                    _ivTimeOut.setVisibility(View.GONE);
                    _tvEnableStatus.setTextColor(getResources().getColor(R.color.main_white));
                    _tvEnableStatus.setText("售罄");
                    _trainNone.setBackgroundColor(getResources().getColor(R.color.text_gray_sub));

                }
                _trainNone.setVisibility(View.VISIBLE);
            }
        }else if("1".equals(order.enroll_status.value)){
            _trainPay.setVisibility(View.VISIBLE);
            // Copied into an effectively final local so the lambda can capture the chosen order.
            Order finalOrder = order;
            _trainPay.setOnClickListener(v -> {
                // Opens the payment page for the existing unpaid order id rather than creating a
                // new one.
                startActivity(TrainingPayV2Fragment.buildPickIntent(getContext(),false, finalOrder.id ,"确认支付"));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }else {
            isPurchase = true;//表示已经买了
            //已报名
            if(!ListUtils.isEmpty(_trainingDetail.getVideo_series())) {
                // Marks every video cell as bought so the catalogue page, which reads this same
                // detail, can treat all videos as unlocked.
                for(VideoCell videoCell : _trainingDetail.getVideo_series()){
                    videoCell.isPurchase = true;
                }
            }
            //保存状态
            TrainingOrderEvent event = new TrainingOrderEvent();
            // Posted on the default bus so any subscriber learns of the purchase.
            event.isPurchase = true;
            EventBus.getDefault().post(event);
            _trainEntered.setVisibility(View.VISIBLE);
            _tvEntered.setTextColor(getResources().getColor(R.color.color_c5c8d0));
            _tvEntered.setText("已购买");
            _tvEntered.setBackgroundColor(getResources().getColor(R.color.main_backgrond_gray));
            _orderDetail.setVisibility(View.GONE);
        }
        if(isPurchase){
            _haveTry.setVisibility(View.GONE);
        }
    }
    @Subscribe
    public void onEventMainThread(PayEvent event){
        _infoView.setVisibility(View.VISIBLE);
        _presenter.getPostDetail(_post.getId());
    }
    PostFetcher _postFetcher;
    PostFetcher _countFetcher;
    PostFetcher _postFetcherRead;
    LiveSource _liveSource;
    TrainingDetail _trainingDetail;
    @State
    boolean _isSupport = false;
    /**
     * Guarantees a non-null counter, which onSupportClicked also depends on, then redraws the like
     * widget; the like count is cast down to int.
     */
    void updataView(){
        if(_post.getCounter() == null){
            _post.setCounter(new Counter());
        }
        updataIsSupport(_isSupport, (int)_post.getCounter().getLike());
    }
    /**
     * A bought course that is not extStatus 4 swaps the banner for the video. Otherwise the banner
     * shows when there are images, with a new adapter on each call, and hides when there are none.
     */
    void updateBanner(){
        if(isPurchase && _liveSource != null && _liveSource.extStatus != 4){
            _bannerPager.setVisibility(View.GONE);
            _customVideoView.setVisibility(View.VISIBLE);
        }else if(!ListUtils.isEmpty(_trainingDetail.images)){
            _bannerPager.setVisibility(View.VISIBLE);
            _bannerPager.setAdapter(new MyPagerAdapter());
        }else {
            _bannerPager.setVisibility(View.GONE);
        }
    }
    void updataIsSupport(boolean isSupport, int count){
        if(isSupport){
            // Grows the icon to 1.4 times over 150ms and snaps back because fillAfter is false. It
            // plays on every redraw while liked, including counter replies, not just on taps.
            ScaleAnimation animation = new ScaleAnimation(1.0f,1.4f,1.0f,1.4f, 0.5f, 0.5f);
            animation.setDuration(150);
            animation.setFillAfter(false);
            _supportIcon.startAnimation(animation);
            // The count is shown as the raw number, via string concatenation.
            _postComment.setText("" + count);
            _postComment.setTextColor(context.getResources().getColor(R.color.main_blue));
            _supportIcon.setImageResource(R.drawable.ic_support_hlight);
            _postCommentWrap.setBackgroundResource(R.drawable.bg_blue_light_radius_2);
        }else {
            _postComment.setText("" + count);
            _postComment.setTextColor(context.getResources().getColor(R.color.color_9397a2));
            _supportIcon.setImageResource(R.drawable.ic_support_dian_zan_gray);
            _postCommentWrap.setBackgroundResource(R.drawable.bg_gray_main_2);
        }
    }
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper wrapper) {
        if(wrapper != null && wrapper.what == PostFetcher.POST_COUNTER){
            Counter counter = (Counter) wrapper.data;
            _post.setCounter(counter);
            updataView();
        }else if(wrapper != null && (wrapper.what == PostFetcher.POST_MARK || wrapper.what == PostFetcher.POST_GET_MARK || wrapper.what == PostFetcher.DELETE_MARK)){
            List<String> mark = (List<String>) wrapper.data;
            _isSupport = false;
            _isFav = false;
            if(mark != null){
                for(String tmp : mark){
                    // The literal "like" matches the mark onSupportClicked posts. The mark at
                    // MARKS[4] hides the join wrap, and the one at MARKS[1] means favourited.
                    if("like".equals(tmp)){
                        _isSupport = true;
                    }
                    if(MARKS[4].equals(tmp)){
                        _joinWrap.setVisibility(View.GONE);
                    }
                    if(MARKS[1].equals(tmp)){
                        _isFav = true;
                    }
                }
            }
            updataView();
            updataIsFav(_isFav, _needToast);
        }
    }
    @State
    boolean _isFav = false;
    @State
    boolean isPurchase = false;
    /**
     * Switches the header from the banner to the video and plays the given URL, dropping any
     * replay overlay first.
     */
    public void playVideo(String url){
        _replayWrap.setVisibility(View.GONE);
        _bannerPager.setVisibility(View.GONE);
        _customVideoView.setVisibility(View.VISIBLE);
        _customVideoView.playUrl(url);
    }
    boolean isCurrentRunningForeground = true;
    /**
     * Tracks the orientation this fragment last requested. Only changeScreenType flips it;
     * onConfigurationChanged does not update it.
     */
    boolean isPortrait = true;
    /**
     * Hides the share overlay so it does not stay over the video when the orientation flips.
     */
    void onRequestedOrientation(){
        _shareContentVrap.setVisibility(View.GONE);
        changeScreenType();
    }

    /**
     * In landscape the back button first returns to portrait; only in portrait does it close the
     * activity.
     */
    void onBackClicked(){
        if(!isPortrait){
            changeScreenType();
        }else {
            getActivity().finish();
        }
    }

    /**
     * Commenting is limited to buyers. The keyboard is toggled after a short delay, then focus
     * moves to the comment field.
     */
    void onEditCommentWrap(){
        if(!isPurchase){
            ToastUtil.setToast(getContext(),"请购买后评论");
            return;
        }
        TimerShowKeyboard(_buttomWrap);
        _editCm.requestFocus();
    }

    void onCommentSendClicked(){
        // Whitespace-only text passes this check, since TextUtils.isEmpty does not trim.
        if (TextUtils.isEmpty(_editCm.getText().toString())) {
            Toast.makeText(getContext(), "评论内容为空", Toast.LENGTH_SHORT).show();
        } else {
            invisiableInput();
        }
    }
    /**
     * Records an analytics event, then requires a bound phone number. Liking is one-way: once
     * _isSupport is true, further taps do nothing. The local count goes up at once, e.g. 12 to 13,
     * but the widget redraws only when the mark reply reaches onData.
     */
    void onSupportClicked() {
        onEvent("record_like");
        if (!ValidateUtil.isBindPhoneNumber(getContext())) {
            FragmentHelpProfile.startBindPhoneNumberFragment();
            return;
        }
        if(!_isSupport) {
            _isSupport = true;
            _postFetcher.postMark(_post.getId(), "like");
            _post.getCounter().setLike(_post.getCounter().getLike()+1);
        }
    }

    /**
     * Swaps the text, colour and left drawable while keeping the other three compound drawables.
     * It shows a toast only when asked, and always clears _needToast afterwards.
     */
    void updataIsFav(boolean isFav, boolean needToast){
        if(isFav){
            _tvCollection1.setText("已收藏");
            _tvCollection1.setTextColor(getResources().getColor(R.color.main_blue));
            Drawable icon=_tvCollection1.getCompoundDrawables()[0];
            icon = _tvCollection1.getResources().getDrawable(R.drawable.ic_collection_hlight);
            _tvCollection1.setCompoundDrawablesWithIntrinsicBounds(icon, _tvCollection1.getCompoundDrawables()[1], _tvCollection1.getCompoundDrawables()[2], _tvCollection1.getCompoundDrawables()[3]);
            if(needToast) Toast.makeText(getContext(),"已收藏",Toast.LENGTH_SHORT).show();
        }else {
            _tvCollection1.setText("收藏");
            _tvCollection1.setTextColor(getResources().getColor(R.color.color_666a73));
            Drawable icon=_tvCollection1.getCompoundDrawables()[0];
            icon = _tvCollection1.getResources().getDrawable(R.drawable.ic_collection);
            _tvCollection1.setCompoundDrawablesWithIntrinsicBounds(icon, _tvCollection1.getCompoundDrawables()[1], _tvCollection1.getCompoundDrawables()[2], _tvCollection1.getCompoundDrawables()[3]);
            if(needToast) Toast.makeText(getContext(),"已取消",Toast.LENGTH_SHORT).show();
        }
        _needToast = false;
    }

    /**
     * The share overlay is opened by train_more and closed by tapping share_content_wrap itself.
     */
    void showShareContentClicked(){
        _shareContentVrap.setVisibility(View.VISIBLE);
    }

    void onShareContentWrap(){
        _shareContentVrap.setVisibility(View.GONE);
    }

    void onFreeJoinClicked(){
        // When a later mark reply's list contains this mark, onData hides _joinWrap.
        _postFetcher.postMark(_post.getId(), MARKS[4]);
    }

    void onDiscountClicked(){
        // Requires the post to carry a coupon activity; the ids are passed to the presenter as
        // they are.
        _presenter.getCoupons(_post.getCouponActivity().couponActivityIds);
    }
    /**
     * 延迟弹出软键盘
     */
    public static void TimerShowKeyboard(final View v) {

        // The timer fires once on its own background thread after 10ms and then cancels itself to
        // end that thread. toggleSoftInput opens the keyboard if it is closed but closes it if it
        // is already open.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) v
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 10);
    }
    /**
     * Hides the keyboard using _editCm's window token, so it works whichever view currently has
     * focus in that window.
     */
    public void invisiableInput() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) _editCm.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_editCm.getWindowToken(), 0);
    }
    /**
     * Flips isPortrait and requests the matching orientation. The resulting change arrives in
     * onConfigurationChanged when the host handles orientation changes itself.
     */
    void changeScreenType(){
        if(isPortrait){
            isPortrait = false;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            isPortrait = true;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    public boolean onBackPressed(Activity activity) {
        if(!isPortrait){
            changeScreenType();
            return true;
        }
        return false;
    }

    @Override
    public void onGetResponse(String result) {
        // String concatenation turns a null result into the text "null" instead of throwing.
        Toast.makeText(getContext(),"" + result,Toast.LENGTH_SHORT).show();
    }

    /**
     * Pages the detail's images, one per page. getCount reads _trainingDetail.images live, so a
     * new detail needs a new adapter, which updateBanner supplies.
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return ListUtils.isEmpty(_trainingDetail.images) ? 0 : _trainingDetail.images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.pager_image_banner_training, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            // Images are centre-cropped, the source is cached on disk, and the same grey drawable
            // is used as placeholder and on error.
            Glide
                    .with(getContext())
                    .load(_trainingDetail.images.get(position).getUrl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.bg_gray_2_transparent)
                    .error(R.drawable.bg_gray_2_transparent)
                    .into(imageView);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires pager_image_banner_training to have a RelativeLayout root, because
            // instantiateItem returns that root as the page object.
            RelativeLayout view = (RelativeLayout) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page object is the view itself, so identity is enough.
            return arg0 == arg1;
        }

    }

    /**
     * A single sale goes straight to ordering. More than one opens the choice dialog, and a
     * dismissal with a null sale does nothing.
     */
    public void onChoiceClicked(){
        if(_trainingDetail == null || _trainingDetail.getSales() == null) return;
        if(_trainingDetail.getSales().size() == 1){
            goToEntered(_trainingDetail.getSales().get(0));
        }else {
            TrainingChoiceDialog training = new TrainingChoiceDialog();
            training.setOnDissmissListener(sale -> {
                if (sale != null) {
                    goToEntered(sale);
                }
            });
            training.show(getFragmentManager(), TrainingChoiceDialog.class.getName(), _trainingDetail.sales);
        }
    }

    public void goToEntered(Sale sale){
        // The progress dialog wraps a TrainingFetcher that requests a new order number. On a
        // non-empty reply, the mark at MARKS[0] is posted and, if the response holds data, the
        // confirm page opens with the post, detail, chosen sale and that order number.
        TrainingFetcher trainingFetcher = (TrainingFetcher) showProgressDialog(R.string.loading, new TrainingFetcher(getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper wrapper) {
                if (wrapper.data != null) {
                    ResponseData responseData = (ResponseData) wrapper.data;
                    _postFetcherRead.postMark(_post.getId(), CommunityDetailParentFragment.MARKS[0]);
                    if(responseData.getData() != null) {
                        startActivity(TrainingConfirmV2Fragment.buildPickIntent(getContext(), _post, _trainingDetail, sale, (OrderNumber) responseData.getData()));
                    }
                }

            }
        });
        trainingFetcher.getOrderNumber();
    }

    /**
     * A null post hides the loading view with INVISIBLE and leaves the rest as it was. Otherwise
     * the order matters: updateStatus sets isPurchase before updateBanner, initFragment and
     * updateHeader read it. A reply without a live source keeps the previous one.
     */
    @Override
    public void onPostResponse(PostV2 post) {
        if(post == null){
            _loadingView.setVisibility(View.INVISIBLE);
        }else {
            _loadingView.setVisibility(View.GONE);
            _infoView.setVisibility(View.VISIBLE);
            _post = post;
            if(_post.getLiveSource() != null){
                _liveSource = _post.getLiveSource();
            }
            _trainingDetail = (TrainingDetail) _post.getBodyDetail(TrainingDetail.class);
            updateVideo();
            updataView();
            updateStatus();
            updateBanner();
            // Tabs are built only once, and only when a live source is known, so reloads such as
            // the one after a payment refresh state without duplicating pages.
            if(fragmentList.isEmpty() && _liveSource != null) {
                initFragment();
                updateHeader(0);
            }
            // Only a live stream (status 1) gets its surface set up here; replays are set up by
            // updateVideo alone.
            if(_liveSource != null && _liveSource.status == 1) {
                _customVideoView.initSurface();
            }

        }

    }

    /**
     * Toggles the favourite optimistically and redraws without a toast. _needToast must be set
     * after updataIsFav, because that call clears it; the mark reply then shows the toast.
     */
    void onCollectionClicked(){
        if(_isFav){
            _isFav = false;
            _postFetcher.deleteMark(_post.getId(), MARKS[1]);
        }else {
            _isFav = true;
            _postFetcher.postMark(_post.getId(), MARKS[1]);
        }
        updataIsFav(_isFav, false);
        _needToast = true;
    }
    @Override
    protected String getShareUri() {
        // Appends the id and a fixed query part; e.g. id 123 gives the base URL followed by
        // "123&mlink=1".
        return ConstantUrls.getTrainShareV2Url(context)+_post.getId()+"&mlink=1";
    }
    /**
     * Key shared by buildPickIntent and onCreate for the post's JSON.
     */
    private static final String ARG_JSON = "post";
}
