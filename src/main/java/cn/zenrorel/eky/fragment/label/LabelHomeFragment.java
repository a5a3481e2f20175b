/*
 * Shows one post label as a screen: a header row with the label's image, name, counts and follow
 * button, then a paged list of the label's posts. The fragment's PostLabelFetcher requests pages
 * of posts and, when asked, the label itself. Its replies arrive in onData, and the fragment is
 * the fetcher's view only between onResume and onPause. Pull-to-refresh restarts at page 0, and
 * scrolling to the bottom requests the page held in _pageIndex. The header holder has its own
 * fetcher for follow and unfollow, and after a successful toggle it asks the fragment's fetcher to
 * reload the label.
 */
package cn.zenrorel.eky.fragment.label;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.common.fetcher.PostLabelFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.view.community.CommunityHolders;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.widget.CustomToggleButton;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class LabelHomeFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument keys: buildPickIntent writes the label JSON and the follow-reload flag under these
     * keys, and onCreate reads them back.
     */
    private static String POST_LABEL = "post_label";
    private static String LOAD_FOLLOW = "load_follow";

    /**
     * Posts in display order, holding all pages loaded so far; adapter position p shows entry p -
     * 1 because position 0 is the header.
     */
    private ArrayList<PostV2> _postList = new ArrayList<>();
    private static final int PAGE_SIZE = 10;
    /**
     * The page to request. It is reset to 0 on pull-to-refresh and then set to the page after the
     * page index of each response.
     */
    private int _pageIndex;
    /**
     * The label being shown. onCreate parses it from the arguments, and a successful what 4 reply
     * with a non-null item replaces it.
     */
    private Item _postLabel;
    private PostLabelFetcher _postLabelFetcher;
    /**
     * When true, every page reply (what 2) is followed by a getFollows request for the label,
     * which refreshes the header's data.
     */
    private boolean needLoadFollow;

    private MixAdapter _mixAdapter;

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    private RecyclerView _recyclerView;
    private CustomToggleButton _customToggleButton;
    private TextView _accountStatus;

    @Override  @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);

        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override protected View addActionBarCenterView() {

        TextView title = new TextView(getContext());

        title.setText("标签");
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));

        return title;
    }

    /**
     * The inflated layout is used only to reach the toggle button and the status text; the method
     * returns null, not the layout.
     */
    @Override protected View addActionNoCareRightView() {

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bar_conversation_status, null);

        _customToggleButton = (CustomToggleButton) contentView.findViewById(R.id.toggle_button);
        _accountStatus = (TextView) contentView.findViewById(R.id.tv_status_text);

        return null;
    }


    /**
     * The back arrow runs the base handling first and then closes the hosting activity.
     */
    @Override public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    /**
     * Uses needLoadFollow = true, so the label is reloaded after each page reply.
     */
    public static Intent buildPickIntent(Context context, Item label) {
        return buildPickIntent(context, label, true);
    }

    /**
     * The label travels as its JSON string under POST_LABEL and the flag under LOAD_FOLLOW; the
     * intent opens this fragment inside ContainerActivity.
     */
    public static Intent buildPickIntent(Context context, Item label, boolean needLoadFollow) {

        Bundle bundle = new Bundle();
        bundle.putString(POST_LABEL, label.toJsonString());
        bundle.putBoolean(LOAD_FOLLOW, needLoadFollow);
        return ContainerActivity.buildIntent(context, LabelHomeFragment.class, bundle, "");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the JSON text "{}" when no label argument exists. needLoadFollow defaults
        // to false here, while buildPickIntent's short form passes true.
        _postLabel = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, POST_LABEL, "{}"), Item.class);
        needLoadFollow = Utils.getArgumentBoolean(this, LOAD_FOLLOW, false);

        _postLabelFetcher = new PostLabelFetcher(context);

    }

    @Override protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before _compoundedRecyclerView is used below, because binding is what sets that
        // field.
        ButterKnife.bind(this, view);

        visibleActionBar();

        _mixAdapter = new MixAdapter();

        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(_mixAdapter);

        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 0 makes the reply carry page index 0, which clears the list in
                // onData instead of appending to it.
                _pageIndex = 0;
                _postLabelFetcher.getPosts(_postLabel.getId(), _pageIndex, PAGE_SIZE);
            }
        });


        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Reached the bottom of the list: load more posts
                if (_recyclerView.canScrollVertically(-1) && !_recyclerView.canScrollVertically(1)) {
                    // The isRequesting check stops repeated scroll events from sending the same
                    // page request again while one is in flight.
                    if (!_postLabelFetcher.isRequesting()) {
                        _postLabelFetcher.getPosts(_postLabel.getId(), _pageIndex, PAGE_SIZE);
                    }
                }
            }
        });

        // Shows the loading state, which onData clears with loadingOk on the first reply.
        loading();

        // The first request uses the field's default value 0 as the page.
        _postLabelFetcher.getPosts(_postLabel.getId(), _pageIndex, PAGE_SIZE);
    }

    @Override public void onResume() {
        super.onResume();
        // Attaches this fragment as the receiver of the fetcher's replies; onPause detaches it by
        // passing null.
        _postLabelFetcher.takeView(this);
    }

    @Override public void onPause() {
        super.onPause();
        _postLabelFetcher.takeView(null);
    }

    /**
     * Handles what 2 (a page of posts) and what 4 (the label). For example, a reply for page 0
     * with 10 items clears the list, hides the error view, sets _pageIndex to 1 and adds the 10
     * posts, so the next scroll to the bottom asks for page 1.
     */
    @Override public void onData(Fetcher fetcher, DataWrapper data) {
        loadingOk();
        if (fetcher instanceof PostLabelFetcher) {
            if (data.what == 2) {
                if (data.data != null) {
                    ResponseData<PageCommonInfo<PostV2>> posts = (ResponseData<PageCommonInfo<PostV2>>) data.data;
                    if (posts.getError() == null) {
                        PageCommonInfo<PostV2> page = posts.getData();
                        // Page 0 replaces the list instead of appending to it. An empty first page
                        // shows the no-data message over the empty list.
                        if (page.getPageIndex() == 0) {
                            _postList.clear();
                            if (page.getItems() == null || page.getItems().isEmpty()) {
                                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "无数据");
                            } else {
                                _compoundedRecyclerView.hideErrorView();
                            }
                        }
                        // The next scroll request asks for the page after this one.
                        _pageIndex = page.getPageIndex() + 1;
                        // A later page with null items leaves the list unchanged, but _pageIndex
                        // has still moved forward.
                        if (page.getItems() != null) {
                            _postList.addAll(page.getItems());
                        }
                    } else {
                        _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "获取数据失败");
                    }
                    // The adapter is refreshed even after an error reply, so the list redraws from
                    // _postList as it now stands.
                    _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                } else {
                    // A reply with no payload at all shows the no_data string resource.
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                }
                // Ends the pull-to-refresh indicator in every what 2 case: success, error or
                // missing payload.
                _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();

                // This runs after every page reply, including load-more pages, so each scroll-load
                // also reloads the label.
                if (needLoadFollow) {
                    _postLabelFetcher.getFollows(_postLabel.getId());
                }
            } else if (data.what == 4) {
                if (data.data != null) {
                    ResponseData<Item> responseData = (ResponseData<Item>) data.data;
                    if (responseData.getError() == null) {
                        Item item = responseData.getData();
                        if (item != null) {
                            _postLabel = item;
                            _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Adapter with the label header at position 0 and one row per post after it. The TYPE
     * constants link getItemViewType to onCreateViewHolder.
     */
    class MixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int TYPE_HEADER = 0;
        int TYPE_NEWS = 1;
        int TYPE_CASE = 2;
        int TYPE_LIVE = 3;
        int TYPE_VIDEO = 4;
        int TYPE_TRAIN = 5;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // TYPE_NEWS and any type not matched here both get a NewHolder.
            return viewType == TYPE_HEADER ? new LabelViewHolder(parent) :
                    viewType == TYPE_CASE ? new CommunityHolders.NoteHolder(LabelHomeFragment.this, parent) :
                            viewType == TYPE_LIVE ? new CommunityHolders.LiveHolder(LabelHomeFragment.this, parent) :
                                    viewType == TYPE_TRAIN ? new CommunityHolders.TrainingHolder(LabelHomeFragment.this, parent) :
                                            viewType == TYPE_VIDEO ? new CommunityHolders.VideoHolder(LabelHomeFragment.this, parent) :
                                                    new CommunityHolders.NewHolder(LabelHomeFragment.this, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {

            // Dispatches on the holder's class. Each post holder gets the post at position - 1 to
            // skip the header.
            if (holder1 instanceof LabelViewHolder) {
                ((LabelViewHolder) holder1).onBind(_postLabel);
            } else if (holder1 instanceof CommunityHolders.NoteHolder) {
                ((CommunityHolders.NoteHolder) holder1).onBind(_postList.get(position - 1));
            } else if (holder1 instanceof CommunityHolders.NewHolder) {
                ((CommunityHolders.NewHolder) holder1).onBind(_postList.get(position - 1));
            } else if (holder1 instanceof CommunityHolders.VideoHolder) {
                ((CommunityHolders.VideoHolder) holder1).onBind(_postList.get(position - 1));
            } else if (holder1 instanceof CommunityHolders.LiveHolder) {
                ((CommunityHolders.LiveHolder) holder1).onBind(_postList.get(position - 1));
            } else if (holder1 instanceof CommunityHolders.TrainingHolder) {
                ((CommunityHolders.TrainingHolder) holder1).onBind(_postList.get(position - 1));
            }
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the header, so an empty post list still shows the label header.
            return _postList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps a post's topic to a type. "news" gives news, and any topic starting with "live"
            // (for example "liveshow") gives live. "videolive" does not start with "live", so it
            // reaches the video check. "train" gives training. Any other topic, including a null
            // or empty one, gives TYPE_CASE.
            PostV2 post = null;
            if (position != 0) {
                post = _postList.get(position - 1);
            }
            return position == 0 ? TYPE_HEADER :
                    "news".equals(post.getTopic()) ? TYPE_NEWS :
                            !TextUtils.isEmpty(post.getTopic()) && post.getTopic().startsWith("live") ? TYPE_LIVE :
                                    "videolive".equals(post.getTopic()) ? TYPE_VIDEO :
                                            "train".equals(post.getTopic()) ? TYPE_TRAIN : TYPE_CASE;
        }
    }


    /**
     * Header row for the label. It owns a second PostLabelFetcher for follow and unfollow requests
     * and receives that fetcher's replies itself.
     */
    class LabelViewHolder extends RecyclerView.ViewHolder implements Fetcher.View<DataWrapper>{

        @Bind(R.id.header_img)
        ImageView headerImg;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.content_count)
        TextView contentCount;
        @Bind(R.id.follow_count)
        TextView followCount;
        @Bind(R.id.followup)
        TextView followup;
        @Bind(R.id.bottom_line)
        View bottomLine;

        /**
         * Attached to this holder in the constructor, so follow replies go to onData below and not
         * to the fragment.
         */
        PostLabelFetcher labelFetcher;
        /**
         * Local follow state. Each bind sets it from the label, and a successful follow reply
         * flips it; a click requests the opposite of it.
         */
        boolean _isFollow;

        public LabelViewHolder(ViewGroup group) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.header_label_detail, group, false));
            ButterKnife.bind(this, itemView);

            labelFetcher = new PostLabelFetcher(LabelHomeFragment.this.context);
            labelFetcher.takeView(this);
        }

        void onBind(final Item label) {

            // A label without an image shows the launcher icon; otherwise Glide loads the image
            // center-cropped into the header.
            if (TextUtils.isEmpty(label.getImage())) {
                headerImg.setImageResource(R.drawable.ic_launcher);
            } else {
                Glide.with(LabelHomeFragment.this.context)
                        .load(label.getImage())
                        .centerCrop()
                        .into(headerImg);
            }

            // An empty name leaves whatever text the view already shows.
            if (!TextUtils.isEmpty(label.getName())) {
                name.setText(label.getName());
            }

            // The counts are followed by fixed text suffixes; for example, a content count of 12
            // shows as "12篇内容".
            contentCount.setText(label.getContentCount() + "篇内容");
            followCount.setText(label.getFollowerCount() + "人关注");

            // Only a value of exactly 1 counts as followed; any other value shows the follow
            // button.
            if (label.getFollowed() == 1) {
                _isFollow = true;
                followup.setText("已关注");
                followup.setTextColor(getResources().getColor(R.color.main_white));
                followup.setBackgroundResource(R.drawable.bg_blue_1);
            } else {
                _isFollow = false;
                followup.setText("+关注");
                followup.setTextColor(getResources().getColor(R.color.color_00a6c9));
                followup.setBackgroundResource(R.drawable.bg_blue_0);
            }

            // The listener is replaced on each bind, so it always holds the latest label. It reads
            // _isFollow when clicked, so it sends whatever the button currently shows, negated.
            followup.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    labelFetcher.post(label.getId(), !_isFollow);
                }
            });
        }

        /**
         * A what of 1 is the follow reply. On success the button flips from its local state, then
         * the label is requested again so later rebinds of the header use the new state and counts.
         */
        @Override public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
            if (data.data != null) {
                if (data.what == 1) {
                    ResponseData responseData = (ResponseData) data.data;
                    if (responseData.getError() == null) {
                        // The new state is derived from the local flag and not from the reply
                        // body, so it stays in step with the request sent by the click.
                        if (_isFollow) {
                            _isFollow = false;
                            followup.setText("+关注");
                            followup.setTextColor(getResources().getColor(R.color.color_00a6c9));
                            followup.setBackgroundResource(R.drawable.bg_blue_0);
                        } else {
                            _isFollow = true;
                            followup.setText("已关注");
                            followup.setTextColor(getResources().getColor(R.color.main_white));
                            followup.setBackgroundResource(R.drawable.bg_blue_1);
                        }
                        // Uses the fragment's fetcher. Its what 4 reply goes to the fragment's
                        // onData, which replaces _postLabel and refreshes the list, rebinding this
                        // header with the new counts.
                        _postLabelFetcher.getFollows(_postLabel.getId());
                    }
                }
            }
        }
    }
}
