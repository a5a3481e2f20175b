/*
 * Shows a user's profile page. It reads a user from a JSON argument, fires three server requests
 * for the profile, the follow status and the counters, and fills the header, the text fields and a
 * four-page tab pager from the answers. onCreate parses the user and decides whether it is the
 * signed-in user, which hides the follow button and enables the right action view. onViewCreated
 * binds views, obtains the Data holder, builds the pages and starts the requests. onResume and
 * onPause attach and detach the fragment as the fetchers' view, and onData routes each answer by
 * which fetcher sent it.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.ImagePreviewActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.util.ValidateUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    public static final String ARG_JSON = "json";

    /**
     * There is one fetcher per kind of request, so onData can tell answers apart by comparing the
     * sender against each field; if they were one object, every reply would match the profile
     * branch first.
     */
    static class Data {
        final UserFetcher userFetcher;
        final UserFetcher userFollower;
        final UserFetcher userCounter;

        Data(Context context) {
            userFetcher = new UserFetcher(context);
            userFollower = new UserFetcher(context);
            userCounter = new UserFetcher(context);
        }
    }

    /**
     * Serializes the given user into the arguments under ARG_JSON, which onCreate parses back, and
     * opens this fragment through ContainerActivity with an empty string as the last argument.
     */
    public static Intent buildPickIntent(Context context,
                                         User user) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, user.toJsonString());
        return ContainerActivity.buildIntent(context, UserDetailFragment.class, bundle, "");
    }

    /**
     * Set in onViewCreated; onResume and onPause dereference it, which relies on onViewCreated
     * running before onResume.
     */
    Data _data;

    @Bind(R.id.header_view)
    ImageView _headerView;

    TextView _centerView;

    ImageView _rightView;
    @Bind(R.id.job)
    TextView _job;
    @Bind(R.id.zan)
    TextView _zan;
    @Bind(R.id.shoucang)
    TextView _shoucang;
    @Bind(R.id.desc)
    TextView _desc;
    @Bind(R.id.good_at)
    TextView _goodAt;
    @Bind(R.id.followup)
    TextView _followup;
    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;
    @Bind(R.id.tabLayout_indicator)
    TabLayout _tabLayoutIndicator;
    @Bind(R.id.view_pager)
    ViewPager _viewPager;

    private List<String> _titles = new ArrayList<>();

    /**
     * Starts as the user parsed from the arguments and is replaced when a profile answer arrives
     * with what equal to 1; the requests and the tab page arguments all use it.
     */
    User _user;

    /**
     * Set by the app bar offset listener: it ends up true only while the bar sits at offset 0.
     */
    boolean isPullDown = true;

    /**
     * Decided once in onCreate by comparing ids, before any view is built.
     */
    boolean isSelf = false;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView leftView = new ImageView(getContext());
        leftView.setImageResource(R.drawable.ic_back_blue);
        return leftView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("个人主页");
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        // Only the signed-in user's own page gets a right action view; for anyone else this
        // returns null.
        if (!isSelf) {
            return null;
        }
        _rightView = new ImageView(getContext());
        return _rightView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty JSON object when the argument is missing.
        String json = Utils.getArgumentString(this, ARG_JSON, "{}");
        _user = RestHelper.getInstanceByJSON(json, User.class);
        User user = Session.getInstance(getContext()).getCore().getUser();
        // Matching ids mark this as the signed-in user's own page, which later hides the follow
        // button and enables the right action view.
        if (_user.getId() == user.getId()) {
            isSelf = true;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the fragment is registered as the fetchers' view only while it
        // is resumed.
        _data.userFetcher.takeView(this);
        _data.userFollower.takeView(this);
        _data.userCounter.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.userFetcher.takeView(null);
        _data.userFollower.takeView(null);
        _data.userCounter.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_detail, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before the isSelf branch below, because that branch hides _followup.
        ButterKnife.bind(this, view);
        // Reuses a Data holder stored earlier if one exists; otherwise it creates one and stores
        // it for later restores.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }
        final View toolbar = view.findViewById(R.id.toolbar);
        final CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.toolbarCollapse);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.appBar);
        // Tracks whether the collapsing app bar is fully expanded: an offset of 0 leaves
        // isPullDown true, and any other offset sets it to false.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset <= toolbar.getHeight() - toolbarLayout.getHeight()) {
                    isPullDown = false;
                }
                if (verticalOffset == 0) {
                    isPullDown = true;
                } else {
                    isPullDown = false;
                }
            }
        });
        //隐藏
        if (isSelf) {
            // On the own page the follow button is removed from the layout; the four titles are
            // the same as in the other branch.
            _titles.add("最新发布");
            _titles.add("关注的标签");
            _titles.add("关注的人");
            _titles.add("粉丝");
            _followup.setVisibility(View.GONE);

        } else {
            _titles.add("最新发布");
            _titles.add("关注的标签");
            _titles.add("关注的人");
            _titles.add("粉丝");
        }
        // Page order must match _titles by index: posts, then labels, then two UserFollowFragment
        // instances that differ only in their type argument.
        final List<FragmentX> fragmentList = new ArrayList<>();
        fragmentList.add(new UserPostFragment());
        fragmentList.add(new UserLabelFragment());
        fragmentList.add(new UserFollowFragment());
        fragmentList.add(new UserFollowFragment());
        int count = 0;
        for (Fragment f : fragmentList) {
            Bundle bundle;
            // Reuses existing arguments if present so that earlier values are kept, then adds the
            // serialized user.
            if (f.getArguments() == null) {
                bundle = new Bundle();
                f.setArguments(bundle);
            } else {
                bundle = f.getArguments();
            }
            bundle.putString("user", _user.toJsonString());
            // count tracks the page index: page 2 gets type 0 and page 3 gets type 1, while pages
            // 0 and 1 get no type.
            if (count == 2) {
                bundle.putInt("type", 0);
            } else if (count == 3) {
                bundle.putInt("type", 1);
            }
            count++;
        }

        // getCount follows fragmentList while getPageTitle indexes _titles with the same position,
        // so _titles needs at least that many entries in the same order.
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
                return _titles.get(position);
            }
        });

        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both tab layouts follow the same pager, so selecting a tab in either one moves the
        // pager, and both show the same titles.
        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        _tabLayout.setupWithViewPager(_viewPager);
        _tabLayoutIndicator.setTabMode(TabLayout.MODE_FIXED);
        _tabLayoutIndicator.setupWithViewPager(_viewPager);
        // Shows the loading state before the three requests; the profile answer in onData ends it
        // with loadingOk or loadFail.
        loading();
        // The follow-status query is sent here, and again after each profile answer.
        _data.userFetcher.get(_user.getId() + "");
        _data.userFollower.isFollows(String.valueOf(_user.getId()), "~");
        _data.userCounter.getCounter(_user.getId());
    }


    /**
     * Fills the header image, title, job line, description and skills from _user, and shows the
     * verification badge beside the nickname for certified users; it is called after each non-null
     * profile answer.
     */
    void updateView() {


        // Disk caching is turned off, so the avatar is fetched again on each load; the gender
        // drawable shows until it arrives.
        Glide.with(getContext())
                .load(_user.getHeaderUrl(getContext()))
                .centerCrop()
                .placeholder(Tools.getGenderRes(_user.getGender()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(_headerView);

        _centerView.setText(_user.getNickname());

        StringBuilder sb = new StringBuilder("");
        // For example, organization "A" and job "B" give "A B", while an empty organization gives
        // just "B" because the space is added only after existing text; an uncertified user gets a
        // fixed label instead.
        if (ValidateUtil.isCertification(_user)) {

            if (!TextUtils.isEmpty(_user.getOrganization())) {

                sb.append(_user.getOrganization());
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" ");
            }
            if (!TextUtils.isEmpty(_user.getJob())) {

                sb.append(_user.getJob());
            }
        } else {
            sb.append("未认证");
        }

        _job.setText(sb.toString());

        // An empty or null introduction, or empty or null skills, fall back to a fixed placeholder
        // text.
        _desc.setText(_user.getIntroduction());
        if (TextUtils.isEmpty(_user.getIntroduction())) {

            _desc.setText("暂无");
        }
        _goodAt.setText(_user.getSkills());
        if (TextUtils.isEmpty(_user.getSkills())) {

            _goodAt.setText("暂无");
        }
        //认证用户在昵称右侧显示认证标志
        if (ValidateUtil.isCertification(_user)) {
            // setCompoundDrawables draws nothing without bounds, so the bounds are set from the
            // drawable's minimum size; the else branch clears any badge left from an earlier call.
            _centerView.setCompoundDrawablePadding(DimenUtils.dip2px(context, 6));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_gerenzhuye_renzhen);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            _centerView.setCompoundDrawables(null, null, drawable, null);
        } else {
            _centerView.setCompoundDrawables(null, null, null, null);
        }
    }


    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Answers are routed by which fetcher sent them, compared by identity. The profile fetcher
        // also carries the follow and unfollow replies from onFollowClicked, and any non-null
        // reply re-queries follow status, so the button refreshes after a tap.
        if (fetcher == _data.userFetcher) {
            if (data.data != null) {
                // Only what equal to 1 carries a new User; other non-null replies keep the current
                // user but still refresh the view.
                if (data.what == 1) {
                    _user = (User)data.data;
                }
                _data.userFollower.isFollows(String.valueOf(_user.getId()), "~");
                updateView();
                loadingOk();
            } else {
                loadFail();
            }
        } else if (fetcher == _data.userFollower) {
            // Only the exact string "true" counts as followed; null or any other value shows the
            // not-followed state.
            if ("true".equals(data.data)) {
                this._isFollow = true;
                _followup.setText("已关注");
                _followup.setTextColor(getResources().getColor(R.color.main_white));
                _followup.setBackgroundResource(R.drawable.bg_blue_1);
            } else {
                this._isFollow = false;
                _followup.setText("+关注");
                _followup.setTextColor(getResources().getColor(R.color.main_blue));
                _followup.setBackgroundResource(R.drawable.bg_blue_0);
            }
        } else if (fetcher == _data.userCounter) {
            if (data.data != null) {
                try {
                    // The counter reply is read as JSON text; a parse error or a missing key
                    // leaves the previous counts in place.
                    JSONObject object = new JSONObject(data.data.toString());
                    _zan.setText(object.getString("postLikeGot"));//被赞
                    _shoucang.setText(object.getString("postFavGot"));//收藏
                } catch (JSONException e) {

                }
            }
        }
    }

    /**
     * Saved and restored by the generated Icepick class; onFollowClicked reads it to choose
     * between unfollow and follow.
     */
    @State
    boolean _isFollow = false;

    @OnClick(R.id.followup)
    void onFollowClicked() {
        if (this._isFollow) {
            // Uses the flag from the latest follow-status answer; it is not changed here.
            _data.userFetcher.deleteFollows(String.valueOf(_user.getId()), "~");
        } else
            _data.userFetcher.follows(_user.getId(), "~");
    }


    @OnClick(R.id.header_view)
    void onHeaderViewClicked() {
        // Opens the preview only when there is a header URL, passing a one-image list with the
        // full-size avatar and the header URL as thumbnail, starting at index 0.
        if (!TextUtils.isEmpty(_user.getHeaderUrl(getContext()))) {
            List<Imaging> imagings = new ArrayList<>();
            Imaging imaging = new Imaging();
            imaging.setFullImageUrl(_user.getAvatar().getFullSizeUrl());
            imaging.setThumbnailUrl(_user.getHeaderUrl(getContext()));
            imagings.add(imaging);
            Intent intent = ImagePreviewActivity.buildIntent(getContext(),
                    imagings,
                    0,
                    getContentView(),
                    new Appointment(),
                    Tools.getGenderRes(_user.getGender()), false);
            startActivity(intent);
        }
    }
}
