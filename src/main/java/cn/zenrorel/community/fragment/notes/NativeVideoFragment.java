/*
 * Shows one community post as a video page: a player for a live stream or replay, a three-tab
 * pager (intro, comments, recommendations) and like, join, share and coupon controls. The post
 * arrives as JSON in the fragment arguments and is parsed in onCreate. The presenter's detail
 * response then replaces it and rebuilds the player source and pages. Three PostFetcher instances
 * are bound in onResume and unbound in onPause, and they report counters and mark lists to onData.
 * The isPortrait flag and changeScreenType switch orientation, and onConfigurationChanged then
 * resizes the player.
 */
package cn.zenrorel.community.fragment.notes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.community.R;
import cn.zenrorel.community.widget.CustomVideoView;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.VideoContainerActivity;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.community.LiveSource;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.mvp.presenter.community.NativeVideoPresenter;
import cn.zenrorel.service.mvp.view.community.VideoView;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Routed by path. The fragment handles back presses for its host, receives fetcher results as a
 * Fetcher view, receives presenter callbacks as a VideoView, and takes the WbAuth role of its
 * activity.
 */
@Route(path = "/community/NativeVideoFragment")
public class NativeVideoFragment extends CommunityDetailParentFragment implements OnBackPressListener, Fetcher.View<DataWrapper>, VideoView, AppCompatActivityX.WbAuth {
    /**
     * Argument key under which buildPickIntent stores the post JSON and onCreate reads it back.
     */
    private final static String ARG_JSON = "post";

    /**
     * Serializes the post to JSON and asks VideoContainerActivity for an intent hosting this
     * fragment class with that bundle; the trailing empty string is passed straight through.
     */
    public static Intent buildPickIntent(Context ctx, PostV2 postV2) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, postV2.toJsonString());
        return VideoContainerActivity.buildIntent(ctx, NativeVideoFragment.class, bundle, "");
    }

    /**
     * View fields below are bound in onViewCreated, so lifecycle methods that touch them, such as
     * onResume, rely on the view having been created.
     */
    CustomVideoView _customVideoView;
    TabLayout _tabLayout;
    ViewPager _viewPager;
    View _buttomWrap;
    View _line;
    View _editCommentWrap;
    View _loadingView;
    View _infoView;
    EditText _editCm;
    TextView _videoTitle;
    TextView _videoType;
    TextView _videoViewCount;
    ImageView _videoAvatar;
    TextView _playName;
    ImageView _getDiscount;
    View _joinWrap;
    View _postCommentWrap;
    TextView _postComment;
    ImageView _supportIcon;
    View _shareContentVrap;
    /**
     * Saved and restored by Icepick. It decides the like button's look in updataIsSupport. It is
     * set by onSupportClicked and recomputed from every mark list that reaches onData.
     */
    @State
    boolean _isSupport = false;
    /**
     * Only overwritten when a post carries a live source, so a post without one leaves the earlier
     * value in place.
     */
    LiveSource _liveSource;
    private NativeVideoPresenter _presenter;
    /**
     * Pages behind the pager adapter. Only updateFragment fills the list, so the pager shows no
     * pages until a detail response arrives.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Separate fetchers let the counter, mark query and read mark run side by side; onData tells
     * their results apart by the what code.
     */
    PostFetcher _countFetcher;
    PostFetcher _postFetcher;
    PostFetcher _postFetcherRead;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the argument is absent, the default "{}" is parsed instead.
        _post = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, "{}"), PostV2.class);
        if (_post.getLiveSource() != null) {
            _liveSource = _post.getLiveSource();
        }
        // The fetchers are created here but are only handed this fragment as their view in
        // onResume.
        _postFetcher = new PostFetcher(getContext());
        _countFetcher = new PostFetcher(getContext());
        _presenter = new NativeVideoPresenter(this);
        _postFetcherRead = new PostFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        _customVideoView.resume();
        // Each fetcher gets this fragment as its result target while resumed; onPause hands null
        // to the same calls.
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
        // Releases the player along with the fragment; resume and pause above follow the same
        // lifecycle.
        _customVideoView.destroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the height of the player's existing layout params is changed, in place.
        ViewGroup.LayoutParams params = _customVideoView.getLayoutParams();
        // Portrait branch: leaves fullscreen, sets the player to 220dp high and switches the
        // status bar to gray.
        if (this.getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {// 竖屏
            this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            params.height = DimenUtils.dip2px(getContext(), 220f);
            updateStarBar(cn.zenrorel.service.R.color.statusbar_gray);
            _customVideoView.changeScreenType(true);
        } else {
            // Landscape branch: goes fullscreen, and the player takes the full display height.
            this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            updateStarBar(R.color.main_text_color);
            params.height = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
            _customVideoView.changeScreenType(false);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_* attributes on the root element are not
        // applied here.
        return inflater.inflate(R.layout.fragment_native_video, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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

        // Every click handler runs its action first and then reports the click to the Sensors
        // auto-track helper.
        view.findViewById(R.id.requested_orientation).setOnClickListener(v -> {
            onRequestedOrientation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.video_back).setOnClickListener(v -> {
            onBackClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.edit_comment).setOnClickListener(v -> {
            onEditCommentWrap();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.commit).setOnClickListener(v -> {
            onCommentSendClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // post_comment_wrap is the like button: clicks go to onSupportClicked, and updataIsSupport
        // restyles it.
        view.findViewById(R.id.post_comment_wrap).setOnClickListener(v -> {
            onSupportClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view.findViewById(R.id.video_more).setOnClickListener(v -> {
            showShareContentClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.share_content_wrap).setOnClickListener(v -> {
            onShareContentWrap();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.free_join).setOnClickListener(v -> {
            onFreeJoinClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.get_discount).setOnClickListener(v -> {
            onDiscountClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Asks for phone-state permission with request code 1 if it is not yet granted; this class
        // does not handle the result.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
        // The adapter reads fragmentList live, so getCount is 0 until updateFragment has filled
        // it.
        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are looked up by position from a fixed three-entry array, so the page
                // list must not grow past three; updateFragment clears the list before adding.
                return new String[]{"介绍", "评论", "推荐"}[position];
            }
        });
        // A limit of 3 keeps all three pages alive whichever one is shown.
        _viewPager.setOffscreenPageLimit(3);
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The comment input bar is shown only on page 1, the comments page.
                if (position == 1) {
                    _buttomWrap.setVisibility(View.VISIBLE);
                } else {
                    _buttomWrap.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        _tabLayout.setupWithViewPager(_viewPager);

        // Screen height is read once here, and the layout listener below keeps using this value
        // after a rotation.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int hight = wm.getDefaultDisplay().getHeight();
        _buttomWrap.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The edit box counts as raised when the line sits more than 200dp above the
                // bottom of the screen. Example: height 2000 px, line top 1200 px, 200dp equal to
                // 600 px gives 800 > 600, so the box is shown. A top of 0 means the line is not
                // laid out yet.
                if (hight - _line.getTop() > DimenUtils.dip2px(getContext(), 200) && _line.getTop() != 0) {
                    _editCommentWrap.setVisibility(View.VISIBLE);
                } else {
                    _editCommentWrap.setVisibility(View.GONE);
                }
            }
        });

        // Fills the title and like state from the argument post before any network result arrives.
        updateInfo();
        updataView();
        // Asks for this post's marks, asks for its counters, and posts the mark at MARKS index 2;
        // all three report to onData.
        _postFetcher.getMark(_post.getId());
        _countFetcher.postCounter(_post.getId());
        _postFetcherRead.postMark(_post.getId(), MARKS[2]);
        // The full post detail comes back through onPostResponse, which hides the loading view
        // shown just below.
        _presenter.getPostDetail(_post.getId());
        _delete.setVisibility(View.INVISIBLE);
        _loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing without a live source, so the pager stays empty in that case.
     */
    public void updateFragment() {
        if (_liveSource == null) {
            return;
        }
        // Only status 1 counts as live. Status 0 plays the replay. Any other status also takes the
        // liveUrl branch but is not marked live.
        _customVideoView.setIsLive(_liveSource.status == 1);
        if (_liveSource.status == 0) {
            // A replay status with no replayVideo leaves the player's source unchanged.
            if (_liveSource.replayVideo != null) {
                _customVideoView.setCoverUrl(_liveSource.replayVideo.cover_url);
                _customVideoView.setMsURI(_liveSource.replayVideo.video_url);
            }
        } else {
            _customVideoView.setMsURI(_liveSource.liveUrl);
        }
        // The intro page gets the intro URL and the post id.
        Bundle bundle = new Bundle();
        NativeVideoAboutFragment aboutFragment = new NativeVideoAboutFragment();
        bundle.putString("url", _liveSource.introUrl);
        bundle.putLong("postId", _post.getId());
        aboutFragment.setArguments(bundle);
        // The insertion order must match the titles in getPageTitle and the index-1 check in
        // onPageSelected: about, comments, recommend. Each call replaces the three pages, and
        // onPostResponse calls this once per non-null response.
        fragmentList.clear();
        fragmentList.add(aboutFragment);

        NativeVideoCommentFragment commentFragment = new NativeVideoCommentFragment();
        Bundle args = new Bundle();
        // The comment page is keyed by the live source's channel id, not by the post id.
        args.putInt("id", _liveSource.channelId);
        commentFragment.setArguments(args);
        fragmentList.add(commentFragment);

        NativeVideoRecommendTrainsFragment recommendTrainsFragment = new NativeVideoRecommendTrainsFragment();
        Bundle bundle2 = new Bundle();
        // The recommend page receives the whole post as JSON.
        bundle2.putString("json", _post.toJsonString());
        recommendTrainsFragment.setArguments(bundle2);
        fragmentList.add(recommendTrainsFragment);

        Session.getInstance(getContext()).getCore().getUser();
        // Resize each tab to its text width via the private "textView" field of the tab view
        _tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Child 0 of the TabLayout is the strip that holds the tab views.
                    LinearLayout mTabStrip = (LinearLayout) _tabLayout.getChildAt(0);
                    int dp30 = DimenUtils.dip2px(NativeVideoFragment.this.context, 30);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been measured yet; measure(0, 0)
                        // uses unspecified specs and yields the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        // 30dp margins on each side take the place of the padding cleared above.
                        params.leftMargin = dp30;
                        params.rightMargin = dp30;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

        // Tells the adapter the list was replaced so the pager and tabs pick up the new pages.
        _viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Topics other than the two live values, including null, get the video label.
     */
    void updateInfo() {
        _videoTitle.setText(_post.getTitle());
        if ("live.preview".equals(_post.getTopic())) {
            _videoType.setText("预告");
        } else if ("live.playing".equals(_post.getTopic())) {
            _videoType.setText("直播中");
        } else {
            _videoType.setText("视频");
        }
    }

    void updataView() {
        // Makes sure a counter exists, so getLike here and the like increment in onSupportClicked
        // have an object to work on.
        if (_post.getCounter() == null) {
            _post.setCounter(new Counter());
        }
        // The like count is cast to int for display.
        updataIsSupport(_isSupport, (int) _post.getCounter().getLike());
    }

    void updataIsSupport(boolean isSupport, int likeNum) {
        if (isSupport) {
            // While liked, every redraw plays this 150 ms scale pulse up to 1.4. That includes
            // redraws from counter and mark responses. With fillAfter false the icon returns to
            // its normal size afterwards.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, 0.5f, 0.5f);
            scaleAnimation.setDuration(150);
            scaleAnimation.setFillAfter(false);
            _supportIcon.startAnimation(scaleAnimation);
            // Both branches show the same count; only the text color, icon and background differ.
            _postComment.setText(likeNum + "");
            _postComment.setTextColor(context.getResources().getColor(R.color.main_blue));
            _supportIcon.setImageResource(R.drawable.ic_support_hlight);
            _postCommentWrap.setBackgroundResource(R.drawable.bg_blue_light_radius_2);
        } else {
            _postComment.setText(likeNum + "");
            _postComment.setTextColor(context.getResources().getColor(R.color.color_9397a2));
            _supportIcon.setImageResource(R.drawable.ic_support_dian_zan_gray);
            _postCommentWrap.setBackgroundResource(R.drawable.bg_gray_main_2);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> dataWrapperFetcher, DataWrapper dataWrapper) {
        // A counter response replaces the post's counter and redraws the like button with its
        // count.
        if (dataWrapper != null && dataWrapper.what == PostFetcher.POST_COUNTER) {
            Counter counter = (Counter) dataWrapper.data;
            _post.setCounter(counter);
            updataView();
        } else if (dataWrapper != null && (dataWrapper.what == PostFetcher.POST_MARK || dataWrapper.what == PostFetcher.POST_GET_MARK || dataWrapper.what == PostFetcher.DELETE_MARK)) {
            List<String> marks = (List<String>) dataWrapper.data;
            _isSupport = false;
            if (marks != null) {
                for (String mark : marks) {
                    if ("like".equals(mark)) {
                        _isSupport = true;
                    }
                    // The entry at MARKS index 4 is the mark onFreeJoinClicked posts. Its presence
                    // hides the join area, and this class never shows that area again.
                    if (MARKS[4].equals(mark)) {
                        _joinWrap.setVisibility(View.GONE);
                    }
                }
            }
            updataView();
        }
    }

    boolean isCurrentRunningForeground = true;

    @Override
    public boolean onBackPressed(Activity activity) {
        // In landscape, back returns to portrait and consumes the event; in portrait it returns
        // false and the activity handles back.
        if (!isPortrait) {
            changeScreenType();
            return true;
        }
        return false;
    }

    void onRequestedOrientation() {
        // Hides the share panel so it does not stay open across the rotation.
        _shareContentVrap.setVisibility(View.GONE);
        changeScreenType();
    }


    void onBackClicked() {
        if (!isPortrait) {
            changeScreenType();
        } else {
            // In portrait the back button closes the host activity.
            getActivity().finish();
        }
    }

    void onEditCommentWrap() {
        // The keyboard toggle runs after a 10 ms delay; focus moves to the edit field right away.
        TimerShowKeyboard(_buttomWrap);
        _editCm.requestFocus();
    }

    void onCommentSendClicked() {
        // Empty text shows a toast and leaves the keyboard up; any other text only hides the
        // keyboard.
        if (TextUtils.isEmpty(_editCm.getText().toString())) {
            Toast.makeText(getContext(), "评论内容为空", Toast.LENGTH_SHORT).show();
            return;
        }
        invisiableInput();
    }

    void onSupportClicked() {
        onEvent("record_like");
        // Only users with a bound phone number can like; everyone else is sent to the binding
        // screen.
        if (ValidateUtil.isBindPhoneNumber(getContext())) {
            // Liking is one-way here, and a second tap does nothing. The local count rises by one.
            // The server's reply to postMark reaches onData, and its updataView call draws the
            // raised count.
            if (!_isSupport) {
                _isSupport = true;
                _postFetcher.postMark(_post.getId(), "like");
                _post.getCounter().setLike(_post.getCounter().getLike() + 1);
            }
        } else {
            FragmentHelpProfile.startBindPhoneNumberFragment();
        }
    }

    void showShareContentClicked() {
        _shareContentVrap.setVisibility(View.VISIBLE);
    }

    void onShareContentWrap() {
        _shareContentVrap.setVisibility(View.GONE);
    }

    void onFreeJoinClicked() {
        // The response comes back through onData, which hides the join area once the list contains
        // this mark.
        _postFetcher.postMark(_post.getId(), MARKS[4]);
    }

    void onDiscountClicked() {
        // Uses the coupon activity ids carried by the current post, which may have been replaced
        // by the detail response.
        _presenter.getCoupons(_post.getCouponActivity().couponActivityIds);
    }

    /**
     * Runs on a Timer thread 10 ms later. The task cancels its timer so it runs only once.
     * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
     */
    public static void TimerShowKeyboard(final View view) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 10);
    }

    public void invisiableInput() {
        InputMethodManager imm = (InputMethodManager) this._editCm.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the edit field's window token.
        imm.hideSoftInputFromWindow(this._editCm.getWindowToken(), 0);
    }

    /**
     * Tracks the orientation this fragment last requested, not the device's actual orientation;
     * only changeScreenType flips it.
     */
    boolean isPortrait = true;

    /**
     * Flips the flag and requests the matching orientation; the per-orientation layout work lives
     * in onConfigurationChanged.
     */
    void changeScreenType() {
        if (isPortrait) {
            isPortrait = false;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            isPortrait = true;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onGetResponse(String state) {
        // Shows the presenter's message; string concatenation turns a null message into the text
        // "null".
        Toast.makeText(getContext(), state + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPostResponse(PostV2 postResponse) {
        // A null result only hides the spinner; INVISIBLE keeps its space, and the info view is
        // not shown.
        if (postResponse == null) {
            _loadingView.setVisibility(View.INVISIBLE);
        } else {
            _loadingView.setVisibility(View.GONE);
            _infoView.setVisibility(View.VISIBLE);
            // The detail replaces the argument post, but the earlier live source is kept when the
            // detail has none.
            _post = postResponse;
            if (_post.getLiveSource() != null) {
                _liveSource = _post.getLiveSource();
            }
            updateInfo();
            updataView();
            updateFragment();
            // The player surface is set up only for a live stream, not for a replay.
            if (_liveSource != null && _liveSource.status == 1) {
                _customVideoView.initSurface();
            }
        }
    }

    /**
     * Builds the share link from the post id, mlink=1 and the topic, and adds redirect=true when
     * the post has a redirect URL. For example, id 42 with topic live.playing and a redirect URL
     * gives id=42&mlink=1&topic=live.playing&redirect=true on the core share URI.
     */
    @Override
    protected String getShareUri() {
        Uri uri = RestHelper.URI_CORE_SHARE;
        if (TextUtils.isEmpty(_post.redirectUrl)) {
            uri = uri.buildUpon().appendQueryParameter("id", String.valueOf(_post.getId())).appendQueryParameter("mlink", "1")
                    .appendQueryParameter("topic", _post.getTopic()).build();
        } else {
            uri = uri.buildUpon().appendQueryParameter("id", String.valueOf(_post.getId())).appendQueryParameter("mlink", "1")
                    .appendQueryParameter("topic", _post.getTopic()).appendQueryParameter("redirect", "true").build();
        }
        return uri.toString();
    }
}
