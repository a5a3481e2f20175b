/*
 * Shows one user's profile page: avatar, counters, a foldable info block, medal badges and a paged
 * list of that user's posts. onCreate parses the user from the JSON argument and compares its id
 * with the session user to set isSelf. onViewCreated binds the views, wires the clicks and list,
 * then asks UserPresenter for the message list, the full user and the medals. The presenter
 * answers through the UserView callbacks, which fill the views. The fields _user, _postList,
 * index, hasMore and medals are shared between those callbacks and the click handlers.
 */
package cn.zenrorel.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.community.view.CommunityAdapters;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.StatusBarTool;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.TransparentRecycleViewDivider;
import cn.zenrorel.core.widget.WrapLinearLayout;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.UserMessage;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.mvp.presenter.user.UserPresenter;
import cn.zenrorel.service.mvp.view.user.UserView;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/community/UserDetail2Fragment")
public class UserDetail2Fragment extends FragmentX implements UserView {

    /**
     * Bundle key under which the displayed user travels as a JSON string.
     */
    public static final String ARG_JSON = "json";

    /**
     * Serializes profile into the bundle under ARG_JSON and builds an intent that hosts this
     * fragment in ContainerActivity, passing an empty string as the last argument.
     */
    public static Intent buildPickIntent(Context context, User profile) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, profile.toJsonString());
        return ContainerActivity.buildIntent(context, UserDetail2Fragment.class, bundle, "");
    }

    /**
     * Starts as the user parsed from the arguments and is replaced by each getUserFull result, so
     * follow flags and ids always come from the latest fetch.
     */
    User _user;
    /**
     * True when the shown user is the logged-in user; it hides the follow controls, shows the edit
     * button and skips updateFollow.
     */
    boolean isSelf = false;
    TextView tv_nickname, tv_certification, tv_like, tv_follow, tv_sms, tv_follows, tv_followers;
    ImageView iv_head;
    TextView office, tv_personal_profile, tv_good_at, tv_edit, tv_expand1, tv_expand2;
    CompoundedLoadRecyclerView compounded_list;
    UserPresenter mUserPresenter;
    private CommunityAdapters.MixAdapter mAdapter;
    /**
     * The same list instance is handed to MixAdapter, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list here would detach it from the adapter.
     */
    private List<PostV2> _postList = new ArrayList<PostV2>();
    /**
     * Page counter for load-more; it is pre-incremented before each request, so the first
     * load-more asks for page 1.
     */
    private int index = 0;
    /**
     * Set by getUserMessage and getPosts; when false, load-more ends at once with the no-more
     * message instead of requesting.
     */
    private boolean hasMore;
    ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty JSON object when the argument is missing, so parsing still gets a
        // JSON object.
        String json = Utils.getArgumentString(this, ARG_JSON, "{}");
        _user = (User) RestHelper.getInstanceByJSON(json, User.class);
        User curUser = Session.getInstance(getContext()).getCore().getUser();
        // Owner check that decides isSelf; it runs once here, while updateHeaderImage repeats the
        // same comparison itself.
        if (_user.getId() == curUser.getId()) {
            isSelf = true;
        }
        // The presenter gets this fragment as its UserView, and every request result comes back
        // through the overridden callbacks below.
        mUserPresenter = new UserPresenter(this);
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_white);
        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters declared on the layout's root element
        // are not applied against a container.
        View view = inflater.inflate(R.layout.user_detail3, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        invisibleTopLine();
        StatusBarTool.setTranslucentStatus(this.getActivity(), false);
        appBar = view.findViewById(R.id.appBar);
        compounded_list = (CompoundedLoadRecyclerView) view.findViewById(R.id.compounded_list);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_certification = (TextView) view.findViewById(R.id.tv_certification);
        tv_like = (TextView) view.findViewById(R.id.tv_like);
        tv_follow = (TextView) view.findViewById(R.id.tv_follow);
        tv_sms = (TextView) view.findViewById(R.id.tv_sms);
        tv_follows = (TextView) view.findViewById(R.id.tv_follows);
        tv_followers = (TextView) view.findViewById(R.id.tv_followers);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        office = (TextView) view.findViewById(R.id.office);
        line = view.findViewById(R.id.line_office);
        tv_personal_profile = view.findViewById(R.id.introduction);
        tv_good_at = view.findViewById(R.id.tv_good_at);
        tv_edit = view.findViewById(R.id.tv_edit);
        tv_expand1 = (TextView) view.findViewById(R.id.tv_expand1);
        tv_expand2 = (TextView) view.findViewById(R.id.tv_expand2);
        education = view.findViewById(R.id.education);
        back = view.findViewById(R.id.back);
        yinzi = view.findViewById(R.id.yinzi);
        work = view.findViewById(R.id.work);
        fans = view.findViewById(R.id.fans);
        fansImage = view.findViewById(R.id.fans_img);
        workImage = view.findViewById(R.id.work_img);
        mFollowWrap = view.findViewById(R.id.follow_wrap);
        infoExpand = view.findViewById(R.id.info_expand);
        mToolbar = view.findViewById(R.id.toolbar);
        mTopTitle = view.findViewById(R.id.top_title);
        mAppBar = view.findViewById(R.id.appBar);
        mCollapsing = view.findViewById(R.id.collapsing);
        mRlContent = view.findViewById(R.id.rl_content);
        mRlSms = view.findViewById(R.id.rv_sms);
        mGoodAtTags = view.findViewById(R.id.tags);
        mExpandWarp = view.findViewById(R.id.expand_warp);
        // Must run after all findViewById calls above, because initToolBar and initView use
        // mToolbar, mAppBar, mCollapsing, mTopTitle and mRlContent.
        initToolBar();
        initView();
        // Built once here, so showPop only has to position and show the existing window.
        buildPopuWindow();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_follows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFollowsClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFollowersClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFollowClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_expand1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExpand1Click();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_expand2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExpand2Click();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The influence badge opens the dialog for the "content" medal level and passes that
        // medal, so showDialog swaps in its fixed description.
        yinzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(getLevel("content"), getMedal("content", medals));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Fans and work badges pass no medal, so their dialogs show the level's own description.
        fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(getLevel("fans"), null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(getLevel("work"), null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Toggles the whole info block: when folded, all three limits are lifted and the arrow
        // points up; otherwise initExpendableInfo restores the folded limits.
        infoExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFolded()) {
                    tv_personal_profile.setMaxLines(Integer.MAX_VALUE);
                    education.setMaxLines(Integer.MAX_VALUE);
                    mGoodAtTags.setShowLineNum(Integer.MAX_VALUE);
                    infoExpand.setImageResource(R.drawable.up_arrow_gray);
                } else {
                    initExpendableInfo();
                    infoExpand.setImageResource(R.drawable.down_arrow_gray);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        updateHeaderImage();

        // Starts folded; the tags below must be set before any expand click, because the handlers
        // cast them straight to boolean.
        initExpendableInfo();
        tv_expand1.setTag(false);
        tv_expand2.setTag(false);

        _actionBar.setBackgroundResource(R.drawable.shape_bg_common_gradient);
        if (isSelf) {
            mFollowWrap.setVisibility(View.GONE);
        } else {
            tv_edit.setVisibility(View.GONE);
        }
        // Paging here goes only through load-more; pull-to-refresh is off.
        compounded_list.setPullToRefreshEnabled(false);
        RecyclerView recyclerView = compounded_list.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new TransparentRecycleViewDivider(DimenUtils.dip2px(context, 1)));

        mAdapter = new CommunityAdapters.MixAdapter(this, _postList, true);
        recyclerView.setAdapter(mAdapter);
        // With more data, the next page is requested by pre-incrementing index; the result arrives
        // in getPosts.
        compounded_list.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (hasMore) {
                    mUserPresenter.getPostByUser(_user.getId(), ++index);
                } else {
                    compounded_list.completeLoadMore(false, "没有更多");
                }
            }
        });
        // Three independent requests; their results fill the list, the profile and the badges
        // through getUserMessage, getUserFull and getMedalList.
        mUserPresenter.getUserMessage(_user.getId());
        mUserPresenter.getUserFull(_user.getId());
        mUserPresenter.getMedalList(_user.getId());


        // The listener is never removed, so the arrow's visibility is recomputed on every layout
        // pass, including after the fetched texts and tags arrive.
        ViewTreeObserver vto1 = mExpandWarp.getViewTreeObserver();
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // show the expand arrow only when some info overflows its folded size
                boolean opendable;
                // Approximates overflow by comparing the text's one-line pixel width with twice
                // the view width: a 500px-wide view whose text measures 1100px counts as over two
                // lines. Education is compared with one width, and tags with one row.
                opendable = (int) tv_personal_profile.getPaint().measureText(tv_personal_profile.getText().toString()) > tv_personal_profile.getWidth() * 2;
                opendable = opendable || (int) education.getPaint().measureText(education.getText().toString()) > education.getWidth();
                opendable = opendable || mGoodAtTags.getAllLines() > 1;

                if(opendable) {
                    infoExpand.setVisibility(View.VISIBLE);
                } else {
                    infoExpand.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * On KitKat and later, makes the status bar transparent, pads the toolbar's top by the status
     * bar height, and grows it to 45dp plus that height so its content sits below the bar. Any
     * exception is printed and the toolbar keeps its default setup.
     */
    protected void initToolBar() {
        try {
            if (mToolbar != null) {
                int statusBarHeight = StatusBarTool.getStatusBarHeight(getContext());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    StatusBarTool.setStatusBarTransparent(getActivity());
                    mToolbar.setPadding(0, statusBarHeight, 0, 0);
                    mToolbar.getLayoutParams().height = StatusBarTool.dpToPx(45) + statusBarHeight;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no level was found. For the content medal, a fixed text explaining how the
     * influence score is computed replaces the level's description before it is passed to
     * ContentDialogFragment under "ARG_DESC".
     */
    private void showDialog(Medal.Level level, Medal medal) {

        if (level == null) {
            return;
        }

        ContentDialogFragment contentDialogFragment = new ContentDialogFragment();
        Bundle bundle = new Bundle();
        String desc = level.getDesc();
        if (medal != null && medal.getType().equals("content")) {
            desc = "影响因子由发帖数量、帖子讨论热度、点赞、转发多维度计算得出，发帖数量越多，影响力越大，分数越高。";
        }
        bundle.putString("ARG_DESC", desc);
        contentDialogFragment.setArguments(bundle);
        contentDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Looks up the medal of the given type in medals and asks it for the level at the medal's own
     * level index; it returns null when no medal of that type exists.
     */
    private Medal.Level getLevel(String type) {
        Medal medal = getMedal(type, medals);
        if (medal != null) {
            return medal.getCurrentLevel(medal.getLevelIndex());
        }
        return null;
    }

    RelativeLayout mRlContent;
    RelativeLayout mRlSms;
    RecyclerView mRecyclerView;
    PopupWindow mPopupWindow;
    View cert, fans, work;
    TextView education, yinzi;
    ImageView certImage, fansImage, workImage;
    /**
     * Drives the collapse effect: as the app bar scrolls, the top title fades in while the header
     * content and avatar fade out, and the toolbar switches style past a threshold.
     */
    private void initView() {
        mTopTitle.setAlpha(0);
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fraction is the scrolled distance over the collapsing layout's height: with
                // height 600 and offset -150, abs is 150 and fraction 0.25, giving title alpha
                // 0.25 and content and avatar alpha 0.75.
                int heightPX = mCollapsing.getHeight();
                int abs = -verticalOffset;
                if (abs < heightPX) {
                    float fraction = Float.valueOf(abs) / Float.valueOf(heightPX);
                    mTopTitle.setAlpha(fraction);
                    mRlContent.setAlpha(1 - fraction);
                    iv_head.setAlpha(1 - fraction);
                    // The threshold is the toolbar height set in initToolBar, status bar plus
                    // 45dp. Past it, a black back icon sits on a white toolbar with alpha
                    // fraction*255, so fraction 0.5 gives 127.
                    if (abs > StatusBarTool.getStatusBarHeight(getContext()) + StatusBarTool.dpToPx(45)) {
                        back.setAlpha(fraction);
                        back.setImageResource(R.drawable.ic_back_black);
                        mToolbar.setBackgroundColor(getResources().getColor(R.color.main_white));
                        mToolbar.getBackground().setAlpha((int) (fraction * 255));
                    } else {
                        // Below the threshold the toolbar is transparent and the light back icon
                        // fades as the header scrolls away.
                        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                        mToolbar.getBackground().setAlpha((int) (255 - fraction * 255));
                        back.setAlpha(1 - fraction);
                        back.setImageResource(R.drawable.use_detail_back);
                    }
                } else {
                    // Fully collapsed: title, toolbar background and back icon are fully opaque,
                    // while the header content and avatar are hidden by alpha 0.
                    mTopTitle.setAlpha(1);
                    mToolbar.getBackground().setAlpha(255);
                    back.setAlpha(1);
                    mRlContent.setAlpha(0);
                    iv_head.setAlpha(0);
                }
            }
        });
    }

    TextView mTopTitle;
    LinearLayout mExpandWarp;
    WrapLinearLayout mGoodAtTags;
    View mFollowWrap;
    AppBarLayout appBar;
    Toolbar mToolbar;
    AppBarLayout mAppBar;
    CollapsingToolbarLayout mCollapsing;
    View line;
    ImageView infoExpand;

    /**
     * For the logged-in user, the session's header thumbnail is used when present and otherwise
     * the user's own header URL; other users always use their header URL. Disk caching is off in
     * both cases, so a changed avatar is not served from a stale disk copy.
     */
    void updateHeaderImage() {
        if (_user.getId() == Session.getInstance(context).getCore().getUser().getId()) {
            HeaderUrlBean beam = Session.getInstance(context).getHeaderUrl();
            String thumbUrl = beam != null && !TextUtils.isEmpty(beam.getThumbnailUrl()) ? beam.getThumbnailUrl() : _user.getHeaderUrl(getContext());
            Glide.with(getActivity()).load(thumbUrl).dontAnimate().placeholder(Tools.getGenderRes(_user.getGender()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_head);
        } else {
            Glide.with(context).load(_user.getHeaderUrl(getContext())).centerCrop().dontAnimate()
                    .placeholder(Tools.getGenderRes(_user.getGender())).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv_head);
        }
    }

    @Override
    public void getPosts(List<PostV2> data, boolean hasMore) {
        this.hasMore = hasMore;
       _postList.addAll(data);
        setItemNoFollow(_postList);
        mAdapter.notifyDataSetChanged();
        compounded_list.completeLoadMore(false, "获取完成");
    }

    @Override
    public void getUserMessage(UserMessage data) {
        if (ListUtils.isEmpty(data.items)) {
            compounded_list.showErrorView(R.drawable.ic_no_data, "暂无数据");
        } else {
            hasMore = data.hasMore;
            compounded_list.hideErrorView();
            _postList.clear();
            _postList.addAll(data.items);
            setItemNoFollow(_postList);
            mAdapter.notifyDataSetChanged();
        }
        // An empty key means each counter shows just its value plus a trailing space, in bold grey
        // at the given dp size.
        tv_like.setText(textFormat(data.mUserCounter.postLikeGot + "", "", 14));
        tv_follows.setText(textFormat(data.follows + "", "", 16));
        tv_followers.setText(textFormat(data.followers + "", "", 16));
    }

    /**
     * Separators are tried in this order: full-width comma, "、", ASCII comma. Only the first one
     * present is used, so "A、B,C" gives ["A", "B,C"]. A value with no separator is one skill, and
     * returns a one-element list.
     */
    List getSkills(User user) {
        String skill = user.getSkills();
        if(TextUtils.isEmpty(skill)) {
            // Empty or null skills give null, which setLayoutSkills treats like an empty list by
            // clearing the tags.
            return null;
        }
        // Each split runs before its contains check, but its result is only returned when that
        // separator is actually present.
        List target = Arrays.asList(skill.split("，"));
        if(skill.contains("，")) {
            return target;
        }
        target = Arrays.asList(skill.split("、"));
        if(skill.contains("、")) {
            return target;
        }
        target = Arrays.asList(skill.split(","));
        if(skill.contains(",")) {
            return target;
        }
        return Arrays.asList(skill);
    }

    /**
     * Fills the profile area from a user object. It is called with fetched data and, after
     * editing, with the session user.
     */
    void updatePersonInfo(User dat) {
        if (TextUtils.isEmpty(dat.getIntroduction())) {
            tv_personal_profile.setText("个人简介：");
        } else {
            String str = "个人简介：" + dat.getIntroduction();
            // Only the first four characters, the label without its colon, are made bold by
            // getInfoSpan.
            SpannableString spannableString = getInfoSpan(str);
            tv_personal_profile.setText(spannableString);
        }
        // Joins the non-empty education fields with " | " and skips the empty ones, so fields A,
        // empty and C give "A | C".
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(dat.getEducBkg())) {
            buffer.append(dat.getEducBkg());
        }
        if (!TextUtils.isEmpty(dat.getEducBkg2())) {
            if (TextUtils.isEmpty(buffer.toString())) {
                buffer.append(dat.getEducBkg2());
            } else {
                buffer.append(" | " + dat.getEducBkg2());
            }
        }
        if (!TextUtils.isEmpty(dat.getEducBkg3())) {
            if (TextUtils.isEmpty(buffer.toString())) {
                buffer.append(dat.getEducBkg3());
            } else {
                buffer.append(" | " + dat.getEducBkg3());
            }
        }
        if (TextUtils.isEmpty(buffer.toString())) {
            education.setText("教育背景：");
        } else {
            String str = "教育背景：" + buffer.toString();
            SpannableString spannableString = getInfoSpan(str);
            education.setText(spannableString);
        }
        tv_nickname.setText(dat.getNickname());
        if (ValidateUtil.isCertification(dat)) {
            tv_certification.setText("已认证");
            tv_certification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_idened, 0, 0, 0);
        } else {
            tv_certification.setText("未认证");
            tv_certification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uniden, 0, 0, 0);
        }
        StringBuilder stringBuilder = new StringBuilder("");
        if (!TextUtils.isEmpty(dat.getOrganization())) {
            stringBuilder.append(dat.getOrganization());
        }
        // The office divider is shown only when there is organization text beside it.
        office.setText(stringBuilder.toString());
        if(TextUtils.isEmpty(stringBuilder.toString())) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        if (!isSelf) {
            updateFollow();
        }

        // Rebuilds the skill tags, split by getSkills, inside the wrapping layout.
        setLayoutSkills(mGoodAtTags, getSkills(dat));
        mTopTitle.setText(dat.getNickname());
    }

    /**
     * Folded limits: two lines for the profile, one for education and one row of tags. isFolded
     * and the arrow check rely on these same numbers.
     */
    protected void initExpendableInfo() {
        tv_personal_profile.setMaxLines(2);
        tv_personal_profile.setEllipsize(TextUtils.TruncateAt.END);
        education.setMaxLines(1);
        education.setEllipsize(TextUtils.TruncateAt.END);
        mGoodAtTags.setShowLineNum(1);
    }

    /**
     * Folded means every part is within its folded limit; if any part shows more, the block counts
     * as expanded and the next click folds it.
     */
    boolean isFolded() {
        return tv_personal_profile.getLineCount() <= 2 &&
                education.getLineCount() <= 1 &&
                mGoodAtTags.getShowLineNum() <= 1;
    }

    /**
     * Clears the per-post follow flag on every item; it is reapplied to the whole list after each
     * change, so new items are covered too.
     */
    private void setItemNoFollow(List<PostV2> itemList) {
        for (PostV2 item : itemList) {
            item.showFollowButton = false;
        }
    }

    /**
     * Null until getMedalList runs, and set to an empty list when that response is null; the badge
     * click handlers search it.
     */
    List<Medal> medals;

    /**
     * Assumes the string has at least four characters, which holds because both callers prefix a
     * five-character label.
     */
    private SpannableString getInfoSpan(String str) {
        SpannableString spannableString = new SpannableString(str);
        StyleSpan span2 = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(span2, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;

    }

    /**
     * Removes old tags first, so repeated profile updates do not stack duplicates. Each skill
     * becomes a bold, single-line, ellipsized blue chip with 12dp by 5dp padding.
     */
    void setLayoutSkills(WrapLinearLayout layout, List<String> list) {
        layout.removeAllViews();
        if(ListUtils.isEmpty(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String skill = list.get(i);
            TextView skillT = new TextView(context);
            skillT.setText(skill);
            skillT.setTextSize(12);
            skillT.setGravity(Gravity.CENTER_VERTICAL);
            skillT.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            skillT.setTextColor(context.getResources().getColor(R.color.main_blue));
            skillT.setEllipsize(TextUtils.TruncateAt.END);
            skillT.setSingleLine(true);
            skillT.setPadding(DimenUtils.dip2px(getContext(), 12), DimenUtils.dip2px(getContext(), 5),
                    DimenUtils.dip2px(getContext(), 12), DimenUtils.dip2px(getContext(), 5));
            skillT.setBackgroundResource(R.drawable.frame_user_detail_skills);
            layout.addView(skillT);
        }
    }

    @Override
    public void followSuccess() {
        String str = _user.isFollowedByCurUser || _user.isMutualFollowed ? "取消关注成功" : "关注成功";
        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
        mUserPresenter.getUserFull(_user.getId());
    }

    @Override
    public void getUserFull(User data) {
        _user = data;
        if (!isSelf) {
            updateFollow();
        }
        updatePersonInfo(data);
    }

    @Override
    public void getMedalList(ResponseData<PageWrap<Medal>> data) {
        if (data != null) {
            medals = data.getData().items;
            if (!ListUtils.isEmpty(medals)) {
                Medal work = getMedal("work", medals);
                Medal content = getMedal("content", medals);
                getMedal("cert", medals);
                Medal fans = getMedal("fans", medals);
                if (content != null && content.isOwnEnable()) {
                    yinzi.setVisibility(View.VISIBLE);
                    // The influence badge shows the medal's numeric mark value as text.
                    yinzi.setText(content.getMarkValue() + "");
                } else {
                    yinzi.setVisibility(View.GONE);
                }
                if (fans != null && fans.isOwnEnable()) {
                    // A throwaway Level is built only to resolve the badge drawable for the
                    // medal's current level index.
                    Medal.Level level = new Medal.Level();
                    level.setType("fans");
                    level.setOwnEnable(true);
                    level.setPosIndex(fans.getLevelIndex());
                    this.fans.setVisibility(View.VISIBLE);
                    fansImage.setImageResource(level.getDrawableId("fans"));
                } else {
                    this.fans.setVisibility(View.GONE);
                }
                if (work != null && work.isOwnEnable()) {
                    Medal.Level level = new Medal.Level();
                    level.setType("work");
                    level.setOwnEnable(true);
                    level.setPosIndex(work.getLevelIndex());
                    this.work.setVisibility(View.VISIBLE);
                    workImage.setImageResource(level.getDrawableId("work"));
                } else {
                    this.work.setVisibility(View.GONE);
                }

            }
        } else {
            medals = new ArrayList<>();
        }

    }

    /**
     * Returns the first medal whose type equals the given string, or null if none matches.
     */
    private Medal getMedal(String type, List<Medal> medals) {
        for (Medal medal : medals) {
            if (medal.getType().equals(type)) {
                return medal;
            }
        }
        return null;
    }

    /**
     * Mutual follow takes precedence over a one-way follow; both use the muted followed style,
     * while the unfollowed state gets white text and no icon.
     */
    private void updateFollow() {
        if (_user.isMutualFollowed) {
            tv_follow.setText("互相关注");
            tv_follow.setTextColor(getContext().getResources().getColor(R.color.color_9397a2));
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mutual_follow_big, 0, 0, 0);
            tv_follow.setBackgroundResource(R.drawable.shape_user_detail_followed);
        } else if (_user.isFollowedByCurUser) {
            tv_follow.setText("已关注");
            tv_follow.setTextColor(getContext().getResources().getColor(R.color.color_9397a2));
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_followed_gray, 0, 0, 0);
            tv_follow.setBackgroundResource(R.drawable.shape_user_detail_followed);
        } else {
            tv_follow.setText("+ 关注");
            tv_follow.setBackgroundResource(R.drawable.shape_user_detail_follow);
            tv_follow.setTextColor(0xFFFFFFFF);
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Drops the popup directly below the message row, aligned by Gravity.BOTTOM.
     */
    private void showPop() {
        int[] location = new int[2];
        mRlSms.getLocationOnScreen(location);
        Log.e("location", location + " " + mRlSms.getHeight());
        mPopupWindow.showAsDropDown(mRlSms, 0, 0, Gravity.BOTTOM);
    }

    /**
     * Uses the default grey for the value.
     */
    private CharSequence textFormat(String val, String key, int size) {
        return textFormat(val, key, "#666a73", size);
    }

    /**
     * Only the value is styled with color, size in dp (the true flag) and bold; a space and then
     * the unstyled key follow it.
     */
    private CharSequence textFormat(String val, String key, String colorStr, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString keyValue = new SpannableString(val);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(colorStr));
        keyValue.setSpan(colorSpan, 0, keyValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        keyValue.setSpan(sizeSpan, 0, keyValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        keyValue.setSpan(styleSpan, 0, keyValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(keyValue);
        builder.append(" ");
        builder.append(key);
        return builder;
    }

    /**
     * A single text item, "删除", in a popup sized to its content. The transparent background, focus
     * and outside-touch settings let a tap elsewhere dismiss it.
     */
    void buildPopuWindow() {
        mPopupWindow = new PopupWindow(getContext());
        TextView pop_delete = new TextView(getContext());
        pop_delete.setText("删除");
        pop_delete.setBackgroundResource(R.drawable.bg_write_2);
        pop_delete.setPadding(DimenUtils.dip2px(getContext(), 12), DimenUtils.dip2px(getContext(), 8),
                DimenUtils.dip2px(getContext(), 32), DimenUtils.dip2px(getContext(), 8));
        pop_delete.setTextSize(12);
        pop_delete.setTextColor(getResources().getColor(R.color.color_9397a2));
        mPopupWindow.setContentView(pop_delete);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    // 查看头像
    void onHeadClick() {
        // Opens the avatar viewer only when there is a header URL to show.
        if (!TextUtils.isEmpty(_user.getHeaderUrl(getContext()))) {
            FragmentHelpProfile.startIdentityDemonFragment(_user.getHeaderUrl(getContext()));
        }
    }

    // 关注列表
    void onFollowsClick() {
        // List type 0 opens the users this user follows; type 1, below, opens their followers.
        FragmentHelpProfile.startUserFollowFragment(_user, 0);
    }

    // 粉丝列表
    void onFollowersClick() {
        FragmentHelpProfile.startUserFollowFragment(_user, 1);
    }

    // 编辑按钮
    void onEditClicked() {
        // Opens the profile editor for a result, so onActivityResult can refresh the page when it
        // returns.
        FragmentHelpProfile.startProfilePersonInfoFragment(this, true, REQUEST_CODE_PROFILE);
    }

    // 关注按钮
    void onFollowClicked() {
        // The first argument is true when the current user already follows, whether one-way or
        // mutual, which makes the request an unfollow; followSuccess handles the reply.
        mUserPresenter.deleteOrFollows(_user.isMutualFollowed || _user.isFollowedByCurUser, _user.getId());
    }

    // 展开
    void onExpand1Click() {
        // The tag holds the expanded state: expanded goes back to 1 line, collapsed opens to at
        // most 10 lines. The label and tag are then flipped to match.
        boolean expand = (boolean) tv_expand1.getTag();
        tv_personal_profile.setMaxLines(expand ? 1 : 10);
        tv_expand1.setText(expand ? "展开" : "收起");
        tv_expand1.setTag(!expand);
    }

    void onExpand2Click() {
        boolean expand = (boolean) tv_expand2.getTag();
        tv_good_at.setMaxLines(expand ? 1 : 10);
        tv_expand2.setText(expand ? "展开" : "收起");
        tv_expand2.setTag(!expand);
    }

    /**
     * Request code for the profile editor, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_PROFILE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PROFILE:
                    updatePersonInfo(Session.getInstance(context).getCore().getUser());
                    updateHeaderImage();
                    break;
            }
        }
    }

    @Override
    protected void updateStarBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(false);
        tintManager.setNavigationBarTintEnabled(false);
    }
}
