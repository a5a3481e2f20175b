/*
 * Community home screen: a two-page pager (community feed and followed feed) with text headers and
 * underline bars that follow the pager, badges for new posts and unread comments read from Cache,
 * and the entry point of the new-post flow. A PostCreateEvent either reopens the local draft or
 * opens a three-option chooser; onActivityResult turns the choice into picked images, one video
 * checked against the OSS limits, or items from the imaging library, wraps them in a Post and
 * opens ReleaseNoteV3Fragment. The OSS config and the "fans" medal are loaded when the view is
 * created, and a medal that needs popping out is shown in an in-layout dialog. EventBus
 * registration spans onCreate to onDestroy, while the UserFetcher view is attached on each resume.
 */
package cn.zenrorel.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.message.CommunityMessageFragment;
import cn.zenrorel.community.fragment.notes.CommunityFollowedFragment;
import cn.zenrorel.community.fragment.notes.CommunityHomeFragment;
import cn.zenrorel.community.fragment.notes.ReleaseNoteV3Fragment;
import cn.zenrorel.community.mvp.presenter.ActivityAddTagPresenter;
import cn.zenrorel.community.mvp.presenter.CommunityPresenter;
import cn.zenrorel.community.mvp.view.AddTagView;
import cn.zenrorel.community.mvp.view.CommunityView;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.OSSConfig;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.Video;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.bean.medal.MedalRequestParam;
import cn.zenrorel.service.dlg.FloatingAlertActivity;
import cn.zenrorel.service.event.AccountNameEvent;
import cn.zenrorel.service.event.AddPostEvent;
import cn.zenrorel.service.event.NoticeEvent;
import cn.zenrorel.service.event.PostCreateEvent;
import cn.zenrorel.service.event.PostNoticeEvent;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.fragment.FragmentHelpXiaoe;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.CaptureUtil;
import cn.zenrorel.service.util.CommunityPostEventBuilder;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.OssServiceManager;
import cn.zenrorel.service.util.PermissionUtils;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.devil.library.media.MediaSelectorManager;
import com.devil.library.media.common.ImageLoader;
import com.devil.library.media.config.DVListConfig;
import com.devil.library.media.enumtype.DVMediaType;
import com.devil.library.media.listener.OnSelectMediaListener;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 社区首页
 */
@Route(path= "/community/CommunityFragment")
public class CommunityFragment extends FragmentX implements Cache.OnCacheDataChangeObserver, FloatingAlertActivity.OnDismissListener, Fetcher.View<DataWrapper>
        , OnBackPressListener, CommunityView, AddTagView {
    /**
     * Presenter whose OSS config reply arrives in responseOSSConfig and fills mOssConfig.
     */
    ActivityAddTagPresenter _activityAddTagPresenter;
    /**
     * Stays null until a non-null OSS response arrives; while null, video selection skips the
     * duration and size checks and builds no Video objects.
     */
    OSSConfig mOssConfig;
    ViewPager _viewPager;
    /**
     * Request code for Tools.buildPickImageIntent; its result is compressed file by file in
     * onActivityResult.
     */
    final static int REQUEST_CODE_PICK_IMAGE = 5;
    final static int REQUEST_CODE_IMAGING = 6;
    /**
     * Request code used for every editor launch from this screen; onActivityResult ignores its
     * result through an empty branch.
     */
    final static int REQUEST_POST_CASE = 0;
    final static int REQUEST_POST_POST = 1;

    /**
     * Created in onCreate, attached as view in each onResume and detached in onDestroy; its
     * replies reach onData.
     */
    UserFetcher _userFetcher;
    /**
     * Indexed by pager position, so it must hold as many entries as getCount returns (2).
     */
    private String[] titles = {"社区", "关注"};
    /**
     * Filled in onViewCreated: index 0 is the home feed, index 1 the followed feed; the adapter
     * hands out these exact instances.
     */
    private ArrayList<FragmentX> _fragmentList = new ArrayList<>();
    /**
     * Visible only when the cached new-post count is above zero and the followed page is showing.
     */
    View _newPostNotice;
    TextView _newUnreadMessage;
    View _share;
    View _addWrap;
    TextView _community;
    TextView _train;
    TextView _followed;
    /**
     * _v1Line and _v2Line underline the community and followed headers; every code path shows
     * exactly one of them.
     */
    View _v1Line;
    View _v2Line;
    GifImageView _gif;
    ImageView _imageType;
    TextView _typeName;
    TextView _desc;
    /**
     * Medal pop-out container in this layout, shown by popMedalOpen and hidden by its cancel or
     * share buttons.
     */
    View _dialog;
    View _cancle;

    /**
     * Set to true only for a help post (PostCreateEvent way 6); each editor launch passes it along
     * and then resets it to false, so the flag applies to a single post.
     */
    boolean _needHelp;


    /**
     * REQUEST_PUBLISH_NOTE and REQUEST_PUBLISH_HELP are passed to startPhoto as the chooser's
     * request code; onActivityResult treats both the same way and the difference reaches the
     * editor only through _needHelp.
     */
    static final int REQUEST_PUBLISH_NOTE = 8;
    static final int REQUEST_PUBLISH_HELP = 9;
    /**
     * Passed to FragmentHelpProfile.startMedalLevelFragment when the medal pop-out is shared.
     */
    static final int REQUEST_SHARE_MEDAL = 8;
    CommunityPresenter _communityPresenter;

    @State
    ArrayList<Image> _imagings = new ArrayList<>();
    /**
     * Not state-saved; cleared at the start of each video selection.
     */
    ArrayList<Video> _videos = new ArrayList<>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenters take this fragment as their view, so their replies come back through the
        // CommunityView and AddTagView callbacks below.
        super.onCreate(savedInstanceState);
        _userFetcher = new UserFetcher(getContext());
        _communityPresenter = new CommunityPresenter(this);
        _activityAddTagPresenter = new ActivityAddTagPresenter(this);
        // Paired with the unregister in onDestroy; every @Subscribe method below receives events
        // from here until the fragment is destroyed.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counterpart of takeView(this) in onResume, detaching this fragment as the fetcher's view
        // before it goes away.
        _userFetcher.takeView(null);
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        _userFetcher.takeView(this);

        // Counts in Cache may change while the screen is away, so the badges are refreshed on
        // every resume.
        updateNotice();
        //发送社区停留开始事件
        new EventBuilder("AppCommunityStay").postStartEventCommunityStay();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container plays no part in the root's layout params;
        // the returned view is attached by the fragment machinery.
        return inflater.inflate(R.layout.fragment_community, null);
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Views come from two resource sets: the community module's R and cn.zenrorel.service.R
        // for the medal dialog widgets.
        _viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        _newPostNotice = v.findViewById(R.id.new_post_notice);
        _newUnreadMessage = (TextView) v.findViewById(R.id.new_unread_message);
        _addWrap = v.findViewById(R.id.add);
        _community = (TextView) v.findViewById(R.id.community);
        _train = (TextView) v.findViewById(R.id.train);
        _followed = (TextView) v.findViewById(R.id.followed);
        _v1Line = v.findViewById(R.id.v1_line);
        _v2Line = v.findViewById(R.id.v2_line);
        _gif = (GifImageView) v.findViewById(R.id.gif);
        _dialog = v.findViewById(R.id.dialog);
        _cancle = v.findViewById(cn.zenrorel.service.R.id.cancel);
        _share = v.findViewById(cn.zenrorel.service.R.id.show);
        _imageType = (ImageView) v.findViewById(cn.zenrorel.service.R.id.image_type);
        _typeName = (TextView) v.findViewById(cn.zenrorel.service.R.id.type_name);
        _desc = (TextView) v.findViewById(cn.zenrorel.service.R.id.desc);
        // Each header click runs its handler first and then reports the click to the analytics
        // helper.
        v.findViewById(R.id.search).setOnClickListener(view -> {onSearchClicked();SensorsDataAutoTrackHelper.trackViewOnClick(view); });
        v.findViewById(R.id.add).setOnClickListener(view -> {onAddClicked();SensorsDataAutoTrackHelper.trackViewOnClick(view); });
        v.findViewById(R.id.new_message).setOnClickListener(view -> {onNewMessageClicked();SensorsDataAutoTrackHelper.trackViewOnClick(view); });
        // Starting state highlights the community header; it may be switched below when the "args"
        // argument asks for the followed page.
        _v1Line.setVisibility(View.VISIBLE);
        _v2Line.setVisibility(View.GONE);
        // Manual header switch: recolours both headers, swaps the underline and moves the pager;
        // the page listener below repeats the same styling.
        _community.setOnClickListener(view -> {
            _community.setTextColor(getResources().getColor(R.color.main_text_color));
            _followed.setTextColor(getResources().getColor(R.color.color_c5c8d0));
            _v1Line.setVisibility(View.VISIBLE);
            _v2Line.setVisibility(View.GONE);
            _viewPager.setCurrentItem(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Same as the community header but also records an "Appfollowflow" event before switching
        // to page 1.
        _followed.setOnClickListener(view -> {
            new EventBuilder("Appfollowflow").postEvent();
            _v1Line.setVisibility(View.GONE);
            _v2Line.setVisibility(View.VISIBLE);
            _community.setTextColor(getResources().getColor(R.color.color_c5c8d0));
            _followed.setTextColor(getResources().getColor(R.color.main_text_color));
            _viewPager.setCurrentItem(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // This header does not change the pager; it only hands off to
        // FragmentHelpXiaoe.jump2XiaoEProxy.
        _train.setOnClickListener(view -> { FragmentHelpXiaoe.jump2XiaoEProxy();
            SensorsDataAutoTrackHelper.trackViewOnClick(view); });
        _fragmentList.add(new CommunityHomeFragment());
        _fragmentList.add(new CommunityFollowedFragment());
        // The adapter returns the prebuilt fragments from _fragmentList instead of creating new
        // ones, and its count is fixed at 2 to match titles.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return _fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        };

        _viewPager.setAdapter(fragmentPagerAdapter);
        // An "args" int of 103 opens the followed page, and the default of -1 keeps page 0; the
        // page listener is added after this, so the explicit updateNotice call below covers the
        // first page.
        if (Utils.getArgumentInt(this, "args", -1) == 103){
            _viewPager.setCurrentItem(1);
        }
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the left-hand page while scrolling, so while dragging from 0
                // toward 1 (say, offset 0.6) position is still 0 and the community header stays
                // highlighted until page 1 settles.
                if (position == 0) {
                    _community.setTextColor(getResources().getColor(R.color.main_text_color));
                    _followed.setTextColor(getResources().getColor(R.color.color_c5c8d0));
                    _v1Line.setVisibility(View.VISIBLE);
                    _v2Line.setVisibility(View.GONE);
                } else if (position == 1) {
                    _v1Line.setVisibility(View.GONE);
                    _v2Line.setVisibility(View.VISIBLE);
                    _community.setTextColor(getResources().getColor(R.color.color_c5c8d0));
                    _followed.setTextColor(getResources().getColor(R.color.main_text_color));
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The new-post notice depends on which page is current, so it is recomputed on
                // each page change.
                updateNotice();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        updateNotice();
        // The add button is shown only when the session reports isFree or isPerssion.
        if (Session.getInstance(context).isFree() || Session.getInstance(context).isPerssion()) {
            _addWrap.setVisibility(View.VISIBLE);
        } else {
            _addWrap.setVisibility(View.GONE);
        }
        // Asynchronous; until the reply arrives mOssConfig stays null.
        _activityAddTagPresenter.getOSSConfig();
        getMedal();
    }

    /**
     * Asks the presenter for medals of the single type "fans"; the reply arrives in
     * responseMedals.
     */
    private void getMedal() {
        MedalRequestParam medalRequestParam = new MedalRequestParam();
        // Double-brace initialisation: an anonymous ArrayList subclass whose initializer adds
        // "fans".
        medalRequestParam.setTypes(new ArrayList<String>(){
            {
                add("fans");
            }
        });
        _communityPresenter.getMedals(medalRequestParam);
    }

    /**
     * Both badges are derived from the Cache singleton; a null count object is treated like zero.
     */
    void updateNotice() {
        Cache cache = Cache.getInstance(getContext());
        if (cache.getNewPostCount() != null && cache.getNewPostCount().getCount() > 0) {
            _newPostNotice.setVisibility(View.VISIBLE);
        } else {
            _newPostNotice.setVisibility(View.GONE);
        }

        // The home page always hides the new-post notice. For example, with a cached count of 3
        // the notice is hidden on page 0 and shown on page 1.
        if (_viewPager.getCurrentItem() == 0) {
            _newPostNotice.setVisibility(View.GONE);
        }

        if (cache.getNewCommentCount() != null && cache.getNewCommentCount().getCount() > 0) {
            _newUnreadMessage.setVisibility(View.VISIBLE);
            // The badge shows the raw count, e.g. 12 unread comments show "12".
            _newUnreadMessage.setText(String.valueOf(cache.getNewCommentCount().getCount()));
        } else {
            _newUnreadMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The chooser guard set in startPhoto is cleared for any result of the chooser.
        if (requestCode == REQUEST_PUBLISH_NOTE || requestCode == REQUEST_PUBLISH_HELP) {
            mReleaseMethodChooseShowing = false;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Results from the post editor need no handling here.
            if (requestCode == REQUEST_POST_CASE || requestCode == REQUEST_POST_POST) {
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // Replaces any earlier selection instead of appending to it.
                _imagings.clear();
                if (data != null) {
                    ArrayList<String> imageList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Each chosen file is compressed first, and a path whose compression returns
                    // empty is skipped; with 3 photos picked and one failing, the post carries 2
                    // images, and it can carry none.
                    for (String url : imageList) {
                        String compressedFileName = BitmapUtil.compressImageFile(getContext(),url);
                        if (TextUtils.isEmpty(compressedFileName)) {
                            continue;
                        }
                        Image image = new Image();
                        image.setUrl(compressedFileName);
                        _imagings.add(image);
                    }

                    Post post = new Post();
                    Body body = new Body();
                    post.setBody(body);
                    body.setImages(_imagings);

                    // The draft Post carries only a Body with the images; _needHelp is read for
                    // this launch and then reset so later posts do not inherit it.
                    Intent postIntent = ReleaseNoteV3Fragment.buildPickIntent(getContext(), "", post, 1, "image",_needHelp);
                    _needHelp = false;
                    startActivityForResult(postIntent, REQUEST_POST_CASE);
                }
            } else if (requestCode == REQUEST_CODE_IMAGING) {
                _imagings.clear();
                // Imaging-library picks use getFullImageUrl and are marked isUpload = true, unlike
                // local photos, which are compressed to local files first.
                final ArrayList<Imaging> imageList = (ArrayList<Imaging>) data.getSerializableExtra("Imagings");
                if (imageList == null) {
                    return;
                }
                // Built in a local list and then added, so _imagings holds exactly the items of
                // this result.
                List<Image> imagings = new ArrayList<>();
                for (Imaging imaging : imageList) {
                    Image image = new Image();
                    image.setUrl(imaging.getFullImageUrl());
                    image.isUpload = true;
                    imagings.add(image);

                }

                _imagings.addAll(imagings);

                Post post = new Post();
                Body body = new Body();
                post.setBody(body);
                body.setImages(_imagings);

                Intent postIntent = ReleaseNoteV3Fragment.buildPickIntent(getContext(), "", post, 1, "image",_needHelp);
                _needHelp  =false;
                startActivityForResult(postIntent, REQUEST_POST_CASE);
            }else if (requestCode == REQUEST_PUBLISH_NOTE || requestCode == REQUEST_PUBLISH_HELP) {
                mReleaseMethodChooseShowing = false;
                // The "data" extra is the chosen value from startPhoto's list: 0 for pictures, 1
                // for video, 2 for the imaging library.
                final Integer serializableExtra = (Integer) data.getSerializableExtra("data");
                // The permission requests and the next picker are queued through scheduleOnResume
                // rather than started directly inside onActivityResult.
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        // Storage and camera permissions come first; the lambda is the callback
                        // for that request, and the video option also asks for audio before
                        // opening the selector. Each lambda returns null to satisfy the callback's
                        // return type.
                        PermissionUtils.INSTANCE.requestStorageAndCameraPermissions(CommunityFragment.this, ()->{
                            if (serializableExtra == 1) {
                                PermissionUtils.INSTANCE.requestAudioPermissions(CommunityFragment.this, ()->{
                                    CommunityPostEventBuilder.videoImport("本地选择");
                                    // One video, single-select; crop and camera settings come from
                                    // selectPhotos.
                                    selectPhotos(DVMediaType.VIDEO, 1, false, new CallBack() {
                                        @Override
                                        public void call(List<String> paths) {
                                            _videos.clear();
                                            if (mOssConfig != null) {
                                                // Only the first path is measured, and the duration
                                                // is converted from milliseconds to whole seconds,
                                                // e.g. 95000 ms gives 95 s, which a limit of 60
                                                // rejects.
                                                long videoDuration = OssServiceManager.getPlayTime(paths.get(0)) / 1000;
                                                long videoDurationLimit = mOssConfig.getOss().getVideoDurationLimit();
                                                long videoSizeLimit = mOssConfig.getOss().getVideoFileSizeLimit();
                                                long fileSize = OssServiceManager.getFileSize(paths.get(0));
                                                // Both limits come from the OSS config: the duration
                                                // in seconds, the size in bytes.
                                                if (videoDuration > videoDurationLimit || fileSize > videoSizeLimit) {
                                                    // On rejection the toast appears 500 ms later, with
                                                    // the size limit shown in megabytes (52428800 bytes
                                                    // reads as 50), and the early return leaves _videos
                                                    // empty and opens no editor.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ToastUtil.setToastLong(context, String.format("为了保证最佳体验，请上传时长小于%d秒大小低于%dM的视频", videoDurationLimit, videoSizeLimit/1024/1024));
                                                        }
                                                    }, 500);
                                                    return;
                                                }
                                                // Each video gets a cover bitmap from
                                                // OssServiceManager saved to a file through
                                                // CaptureUtil, plus width and height; the duration
                                                // measured on the first path is stored for every
                                                // entry.
                                                for (String path : paths) {
                                                    Video video = new Video();
                                                    video.setUrl(path);
                                                    Bitmap photoName = OssServiceManager.getVideoCover(path);
                                                    video.setCoverUrl(CaptureUtil.savePhotoPath(getContext(),photoName));
                                                    int seconds = (int) videoDuration;
                                                    video.setDuration(seconds);
                                                    video.setHeight(OssServiceManager.getPlayHeight(path));
                                                    video.setWidth(OssServiceManager.getPlayWidth(path));
                                                    _videos.add(video);
                                                }
                                            }

                                            // Also reached when mOssConfig is null, in which case
                                            // the body carries an empty video list.
                                            Post post = new Post();
                                            Body body = new Body();
                                            post.setBody(body);
                                            body.setVideos(_videos);

                                            Intent intent = ReleaseNoteV3Fragment.buildPickIntent(getContext(), "", post, 1, "video",_needHelp);
                                            _needHelp = false;
                                            startActivityForResult(intent, REQUEST_POST_CASE);
                                        }
                                    });

                                    return null;
                                });

                            }
                            // Option 0 opens the local image picker with a maximum of 9; option 2
                            // logs an import event and opens the imaging-library selection with
                            // REQUEST_CODE_IMAGING.
                            if (serializableExtra == 0) {
                                startActivityForResult(Tools.buildPickImageIntent(getContext(), "", 9), CommunityFragment.REQUEST_CODE_PICK_IMAGE);
                            } else if (serializableExtra == 2){
                                new EventBuilder("ImageImport").put("import_way","从影像库选择").postEvent();
                                FragmentHelpWorkflow.startSelectCustomerImages(CommunityFragment.this,CommunityFragment.REQUEST_CODE_IMAGING);
                            }
                            return null;
                        });
                    }
                });

            }
        }
    }

    @Override
    public void post(Post post) {
    }

    @Override
    public void onDialogDismiss(int requestCode) {
    }

    /**
     * Search scope follows the page: "case" on the community page, "train" on the followed page.
     */
    void onSearchClicked() {
        if (_viewPager.getCurrentItem() == 0) {
            FragmentHelpProfile.startOverallSearchFragment("case");
        } else {
            FragmentHelpProfile.startOverallSearchFragment("train");
        }
    }

    /**
     * Logs two analytics events and drops any earlier image selection; users with a bound phone
     * number get an AddPostEvent broadcast, others are sent to the bind-phone screen.
     */
    void onAddClicked() {
        onEvent("community_newpost");

        new EventBuilder("NewCaseClick").put("entrance", "发现")
                .postEvent();

        _imagings.clear();
        if (ValidateUtil.isBindPhoneNumber(getContext())) {
            EventBus.getDefault().post(new AddPostEvent());
        } else {
            FragmentHelpProfile.startBindPhoneNumberFragment();
        }
    }

    void onNewMessageClicked() {
        startActivity(CommunityMessageFragment.buildViewIntent(getContext()));
    }

    /**
     * Resizes each TabLayout tab to its text width plus 10 dp on each side. Posted to the
     * TabLayout so it runs after layout, when child 0 is the tab strip; a missing or inaccessible
     * mTextView field is printed and stops the loop for the remaining tabs.
     */
    public void reflex(final TabLayout tabLayout) {
        //线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // 10 dp converted to pixels, e.g. 30 px on a density-3 screen.
                    int dp10 = DimenUtils.dip2px(tabLayout.getContext(),10);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // An unlaid-out text view reports width 0, so it is measured with
                        // unspecified specs to get its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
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
    }

    @Override
    public void onDataChange(int type) {
        updateNotice();
    }

    @Subscribe
    public void onEventMainThread(PostCreateEvent event) {
        if (event != null) {
            if (event.way == 4) {
                Session session = Session.getInstance(getContext());
                Post post = session.getLocalPost();
                // The saved draft is reopened only if it has a body, and with startActivity, so no
                // result comes back here.
                if (post.getBody() != null) {
                    Intent intent = ReleaseNoteV3Fragment.buildPickIntent(getContext(), "", post, 0,"image",_needHelp);
                    startActivity(intent);
                    _needHelp = false;
                }
            } else if (event.way == 5) {
                startPhoto(REQUEST_PUBLISH_NOTE);
            } else if (event.way == 6) {
                // _needHelp is set after startPhoto only launches the chooser, so it is already
                // true when the result arrives; it is set even when the guard in startPhoto drops
                // the call.
                startPhoto(REQUEST_PUBLISH_HELP);
                _needHelp = true;
            }
        }
    }

    @Override
    public void responseOSSConfig(ResponseData<OSSConfig> responseData) {
        // A null reply keeps whatever config was loaded before.
        if (responseData != null) {
            mOssConfig = responseData.getData();
        }
    }

    /**
     * Receives the selector's list of chosen file paths.
     */
    interface CallBack {
        void call(List<String> result);
    }

    /**
     * Installs a Glide image loader on the selector singleton on every call, then opens it with
     * camera, a 3-column grid and a 1:1 crop at 200×200; the callback is invoked only if one was
     * given.
     */
    public void selectPhotos(DVMediaType dvMediaType, int maxCount, boolean multiSelect, CallBack callBack){
        MediaSelectorManager.getInstance().initImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });

        DVListConfig dvListConfig = MediaSelectorManager.getDefaultListConfigBuilder()
                .needCamera(true)
                .multiSelect(multiSelect)
                .maxNum(maxCount)
                .listSpanCount(3)
                .mediaType(dvMediaType)
                .sureBtnTextColor(0xFFFFFFFF)
                .statusBarColor(Color.parseColor("#00a6c9"))
                .titleBgColor(Color.parseColor("#00a6c9"))
                .needCrop(true)
                .cropSize(1, 1, 200, 200)
                .build();
        MediaSelectorManager.openSelectMediaWithConfig(getActivity(),dvListConfig,new OnSelectMediaListener() {
            @Override
            public void onSelectMedia(List<String> selectList) { // 图片选择结果回调
                if(callBack != null){
                    callBack.call(selectList);
                }
            }
        });

    }

    // 发布方式选择框是否正在显示，防止重复弹出
    private boolean mReleaseMethodChooseShowing = false;
    /**
     * The request code passed as type decides whether the result counts as a note or a help post.
     * The guard stops a second chooser while one is open. It is cleared when any result arrives
     * for REQUEST_PUBLISH_NOTE or REQUEST_PUBLISH_HELP.
     */
    private void startPhoto(final int type) {

        // A repeated trigger while the chooser is open is dropped.
        if (mReleaseMethodChooseShowing) {
            return;
        }
        mReleaseMethodChooseShowing = true;
        // Labels and values are parallel lists, and the picked value comes back in the "data"
        // extra read in onActivityResult; their order must stay in step with the 0/1/2 branches
        // there.
        ArrayList<String> infos = new ArrayList<>();
        infos.add("图片");
        infos.add("选视频或者拍视频");
        infos.add("从影像选取");
        ArrayList<Integer> data = new ArrayList<>();
        data.add(0);
        data.add(1);
        data.add(2);

        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), infos, data),type);
    }

    @Subscribe
    public void onEventMainThread(NoticeEvent event) {
        if (event != null) {
            updateNotice();
        }
    }

    @Subscribe
    public void onEventMainThread(PostNoticeEvent event) {
        if (event != null) {
            updateNotice();
        }
    }


    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof UserFetcher) {
            dismissProgressDialog();

            if (data.data != null) {
                if (data.what == UserFetcher.PUT_PROFILE) {
                    Toast.makeText(getContext(), "保存成功!", Toast.LENGTH_SHORT).show();
                }
                User user = ((ResponseData<User>)data.data).getData();

                Session session = Session.getInstance(getContext());
                Core core = session.getCore();
                core.setUser(user);
                session.setCore(core);

                EventBus.getDefault().post(new AccountNameEvent());

            } else {
                if (data.what == UserFetcher.PUT_PROFILE) {
                    Toast.makeText(getContext(), "保存失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        //发送事件
        new EventBuilder("AppCommunityStay").postStartEventCommunityStay();
        return false;
    }

    @Override
    public void responseMedals(ResponseData<PageWrap<Medal>> responseData) {
        if(responseData != null){
           PageWrap<Medal> data = responseData.getData();
           medalList = data.items;
           Medal.Level popMedal = getPopMedal("fans");
           if(popMedal != null){
               popMedalOpen("fans", popMedal);
           }
        }
    }


    /**
     * The presenter is told to close the pop-out right away, and the dialog itself appears 1500 ms
     * later: the medal GIF plays once, then the level's icon, name and description are filled in.
     */
    private void popMedalOpen(final String medalType,final Medal.Level level) {
        _communityPresenter.closeMedalPopOut(medalType);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                _gif.setImageResource(R.drawable.medals_open);
                GifDrawable gifDrawable = (GifDrawable) _gif.getDrawable();
                gifDrawable.setLoopCount(1);
                if(level != null){
                    _imageType.setImageResource(level.getDrawableId(level.getType()));
                    _typeName.setText(level.getName());
                    _desc.setText(level.getDesc());
                    // Moves the icon 50 px down over 500 ms; a repeat count of 5 with REVERSE
                    // plays it 6 times in all, down and back three times, about 3 seconds.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 50);
                    translateAnimation.setDuration(500);
                    translateAnimation.setRepeatCount(5);
                    translateAnimation.setRepeatMode(Animation.REVERSE);
                    _imageType.setAnimation(translateAnimation);
                    translateAnimation.start();
                }
                _cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        _dialog.setVisibility(View.GONE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Sharing logs the medal name, opens the medal level screen with
                // REQUEST_SHARE_MEDAL and hides the dialog.
                _share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        new EventBuilder("Appmedelshare").put("medal_name",level.getName()).put("share_location","弹框").postEvent();
                        FragmentHelpProfile.startMedalLevelFragment(CommunityFragment.this,level,REQUEST_SHARE_MEDAL);
                        _dialog.setVisibility(View.GONE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                _dialog.setVisibility(View.VISIBLE);
                new EventBuilder("Appmedalwindow").put("medal_name",level.getName()).postEvent();

            }
        },1500);
    }

    @Override
    public void closeMedalPopOut(ResponseData responseData) {

    }

    /**
     * Set by responseMedals; null until the first reply.
     */
    private List<Medal> medalList;
    /**
     * Takes the first medal of the given type that needs a pop-out and returns its level whose
     * posIndex equals the medal's levelIndex, e.g. levelIndex 2 picks the level with posIndex 2.
     * The type is stamped onto that level for getDrawableId; with no match it moves to the next
     * medal, and returns null when the list is empty or nothing matches.
     */
    private Medal.Level getPopMedal(String type){
        if(!ListUtils.isEmpty(medalList)){
            for (Medal medal:medalList) {
                if(type.equals(medal.getType())&&medal.isNeedPopOut()){
                    for (Medal.Level level:medal.getLevels()) {
                        if(level.getPosIndex() == medal.getLevelIndex()){
                            level.setType(type);
                            return level;
                        }

                    }
                }
            }

        }
        return null;
    }
}
