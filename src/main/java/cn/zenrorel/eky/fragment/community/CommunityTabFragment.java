/*
 * Hosts the community tab: a header bar whose background and icons fade in as the feed scrolls, a
 * pager holding one feed page (SupportFragment), and entry points for publishing a post or a case.
 * The feed page loads paged posts, banners, app config and a recommended-tag check through four
 * fetchers, and feeds a RecyclerView whose first row is a banner and channel header. Publishing a
 * case runs as a chain of activity results: an action chooser, then camera, gallery or imaging
 * library, then an image editor, with _imagings collecting images across the steps. The feed page
 * reports its scroll distance back through resetTitileBar.
 */
package cn.zenrorel.eky.fragment.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.fetcher.AppConfigFetcher;
import cn.zenrorel.service.fetcher.HomeSpecialFetcher;
import cn.zenrorel.service.fetcher.PostLabelFetcher;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.MyPtrFrameLayout;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.eky.fragment.dlg.BindPhoneNumberFragment;
import cn.zenrorel.eky.fragment.dlg.FloatingAlertActivity;
import cn.zenrorel.eky.fragment.label.LabelRecommendListFragment;
import cn.zenrorel.eky.fragment.main.CustomerListFragment;
import cn.zenrorel.eky.fragment.search.OverallSearchFragment;
import cn.zenrorel.eky.fragment.web.StudyViewPostFragment;
import cn.zenrorel.eky.fragment.trainingservice.TrainingMainFragment;
import cn.zenrorel.eky.model.Cache;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.util.NavigationUtil;
import cn.zenrorel.eky.util.Settings;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.eky.view.community.CommunityHolders;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.CustomPtrHeader;
import cn.zenrorel.eky.widget.GrayBackgroundView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the floating alert's dismiss listener in onCreate; onDialogDismiss is empty, so a
 * dismissed tip triggers nothing further here.
 */
public class CommunityTabFragment extends FragmentX implements FloatingAlertActivity.OnDismissListener {


    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;
    @Bind(R.id.viewPager)
    ViewPager _viewPager;

    @Bind(R.id.add)
    ImageView _add;

    @Bind(R.id.add_wrap)
    View _addWrap;

    @Bind(R.id.publish_wrap)
    View _publishWrap;

    @Bind(R.id.iv_shadowline)
    ImageView _ivShadowline;


    /**
     * Outer pull-to-refresh layout; its handler never allows a refresh, leaving refresh to the
     * feed page's own pull-to-refresh layout.
     */
    @Bind(R.id.pull_to_refresh)
    MyPtrFrameLayout _ptrFrameLayout;

    @Bind(R.id.coordinator_layout)
    CoordinatorLayout _coordinatorLayout;

    @Bind(R.id.appbar)
    AppBarLayout _appBarLayout;

    @Bind(R.id.new_post_wrap)
    View _newPostWrap;

    @Bind(R.id.new_post_count)
    TextView _newPostCount;

    @Bind(R.id.header_wrap)
    View _headerWrap;

    @Bind(R.id.search_wrap)
    LinearLayout _searchWrap;
    @Bind(R.id.img_search)
    ImageView _imgSearch;

    @Bind(R.id.search_line)
    View search_line;

    @Bind(R.id.search_name)
    TextView searchName;

    Core _core;
    /**
     * Created in onCreate against the host activity, used by showRelese to display the publish
     * tip, and destroyed in onDestroy.
     */
    FloatingAlertActivity _floatingAlertDialog;

    /**
     * Last vertical offset reported by the app bar; 0 when fully expanded and negative as it
     * collapses.
     */
    int _headerOffset = 0;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * REQUEST_POST_CASE and REQUEST_POST_POST both mark a finished publish and trigger a
     * channel-list reload.
     */
    static final int REQUEST_POST_CASE = 0;
    static final int REQUEST_POST_POST = 1;
    static final int REQUEST_FOR_OPERATION = 2;
    static final int REQUEST_CODE_ACTIONS = 3;
    static final int REQUEST_CODE_TAKE_PHOTO = 4;
    static final int REQUEST_CODE_PICK_IMAGE = 5;
    static final int REQUEST_CODE_IMAGING = 6;

    /**
     * Camera output path from takePhoto; kept in saved state because the fragment can be recreated
     * while the camera app is in front, and the REQUEST_CODE_TAKE_PHOTO step reads it to find the
     * file.
     */
    @State
    String _imagePath;

    /**
     * Images for the case being built: cleared when the case flow starts, appended to by camera,
     * gallery or imaging-library results, and passed whole to the image editor. Saved with
     * _imagePath so a recreation mid-flow keeps them.
     */
    @State
    ArrayList<Image> _imagings = new ArrayList<>();

    /**
     * Tab titles by pager position; getPageTitle indexes this array, so it must have at least as
     * many entries as selfFragments has pages.
     */
    private String[] titles = new String[]{
            "推荐",
            "病例",
            "资讯"

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _core = Session.getInstance(getContext()).getCore();
        _floatingAlertDialog = new FloatingAlertActivity(this.getActivity());
        _floatingAlertDialog.setOnDissmissListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the floating alert created in onCreate; super runs first and the alert is
        // released afterwards.
        _floatingAlertDialog.destroy();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community_tab, container, false);
    }

    /**
     * Pages shown in _viewPager; the field outlives the view, so onViewCreated refills it each
     * time.
     */
    private final List<FragmentX> selfFragments = new ArrayList<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Clearing first keeps the list at one page when the view is created again instead of
        // piling up feed pages.
        selfFragments.clear();
        selfFragments.add(new SupportFragment());

        // The adapter reads pages and titles by position from selfFragments and titles; with one
        // page, getCount is 1 and only the first title is used.
        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return selfFragments.get(position);
            }

            @Override
            public int getCount() {
                return selfFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Logs an analytics event for positions 1 and 2; position 0 logs nothing here because
            // the feed page logs community_recommend itself when its view is created.
            @Override
            public void onPageSelected(int position) {
                if (position == 1){
                    onEvent("community_post");
                }else if (position == 2){
                    onEvent("community_news");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The custom header is both the pull header view and a UI handler, so it receives
        // pull-progress callbacks to draw its state.
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        _ptrFrameLayout.setHeaderView(header);
        _ptrFrameLayout.addPtrUIHandler(header);
        // A release starts a refresh only once the pull reaches 1.4 times the header height.
        _ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.4f);
        // Keeps horizontal drags, such as pager swipes, from being read as pulls.
        _ptrFrameLayout.disableWhenHorizontalMove(true);
        _ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            // Returning false means this layout never refreshes, which is why onRefreshBegin is
            // empty.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        _appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                _headerOffset = verticalOffset;
            }
        });

        _tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
        // be set before this call.
        _tabLayout.setupWithViewPager(_viewPager);

        // Runs after ButterKnife.bind because the tip needs _addWrap and _floatingAlertDialog.
        showRelese();

        _viewPager.setOffscreenPageLimit(4);
        // Starts the header fully transparent, matching a scroll distance of 0.
        resetTitileBar(0);

    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Maps the feed's scroll distance to header opacity: alpha = 255 * dy / 200dp, capped at 255
     * from 200dp onward. Example: if 200dp is 600px, dy 300 gives percent 0.5 and alpha 127, while
     * dy 900 is capped to 255. Called with 0 on view creation and with getScollYDistance on every
     * feed scroll.
     */
    public void resetTitileBar(int dy) {
        int height = DimenUtils.dip2px(getContext(), 200);
        float percent = (float) dy / height;
        //设置上限
        if (percent > 1) {
            percent = 1f;
        }
        int alpha = (int) (255 * percent);
        //背景色 白色
        int colorBackground = alpha << 24 | 0xffffff;

        _add.setImageAlpha(alpha);
        _searchWrap.getBackground().setAlpha(alpha);
        search_line.getBackground().setAlpha(alpha);
        _imgSearch.setImageAlpha(alpha);

        int tempColor = getResources().getColor(R.color.color_9397a2);
        int color = 0;
        // Swaps the color's alpha byte for the computed one: for a negative int the arithmetic
        // shift yields the same top byte back, so subtracting (c >> 24) << 24 clears it before
        // alpha << 24 is added. Example: an opaque 0xFFRRGGBB with alpha 127 becomes 0x7FRRGGBB.
        color = tempColor - ((tempColor >> 24) << 24) + (alpha << 24);
        searchName.setTextColor(color);
        tempColor = getResources().getColor(R.color.line_gray);
        color = tempColor - ((tempColor >> 24) << 24) + (alpha << 24);
        _ivShadowline.setBackgroundColor(color);
        _headerWrap.setBackgroundColor(colorBackground);



    }

    /**
     * Opens overall search with "case" as its argument, the same call the header row's search
     * entry makes.
     */
    @OnClick(R.id.search_wrap)
    void onSearchClick() {
        startActivity(OverallSearchFragment.buildPickIntent(context, "case"));
    }

    void onAddClicked() {
        if (_publishWrap.getVisibility() == View.VISIBLE) {
            _publishWrap.setVisibility(View.GONE);
        } else {
            _publishWrap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the publish menu's backdrop hides the menu.
     */
    @OnClick(R.id.publish_wrap)
    void onPulishWrapClicked() {
        _publishWrap.setVisibility(View.GONE);
    }

    /**
     * Publishing a post needs a bound phone number; otherwise the bind-phone screen opens with no
     * result expected. On success the editor's result comes back as REQUEST_POST_POST, which
     * reloads the channel lists.
     */
    @OnClick(R.id.publish_post)
    void onPublishPostClicked() {
        if (ValidateUtil.isBindPhoneNumber(getContext())) {

            _publishWrap.setVisibility(View.GONE);
            Post note = new Post<>();
            note.setTopic("none");
            startActivityForResult(ReleaseNoteUsuallyFragment.buildPickIntent(getContext(), "编辑帖子", note, 2), REQUEST_POST_POST);
        } else {
            Intent intent = BindPhoneNumberFragment.buildIntent(getContext());
            startActivity(intent);
        }
    }

    /**
     * Starts the case flow: logs the click, checks the phone binding, clears images from any
     * earlier attempt, then opens a single-choice list whose chosen action comes back under
     * REQUEST_CODE_ACTIONS.
     */
    @OnClick(R.id.add_wrap)
    void onPublishCaseClicked() {
        onEvent("community_newpost");
        new EventBuilder("NewCaseClick")
                .put("entrance", "发现")
                .postEvent();
        if (ValidateUtil.isBindPhoneNumber(getContext())) {
            // The later image steps only append, so this clear is what keeps an abandoned earlier
            // attempt's images out of a new case.
            _imagings.clear();
            ArrayList<String> strings = new ArrayList<>();
            strings.add("拍照");
            strings.add("从相册选择");
            strings.add("从影像选择");
            // Ids match the labels by index (0 camera, 1 gallery, 2 imaging library);
            // onActivityResult reads the chosen one as an Integer from the "data" extra.
            ArrayList<Integer> actions = new ArrayList<>();
            actions.add(0);
            actions.add(1);
            actions.add(2);
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), strings, actions), REQUEST_CODE_ACTIONS);
        } else {
            Intent intent = BindPhoneNumberFragment.buildIntent(getContext());
            startActivity(intent);
        }
    }

    /**
     * Anything but RESULT_OK is dropped first, so a cancelled chooser, camera, picker or editor
     * leaves _imagings and _imagePath as they were.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_POST_CASE || requestCode == REQUEST_POST_POST) {
            // After a publish, only child fragments that are ChannelListFragment instances are
            // reloaded.
            List<Fragment> fragments = this.getChildFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof ChannelListFragment) {
                    ChannelListFragment instance = (ChannelListFragment) fragment;
                    instance.loadData();
                }


            }
        } else if (requestCode == REQUEST_CODE_ACTIONS) {
            // The chosen action id; the comparisons below unbox it.
            final Integer id = (Integer) data.getSerializableExtra("data");


            // The next screen is started from a runnable handed to scheduleOnResume instead of
            // directly inside this result callback.
            scheduleOnResume(new Runnable() {
                @Override
                public void run() {
                    // Id 0 starts the camera and stores its target path for the
                    // REQUEST_CODE_TAKE_PHOTO step; takePhoto returns an empty string when it
                    // could not start.
                    if (id == 0) {
                        new EventBuilder("ImageImport").put("import_way","拍照").postEvent();
                        //拍照
                        _imagePath = takePhoto(REQUEST_CODE_TAKE_PHOTO);
                    } else if (id == 1) {
                        //本地文件选择
                        new EventBuilder("ImageImport").put("import_way","从手机相册选择").postEvent();
                        startActivityForResult(Tools.buildPickImageIntent(getContext(),"",9),REQUEST_CODE_PICK_IMAGE);
                    } else if (id == 2) {
                        //影像库选择
                        new EventBuilder("ImageImport").put("import_way","从影像库选择").postEvent();
                        startActivityForResult(CustomerListFragment.buildSelectImageIntent(getContext()), REQUEST_CODE_IMAGING);
                    }
                }
            });



        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // The camera wrote to _imagePath, restored from saved state if the fragment was
            // recreated. A null or empty compressed path drops the photo and ends the flow without
            // opening the editor.
            String path = BitmapUtil.compressImageFile(getContext(), _imagePath);
            if (!TextUtils.isEmpty(path)) {
                Image imaging = new Image();
                imaging.setUrl(path);
                _imagings.add(imaging);
                // Opens the image editor on the whole collected list; the last argument is 0 here,
                // 1 for gallery results and 2 for imaging-library results, and a successful edit
                // returns as REQUEST_POST_CASE.
                Intent intent = ModifyImageFragment.buildPickIntent(getContext(),_imagings,0,false,0);
                startActivityForResult(intent,REQUEST_POST_CASE);
            }
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (data != null) {
                // Each selected path is compressed and appended; paths that compress to null or
                // empty are skipped, and the editor opens even if none remain.
                List<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String filePath :paths) {
                    String path = BitmapUtil.compressImageFile(getContext(), filePath);
                    if (!TextUtils.isEmpty(path)) {
                        Image imaging = new Image();
                        imaging.setUrl(path);
                        _imagings.add(imaging);
                    }
                }
                Intent intent = ModifyImageFragment.buildPickIntent(getContext(),_imagings,0,false,1);
                startActivityForResult(intent,REQUEST_POST_CASE);

            }
        }else if (requestCode == REQUEST_CODE_IMAGING) {
            // Library images use their full-size URL and have isUpload set to true, unlike camera
            // and gallery images; they are appended after any images already collected.
            ArrayList<Imaging> imagingArrayList = (ArrayList<Imaging>) data.getSerializableExtra("Imagings");
            if (imagingArrayList != null) {
                ArrayList<Image> images = new ArrayList<>();
                for (Imaging imaging : imagingArrayList) {
                    Image image = new Image();
                    image.setUrl(imaging.getFullImageUrl());
                    image.isUpload = true;
                    images.add(image);
                }
                _imagings.addAll(images);
                Intent intent = ModifyImageFragment.buildPickIntent(getContext(),_imagings,0,false,2);
                startActivityForResult(intent,REQUEST_POST_CASE);
            }
        }
    }

    /**
     * Builds a unique file IMG_<millis>.jpg under the external cache's temp/img folder, asks the
     * camera app to write there through EXTRA_OUTPUT, and returns that path. When external storage
     * is not mounted or the folder cannot be created, it shows a toast, starts nothing and returns
     * an empty string.
     */
    public String takePhoto(int result_code) {
        Intent intent = null;
        String filname = "";


        if ("mounted".equals(Environment.getExternalStorageState())) {
            String dir = context.getExternalCacheDir() + "/temp/img/";
            String timestamp = "IMG_" + System.currentTimeMillis()+".jpg";

            filname = dir + timestamp;
            File f = new File(filname);


            // mkdirs is tried only when the folder is missing, and its false result is what marks
            // a failure.
            if (!f.getParentFile().exists() && !f.getParentFile().mkdirs()) {
                Toast.makeText(this.getContext(), "创建文件夹失败...", Toast.LENGTH_SHORT).show();
                filname = "";
            } else {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

                startActivityForResult(intent, result_code);
            }

        } else {
            Toast.makeText(this.getContext(), "没有SD卡...", Toast.LENGTH_SHORT).show();
        }

        return filname;
    }

    @OnClick(R.id.new_post_wrap)
    void onNewPostWrapClicked() {
    }

    @Override
    public void onDialogDismiss(int tag) {

    }

    /**
     * Banner pager adapter creating one ImageView per Note. A click logs the banner and opens the
     * note's URL through NavigationUtil; if parsing or navigation throws, it falls back to the
     * post viewer fed with the note as JSON.
     */
    static class Adapter extends PagerAdapter {

        List<Note> _posts = new ArrayList<>();
        FragmentX _fragmentX;

        /**
         * Keeps the caller's list itself, so HeaderHolder's changes to _banners show up here after
         * notifyDataSetChanged.
         */
        Adapter(FragmentX fragmentX, List<Note> posts) {
            _posts = posts;
            _fragmentX = fragmentX;
        }

        @Override
        public int getCount() {
            return _posts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page keys are the ImageViews returned by instantiateItem, so a view matches its
            // key only by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            ImageView v = new ImageView(container.getContext());
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final Note note = _posts.get(position);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new EventBuilder("BannerClick")
                            .put("banner_id", String.valueOf(note.getId()))
                            .put("banner_name", "发现banner")
                            .put("banner_type", "发现")
                            .postEvent();
                    // Uri.parse throws on a null URL, and any exception from it or from
                    // NavigationUtil leads to the catch fallback.
                    try {
                        Uri uri = Uri.parse(note.getUrl());
                        NavigationUtil.handle(_fragmentX.getActivity(), uri);
                    } catch (Exception e) {
                        Intent intent = StudyViewPostFragment.buildViewIntent(container.getContext(), note.toJsonString(), false);
                        container.getContext().startActivity(intent);
                    }
                }
            });
            // DiskCacheStrategy.RESULT caches the cropped image on disk, and the placeholder shows
            // until loading finishes.
            Glide.with(container.getContext())
                    .load(note.getImage())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.ic_place_holder)
                    .into(v);

            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page and clears its bitmap so the detached view no longer holds the
            // image.
            container.removeView((View) object);
            ((ImageView)object).setImageBitmap(null);
        }
    }

    /**
     * The single feed page. Four fetchers report to onData, posts and banners live in a Data
     * object obtained through restoreInstanceData and saveInstanceData, and the post list is paged
     * by _pageIndex, raised on load-more and reset to 0 on pull-to-refresh.
     */
    public static class SupportFragment extends FragmentX implements Fetcher.View<DataWrapper>, CompoundedLoadRecyclerView.OnLoadMoreListner {

        PostV2Fetcher _postFetcher;
        PostLabelFetcher _postLabelFetcher;
        HomeSpecialFetcher _specialFetcher;
        AppConfigFetcher _appConfigFetcher;

        /**
         * Holds the post and banner lists the adapter reads directly; only a freshly made Data
         * triggers the first load in onViewCreated.
         */
        Data _iData;

        private CompoundedLoadRecyclerView compoundedRecyclerView;
        /**
         * Next page to request; onData overwrites it with the page index the server returned.
         */
        int _pageIndex = 0;
        int _pageSize = 10;
        /**
         * Banner pager scroll state written by HeaderHolder; pull-to-refresh is allowed only while
         * it is 0 (idle), so a banner swipe is not taken for a pull.
         */
        int _scroll_view_state = 0;

        public SupportFragment() {

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            _postFetcher = new PostV2Fetcher(getContext());
            _postLabelFetcher = new PostLabelFetcher(getContext());
            _specialFetcher = new HomeSpecialFetcher(getContext());
            _appConfigFetcher = new AppConfigFetcher(getContext());
            // Every fetcher reports back to this fragment's onData, which tells them apart by
            // type; onDestroy passes null to each takeView.
            _postFetcher.takeView(this);
            _specialFetcher.takeView(this);
            _appConfigFetcher.takeView(this);
            _postLabelFetcher.takeView(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            _postFetcher.takeView(null);
            _specialFetcher.takeView(null);
            _appConfigFetcher.takeView(null);
            _postLabelFetcher.takeView(null);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Stops the banner auto-advance timer, whose thread would otherwise keep posting page
            // changes to a destroyed view.
            if (_headerHolder != null && _headerHolder.timer != null) {
                _headerHolder.timer.cancel();
            }
        }

        @Override
        protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View content = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_list, null);

            return content;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // isLoading is true only for a new Data, so a recreated view reuses the kept posts and
            // banners without fetching again.
            boolean isLoading = false;
            _iData = (Data) restoreInstanceData();
            if (_iData == null) {
                _iData = new Data();
                saveInstanceData(_iData);
                isLoading = true;
            }

            // The parent must be a CommunityTabFragment: scrolling calls its resetTitileBar and
            // onData writes to its new-post views.
            _fragment = (CommunityTabFragment) getParentFragment();
            compoundedRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);

            RecyclerView recyclerView = compoundedRecyclerView.getRecyclerView();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            // The adapter gets the Data lists themselves, so onData's changes appear after
            // notifyDataSetChanged.
            _supportAdapter = new SupportAdapter(_iData._posts, _iData._banners, SupportFragment.this);
            recyclerView.setAdapter(_supportAdapter);

            compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A pull resets to page 0, which makes onData clear the list before adding
                    // results, and also reloads banners and config.
                    _pageIndex = 0;
                    loadData();
                    loadConfig();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull counts only when the banner pager is idle and the list cannot scroll
                    // up any further, meaning it is at the top.
                    return _scroll_view_state == 0 && !recyclerView.canScrollVertically(-1);
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {//当屏幕停止滚动时
                        LinearLayoutManager layoutManager =
                                (LinearLayoutManager) recyclerView.getLayoutManager();
                        //获取第一个可见view的位置
                        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                        //获取最后一个可见view的位置
                        int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                        // Each time scrolling stops, a PostListView event is logged for every
                        // visible post. Adapter position i shows post i - 1, so position 0, the
                        // header, is skipped and the upper bound stops at the last post. Tag names
                        // are joined with no separator.
                        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                            //当前可见的item索引
                            if (i > 0 && i <= _iData._posts.size()) {
                                final PostV2 postV2 = _iData._posts.get(i - 1);

                                final StringBuilder sb = new StringBuilder();
                                if (!ListUtils.isEmpty(postV2.getTags())) {
                                    ArrayList<Item> tags = postV2.getTags();
                                    for (Item item : tags) {
                                        String name = item.getName();
                                        sb.append(name);
                                    }
                                }
                                // Topic to label: news, train, live.playing or live.preview, and
                                // live.replay each get their own label; anything else, including a
                                // null topic, gets the case label. onBindViewHolder uses the same
                                // mapping.
                                String declareType = "病例";
                                if (TextUtils.equals(postV2.getTopic(), "news")) {
                                    declareType = "资讯";
                                } else if (TextUtils.equals(postV2.getTopic(), "train")) {
                                    declareType = "培训";
                                } else if (TextUtils.equals(postV2.getTopic(), "live.playing") || TextUtils.equals(postV2.getTopic(), "live.preview")) {
                                    declareType = "直播";
                                } else if (TextUtils.equals(postV2.getTopic(), "live.replay")) {
                                    declareType = "视频";
                                } else {
                                    declareType = "病例";
                                }
                                new EventBuilder("PostListView")
                                        .put("postID", String.valueOf(postV2.getId()))
                                        .put("post_name", postV2.getTitle())
                                        .put("post_tag", sb.toString())
                                        .put("post_type", declareType)
                                        .postEvent();

                            }
                        }
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int distance = getScollYDistance();
                    //把distance 实时回调给父fragment
                    _fragment.resetTitileBar(distance);

                    if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                        //滑至底部
                    } else {
                        //正在滑动
                    }
                }
            });

            compoundedRecyclerView.setLoadMoreListener(this);


            if (isLoading) {
                _pageIndex = 0;
                loadData();
                loadConfig();
            }
            onEvent("community_recommend");
            Session session = Session.getInstance(context);
            //本地是否存在推荐标签
            if (!session.isRecommendTags()) {
                _postLabelFetcher.getTags(session.getCore().getUser().getId(), 0, 1);
            }



        }

        /**
         * Estimates the distance scrolled as position times the first visible item's height, minus
         * that item's top; this is exact only when all rows share that height. Example: first
         * visible position 3, height 400px, top -150 gives 1200 + 150 = 1350.
         */
        public int getScollYDistance() {
            LinearLayoutManager layoutManager = (LinearLayoutManager) compoundedRecyclerView.getRecyclerView().getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = layoutManager.findViewByPosition(position);
            int itemHeight = firstVisiableChildView.getHeight();
            return (position) * itemHeight - firstVisiableChildView.getTop();
        }

        /**
         * Requests one page of the suggest channel at _pageIndex with 10 posts per page; the
         * result arrives in onData.
         */
        void loadData() {
            _postFetcher.getPostChannel("suggest", _pageIndex, _pageSize);
        }

        /**
         * Reloads the discover banners and the app config whose channels drive the header's
         * channel strip.
         */
        void loadConfig() {
            _specialFetcher.get("discover");
            _appConfigFetcher.get("YOUR_APP_ID", "YOUR_APP_SECRET", Calendar.getInstance().getTimeInMillis());
        }


        /**
         * Skips load-more while a post request is in flight, so _pageIndex advances at most once
         * per pending request.
         */
        @Override
        public void loadMore() {
            if (!_postFetcher.isRequesting()) {
                _pageIndex++;
                loadData();
            }
        }

        public void compplete() {
            if (compoundedRecyclerView != null) {
                compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
            }
        }

        @Override
        public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
            // Post results: page 0 replaces the list and later pages append. Success, error and
            // missing payload all end the refresh animation.
            if (fetcher instanceof PostV2Fetcher && fetcher == _postFetcher) {
                if (data.data != null) {

                    ResponseData<PageWrap<PostV2>> data1 = (ResponseData<PageWrap<PostV2>>) data.data;
                    if (data1.getError() == null) {

                        PageWrap<PostV2> posts = data1.getData();
                        // Example: if pages 0 and 1 hold 20 posts and a refresh returns page 0
                        // with 10 items, the list is cleared and ends with those 10.
                        _pageIndex = posts.pageIndex;

                        if (_pageIndex == 0) {
                            _iData._posts.clear();
                        }
                        if (posts.items != null && !posts.items.isEmpty()) {
                            _iData._posts.addAll(posts.items);
                        }
                        // A blank PostV2 keeps one row after the header when nothing loaded, the
                        // same placeholder Data's constructor seeds.
                        if (_iData._posts.isEmpty()) {
                            _iData._posts.add(new PostV2());
                            compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        } else {
                            compoundedRecyclerView.hideErrorView();
                            compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }
                        // completeLoadMore gets false either way; only the message differs between
                        // a page that brought items and one that brought none.
                        if (posts.items != null && !posts.items.isEmpty()) {
                            compoundedRecyclerView.completeLoadMore(false, "获取完成");
                        } else {
                            compoundedRecyclerView.completeLoadMore(false, "没有更多");
                        }

                        // After each successful post load, a positive cached new-post count is
                        // shown in the parent's banner for one second, then the cache gets a new
                        // Counter.
                        Cache cache = Cache.getInstance(getContext());
                        if (cache.getNewPostCount() != null && cache.getNewPostCount().getCount() > 0) {
                            _fragment._newPostWrap.setVisibility(View.VISIBLE);
                            _fragment._newPostCount.setText(cache.getNewPostCount().getCount() + "条");
                            _fragment._newPostWrap.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    _fragment._newPostWrap.setVisibility(View.GONE);
                                }
                            }, 1 * 1000);
                        } else {
                            _fragment._newPostWrap.setVisibility(View.GONE);
                        }
                        cache.setNewPostCount(new Counter());
                    } else {
                        // A server error or a missing payload shows the error view and ends
                        // load-more with a failure message; posts already listed stay.
                        compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.loading_fail);
                        compoundedRecyclerView.completeLoadMore(false, "获取失败");
                    }
                } else {
                    compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.loading_fail);
                    compoundedRecyclerView.completeLoadMore(false, "获取失败");
                }
                compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
            } else if (fetcher instanceof HomeSpecialFetcher) {
                if (data.data != null) {
                    List<Note> banners = (List<Note>) data.data;
                    _iData._banners.clear();
                    _iData._banners.addAll(banners);
                    // Sets a one-shot flag so the next bind of position 0 rebuilds the banner
                    // pager; notifyDataSetChanged causes that bind.
                    _supportAdapter.bannerRefresh = true;
                    compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                }
            } else if (fetcher instanceof AppConfigFetcher) {
                if (data.data != null) {
                    Config config = (Config) data.data;
                    // The config goes into the session, where HeaderHolder.onChannelRefresh reads
                    // its channels on the next header bind.
                    Session.getInstance(context).setConfig(config);
                    _supportAdapter.channelRefresh = true;
                    compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                }
            } else if (fetcher instanceof PostLabelFetcher) {
                if (data.data != null) {
                    ResponseData<PageCommonInfo<Item>> info = (ResponseData<PageCommonInfo<Item>>) data.data;
                    if (info.getError() == null) {
                        Session session = Session.getInstance(context);
                        // Called on any successful tag response, before the item check; an empty
                        // or null item list then opens the tag recommendation screen.
                        session.hasRecommendTags();
                        PageCommonInfo<Item> itemPageCommonInfo = info.getData();
                        if (itemPageCommonInfo.getItems() == null || itemPageCommonInfo.getItems().isEmpty()) {
                            Intent intent = LabelRecommendListFragment.buildPickIntent(context);
                            startActivity(intent);
                        }
                    }
                }
            }
        }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 4097 && data != null) {
                    // needRefresh reloads the list from page 0.
                    boolean needRefresh = data.getBooleanExtra("needRefresh", false);
                    if (needRefresh) {
                        _pageIndex = 0;
                        loadData();
                    } else {
                        // Without a refresh flag the result carries the post as JSON; every listed
                        // post with the same id takes its counter, then the list redraws.
                        String postStr = data.getStringExtra("post");
                        Post post = (Post) RestHelper.getInstanceByJSON(postStr, Post.class);
                        if (post != null) {
                            for (PostV2 temp : _iData._posts) {
                                if (temp.getId() == post.getId()) {
                                    temp.setCounter(post.getCounter());
                                }
                            }
                            compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        /**
         * Row 0 of the feed: a banner pager with radio-button indicators and timed auto-advance,
         * plus a channel strip built from the app config. It shares _banners with its Adapter and
         * writes the pager's scroll state into the fragment's _scroll_view_state.
         */
        class HeaderHolder extends CommunityHolders.BaseHolder implements View.OnClickListener {

            @Bind(R.id.header_pager)
            ViewPager _viewPager;

            @Bind(R.id.banner_wrap)
            View _bannerWrap;

            @Bind(R.id.page_indicator)
            RadioGroup _pageIndicator;


            @Bind(R.id.channel_wrap)
            LinearLayout _channel_wrap;



            @Bind(R.id.post_case)
            TextView _post_case;

            @Bind(R.id.post_new)
            TextView _post_new;

            @Bind(R.id.post_video)
            TextView _post_video;

            Adapter _adapter;
            int _currentIndex;
            /**
             * Created while the holder is constructed in onCreateViewHolder, so it posts to the
             * main thread; changePages uses it to move timer ticks there.
             */
            Handler _handler = new Handler();
            Context _context;

            /**
             * The same list instance the Adapter reads; update its contents and notify the adapter
             * instead of assigning a new list.
             */
            List<Note> _banners = new ArrayList<>();

            public HeaderHolder(Context context, ViewGroup parent) {
                super(LayoutInflater.from(context).inflate(R.layout.item_header_view_pager, parent, false));
                _context = context;
                ButterKnife.bind(this, itemView);
                _adapter = new Adapter(SupportFragment.this, _banners);
                _viewPager.setAdapter(_adapter);
                _adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        super.onInvalidated();
                    }
                });


                _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    // Records the page for the timer and logs a BannerView event the first time
                    // each Note is shown; the flag lives on the Note, so a reload with new Note
                    // objects logs again.
                    @Override
                    public void onPageSelected(int position) {
                        _currentIndex = position;
                        Note note = _banners.get(position);
                        if (!note.hasUploadEvent) {
                            note.hasUploadEvent = true;
                            new EventBuilder("BannerView")
                                    .put("banner_id", String.valueOf(note.getId()))
                                    .put("banner_name", "发现banner")
                                    .put("banner_type", "发现")
                                    .postEvent();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Feeds the pull-to-refresh guard, which ignores pulls unless this state
                        // is 0 (idle).
                        _scroll_view_state = state;
                    }
                });
            }

            /**
             * Checks only the indicator at the selected position and unchecks the rest.
             */
            @OnPageChange(R.id.header_pager)
            void onPageSelected(int position) {
                for (int index = 0; index < _pageIndicator.getChildCount(); ++index) {
                    RadioButton rb = (RadioButton) _pageIndicator.getChildAt(index);
                    rb.setChecked(index == position);
                }


            }

            /**
             * Auto-advance timer, replaced on each onBind and cancelled in onDestroyView.
             */
            Timer timer = null;

            /**
             * Cancels any earlier timer, then every 10 seconds, starting 10 seconds in, advances
             * _currentIndex, wrapping to 0 after the last banner, and posts setCurrentItem to the
             * main thread. Example: with 3 banners the pages go 0, 1, 2, 0.
             */
            void changePages() {
                if (timer != null) {
                    timer.cancel();

                }
                timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        _currentIndex++;
                        // With an empty list the index also resets to 0 on every tick.
                        if (_currentIndex >= _banners.size()) {
                            _currentIndex = 0;
                        }
                        _handler.post(new Runnable() {
                            @Override
                            public void run() {
                                _viewPager.setCurrentItem(_currentIndex);
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 10000, 10000);

            }

            @Override
            public void onClick(View v) {
                if (_banners.isEmpty()) return;

            }

            /**
             * A null or empty list keeps the old banners and only resets the scroll state.
             * Otherwise it copies the banners, rebuilds one indicator per banner with the first
             * checked, shows indicators only for two or more banners, and restarts the timer.
             */
            public void onBind(List<Note> posts) {
                if (posts == null || posts.isEmpty()) {
                    _scroll_view_state = 0;
                    return;
                }


                _banners.clear();
                _banners.addAll(posts);
                _adapter.notifyDataSetChanged();

                _currentIndex = 0;
                _pageIndicator.removeAllViews();
                for (int i = 0; i < _banners.size(); ++i) {
                    LayoutInflater.from(_context).inflate(R.layout.banner_page_indicator_item, _pageIndicator, true);
                }
                if (_pageIndicator.getChildCount() > 0) {
                    RadioButton button = (RadioButton) _pageIndicator.getChildAt(_currentIndex);
                    button.setChecked(true);
                }

                if (posts.size() > 1) {
                    _pageIndicator.setVisibility(View.VISIBLE);
                } else {
                    _pageIndicator.setVisibility(View.INVISIBLE);
                }
                changePages();

            }

            /**
             * With no channels in the config, the three fixed entries are shown and the strip is
             * not cleared. Otherwise the strip is rebuilt with one equal-width item per channel
             * and the news and video entries are hidden; _post_case is left as it was.
             */
            public void onChannelRefresh() {
                Session session = Session.getInstance(context);
                Config config = session.getConfig();
                ArrayList<Config.Channel> channels = config.channels;
                if (channels == null || channels.size() == 0) {
                    //默认显示
                    _post_case.setVisibility(View.VISIBLE);
                    _post_new.setVisibility(View.VISIBLE);
                    _post_video.setVisibility(View.VISIBLE);

                    return;
                }
                _channel_wrap.removeAllViews();
                _post_new.setVisibility(View.GONE);
                _post_video.setVisibility(View.GONE);
                for (final Config.Channel channel : channels) {
                    View view = LayoutInflater.from(context).inflate(R.layout.community_channel_item, null);
                    // Width 0 with weight 1 splits the strip evenly among the channels.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    view.setLayoutParams(layoutParams);
                    TextView _channel_name = (TextView) view.findViewById(R.id.channel_name);
                    ImageView _channel_icon = (ImageView) view.findViewById(R.id.channel_icon);
                    _channel_name.setText(channel.displayName);

                    Glide.with(context)
                            .load(channel.icon)
                            .centerCrop()
                            .placeholder(R.drawable.ic_case)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(_channel_icon);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A channel named train opens the training screen; any other opens the
                            // channel list with its name and display name.
                            if ("train".equals(channel.name)) {
                                _context.startActivity(TrainingMainFragment.buildPickIntent(_context));
                            } else {
                                _context.startActivity(ChannelListFragment.buildPickIntent(_context, channel.name, channel.displayName));
                            }
                        }
                    });

                    _channel_wrap.addView(view);
                }
            }

            @OnClick(R.id.post_case)
            public void onPostCaseClicked() {

                // The post_case entry opens the training screen, the same target as the train
                // channel.
                _context.startActivity(TrainingMainFragment.buildPickIntent(_context));
            }

            @OnClick(R.id.post_new)
            public void onPostNewClicked() {
                _context.startActivity(ChannelListFragment.buildPickIntent(_context, "news", "业内资讯"));
            }


            @OnClick(R.id.post_video)
            public void onPostVideoClicked() {

                _context.startActivity(ChannelListFragment.buildPickIntent(_context, "videolive", "视频直播"));
            }

            @OnClick(R.id.post_search)
            void onPostSearch(){
                // Opens overall search with "case", the same call as the parent's search bar.
                startActivity(OverallSearchFragment.buildPickIntent(context, "case"));
            }

        }


        /**
         * Position 0 is always the header and position p >= 1 shows post p - 1, so getItemCount is
         * posts + 1; each post's view type comes from its topic.
         */
        class SupportAdapter extends RecyclerView.Adapter<CommunityHolders.BaseHolder> {


            /**
             * View types returned by getItemViewType; onCreateViewHolder sends TYPE_NEWS and any
             * unlisted type to NewHolder.
             */
            int TYPE_HEADER = 0;
            int TYPE_NEWS = 1;
            int TYPE_CASE = 2;
            int TYPE_LIVE = 3;
            int TYPE_TRAIN = 4;
            int TYPE_FOLLOW_TAGS = 5;

            int TYPE_VIDEO = 6;

            List<PostV2> _posts;
            List<Note> _banners;
            FragmentX _fragmentX;


            /**
             * One-shot flags set by onData; binding the header applies each pending update and
             * clears its flag, so other rebinds of row 0 rebuild nothing.
             */
            boolean bannerRefresh = false;
            boolean channelRefresh = false;

            SupportAdapter(List<PostV2> posts, List<Note> banners, FragmentX fragmentX) {
                _posts = posts;
                _banners = banners;
                _fragmentX = fragmentX;
            }

            @Override
            public CommunityHolders.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CommunityHolders.BaseHolder holder;
                if (viewType == TYPE_HEADER) {
                    onEvent("community_banner_show");
                    // The header holder is also kept on the fragment so onDestroyView can cancel
                    // its timer; a newly created header replaces the reference.
                    _headerHolder = new HeaderHolder(parent.getContext(), parent);
                    holder = _headerHolder;
                } else if (viewType == TYPE_CASE) {
                    holder = new CommunityHolders.NoteHolder(_fragmentX, parent);
                } else if (viewType == TYPE_LIVE) {
                    holder = new CommunityHolders.LiveHolder(_fragmentX, parent);
                } else if (viewType == TYPE_VIDEO) {
                    holder = new CommunityHolders.VideoHolder(_fragmentX, parent);
                } else if (viewType == TYPE_TRAIN) {
                    holder = new CommunityHolders.TrainingHolder(_fragmentX, parent);
                } else if (viewType == TYPE_FOLLOW_TAGS) {
                    holder = new CommunityHolders.LabelListHolder(_fragmentX, parent);
                } else {

                    holder = new CommunityHolders.NewHolder(_fragmentX, parent);
                }
                return holder;


            }

            @Override
            public void onBindViewHolder(CommunityHolders.BaseHolder holder, int position) {
                if (position != 0) {
                    // The click listener is set again on every bind, carrying this post's type
                    // label into the PostClick event.
                    holder.onBind(_posts.get(position - 1));
                    PostV2 postV2 = _posts.get(position - 1);
                    final String declareType;
                    if (TextUtils.equals(postV2.getTopic(), "news")) {
                        declareType = "资讯";
                    } else if (TextUtils.equals(postV2.getTopic(), "train")) {
                        declareType = "培训";
                    } else if (TextUtils.equals(postV2.getTopic(), "live.playing") || TextUtils.equals(postV2.getTopic(), "live.preview")) {
                        declareType = "直播";
                    } else if (TextUtils.equals(postV2.getTopic(), "live.replay")) {
                        declareType = "视频";
                    } else {
                        declareType = "病例";
                    }
                    holder.setOnItemClickListener(new CommunityHolders.BaseHolder.OnItemClickListener() {
                        @Override
                        public void OnItemClick(PostV2 note) {

                            new EventBuilder("PostClick")
                                    .put("post_source", "发现首页")
                                    .put("post_type", declareType)
                                    .put("postID", String.valueOf(note.getId()))
                                    .put("post_name", note.getTitle())
                                    .postEvent();
                        }
                    });
                } else {
                    if (bannerRefresh) {
                        ((HeaderHolder) holder).onBind(_banners);
                        bannerRefresh = false;
                    }
                    if (channelRefresh) {
                        ((HeaderHolder) holder).onChannelRefresh();
                        channelRefresh = false;
                    }
                }
            }

            @Override
            public int getItemCount() {
                return _posts.size() + 1;
            }

            /**
             * Topics are checked in order: news, then any topic starting with live, then
             * videolive, train and followTags, else case. Example: live.replay gives TYPE_LIVE,
             * and a null or empty topic gives TYPE_CASE.
             */
            @Override
            public int getItemViewType(int position) {
                PostV2 post = null;
                if (position != 0) {
                    post = _posts.get(position - 1);
                }
                return position == 0 ? TYPE_HEADER : "news".equals(post.getTopic())
                        ? TYPE_NEWS : (!TextUtils.isEmpty(post.getTopic()) && post.getTopic().startsWith("live")
                        ? TYPE_LIVE : ("videolive".equals(post.getTopic())
                        ? TYPE_VIDEO : ("train".equals(post.getTopic())
                        ? TYPE_TRAIN : ("followTags".equals(post.getTopic())
                        ? TYPE_FOLLOW_TAGS : TYPE_CASE))));
            }
        }

        SupportAdapter _supportAdapter;

        HeaderHolder _headerHolder;

        CommunityTabFragment _fragment;

    }

    /**
     * Posts and banners kept across view recreation. It starts with one blank PostV2, so the list
     * has a row after the header before the first load.
     */
    public static class Data {
        List<PostV2> _posts = new ArrayList<>();
        List<Note> _banners = new ArrayList<>();

        Data() {
            // 添加一条假数据
            _posts.add(new PostV2());
        }
    }

    /**
     * When settings.getGuideType(20) is true, waits for _addWrap's layout and then shows a tip
     * with an arrow pointing at its on-screen rectangle. Otherwise it calls onDialogDismiss(20)
     * directly, which does nothing here.
     */
    public void showRelese() {
        Settings settings = Settings.getInstance(getContext());
        if (settings.getGuideType(20)) {

            // post runs after layout, so getLocationOnScreen, getWidth and getHeight give real
            // values instead of zeros.
            _addWrap.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> items = new ArrayList<>();

                    GrayBackgroundView.ShowItem _follow;

                    int[] xy = new int[2];
                    _addWrap.getLocationOnScreen(xy);

                    // Example: a view at screen position (900, 120) sized 120x96 gives the
                    // rectangle from (900, 120) to (1020, 216).
                    RectF r = new RectF(xy[0], xy[1], xy[0] + _addWrap.getWidth(), xy[1] + _addWrap.getHeight());
                    _follow = new GrayBackgroundView.ShowItem();
                    _follow.content = "试试分享一个您的临床病例, 收获同行们的点赞吧！";
                    _follow.dir = GrayBackgroundView.DIR.DOWN;
                    _follow.rectF = r;
                    items.add(_follow);
                    _floatingAlertDialog.showTips(20, items);
                }
            });

        } else {
            //首先触发一次dismiss方法
            onDialogDismiss(20);
        }
    }
}
