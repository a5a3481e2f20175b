/*
 * Shows one user's post labels as a paged list with pull-to-refresh and load-on-scroll-end, and
 * lets each row follow or unfollow its label. onCreate parses the user from the "user" JSON
 * argument. onViewCreated binds the views, wires the adapter and handlers, then requests page 0.
 * Each page request goes through PostLabelFetcher.getTags and its result returns in onData, which
 * resets the list on page 0, appends items and redraws. The fragment is attached as the fetcher's
 * view in onResume and detached in onPause, while each row holder keeps its own fetcher for follow
 * requests.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.common.fetcher.PostLabelFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.label.LabelHomeFragment;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class UserLabelFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Zero-based page to request next. Refresh sets it to 0, scroll-end increments it, and onData
     * overwrites it with the page index the response reports.
     */
    int _pageIndex;
    /**
     * Items per page passed to getTags.
     */
    int PAGE_SIZE = 10;
    RecyclerView _recyclerView;
    LabelAdapter _commentAdapter;
    PostLabelFetcher _postLabelFetcher;

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    /**
     * Backing list for LabelAdapter, which reads rows by position, so every change here must be
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Item> _postlabels = new ArrayList<>();

    /**
     * Its id selects whose labels are fetched, and loadData dereferences it, so parsing must yield
     * a non-null User.
     */
    User _user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _postLabelFetcher = new PostLabelFetcher(getContext());

        //获取用户信息
        String userJson = Utils.getArgumentString(this, "user", "{}");
        _user = (User) RestHelper.getInstanceByJSON(userJson, User.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the fragment as the fetcher's view so getTags results reach onData, and
        // onPause detaches it again.
        _postLabelFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postLabelFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own params are not applied.
        return inflater.inflate(R.layout.fragment_recycler_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Full-size params with a 1dp top margin. These params fit only when the list's parent is
        // a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        lp.setMargins(0, DimenUtils.dip2px(context, 1), 0, 0);
        _compoundedRecyclerView.setLayoutParams(lp);

        _commentAdapter = new LabelAdapter();

        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(_commentAdapter);

        // The parent must be a UserDetailFragment, or this cast throws; its isPullDown flag
        // decides whether a pull may start a refresh.
        final UserDetailFragment userDetailFragment = (UserDetailFragment) getParentFragment();

        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 0 makes onData clear the old rows before adding the new ones.
                _pageIndex = 0;
                //加载数据
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return userDetailFragment.isPullDown;
            }
        });

        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //检测到了已经滑到了最下方,加载更多
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1) && !_postLabelFetcher.isRequesting()) {
                    _pageIndex++;
                    loadData();
                }
            }
        });
        //显示加载状态
        loading();
        //加载数据
        loadData();
    }

    /**
     * Asks for page _pageIndex of PAGE_SIZE labels for _user, and the answer arrives later in
     * onData. With _pageIndex 2 it asks for the third page of ten.
     */
    void loadData() {
        //获取用户的标签列表
        _postLabelFetcher.getTags(_user.getId(), _pageIndex, PAGE_SIZE);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Clears the loading state on every result, before the fetcher type is checked.
        loadingOk();
        if (fetcher instanceof PostLabelFetcher) {
            if (data.data != null) {

                // The unchecked cast assumes the payload of a PostLabelFetcher result is a page of
                // Items.
                ResponseData<PageCommonInfo<Item>> res = (ResponseData<PageCommonInfo<Item>>) data.data;

                if (res.getError() == null) {
                    PageCommonInfo<Item> pageInfo = res.getData();

                    // Page 0 means a fresh load or a refresh, so the old rows are dropped and the
                    // empty view shows when the page has no items.
                    if (pageInfo.getPageIndex() == 0) {
                        _postlabels.clear();

                        //无数据
                        if (null == pageInfo.getItems() || pageInfo.getItems().isEmpty()) {
                            _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "无数据");
                        } else {
                            _compoundedRecyclerView.hideErrorView();
                        }
                    }
                    // Adopting the reported index keeps the next scroll-end request one past the
                    // page actually received, so after page 3 arrives the next load asks for page
                    // 4.
                    _pageIndex = pageInfo.getPageIndex();
                    // A later page with null items adds nothing but still falls through to the
                    // redraw.
                    if (pageInfo.getItems() != null) {
                        _postlabels.addAll(pageInfo.getItems());
                    }
                } else {
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "获取数据失败");
                }
                // Runs after both success and error responses, so the list always redraws from
                // _postlabels.
                _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
            } else {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
            }
            // Ends the pull-to-refresh animation after every PostLabelFetcher result, including
            // failures and scroll-end loads.
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    /**
     * Has a single view type, with every row backed by the Item at the same index in _postlabels.
     */
    class LabelAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(_postlabels.get(position));
        }

        @Override
        public int getItemCount() {
            return _postlabels.size();
        }
    }

    /**
     * Row for one label. Each holder owns a PostLabelFetcher with itself as view, sends follow or
     * unfollow posts through it, and receives their results in onData.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements Fetcher.View<DataWrapper> {

        PostLabelFetcher labelFetcher;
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
         * The item currently bound. Recycled holders replace it on each onBind, so the button is
         * only updated by a follow result when it belongs to the item on screen now.
         */
        Item _label;
        /**
         * Item whose follow button was tapped last. onData toggles this item's flag even when the
         * holder has since been rebound to another item.
         */
        Item _pendingLabel;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_label, parent, false)
            );
            ButterKnife.bind(this, itemView);
            // Created once per holder and kept across rebinds, so a follow response still reaches
            // this holder after it is recycled.
            labelFetcher = new PostLabelFetcher(context);
            labelFetcher.takeView(this);
        }

        void onBind(final Item label) {
            // A null item leaves the holder showing the content of the row it last bound.
            if (null == label) return;
            _label = label;

            if (TextUtils.isEmpty(label.getImage())) {
                headerImg.setImageResource(R.drawable.ic_launcher);
            } else {
                Glide.with(context)
                        .load(label.getImage())
                        .centerCrop()
                        .into(headerImg);
            }

            // Text is set only for a non-empty name; otherwise the TextView keeps whatever it
            // held.
            if (!TextUtils.isEmpty(label.getName())) {
                name.setText(label.getName());
            }

            contentCount.setText(label.getContentCount() + "篇内容");
            followCount.setText(label.getFollowerCount() + "人关注");
            // A value of 1 means followed; any other value shows the "+关注" style.
            if (label.getFollowed() == 1) {
                followup.setText("已关注");
                followup.setTextColor(getResources().getColor(R.color.main_white));
                followup.setBackgroundResource(R.drawable.bg_blue_1);
            } else {
                followup.setText("+关注");
                followup.setTextColor(getResources().getColor(R.color.color_00a6c9));
                followup.setBackgroundResource(R.drawable.bg_blue_0);
            }

            followup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped item before posting. The flag passed is true when the
                    // item is not followed and false when it is.
                    _pendingLabel = label;
                    labelFetcher.post(label.getId(), label.getFollowed() == 1 ? false : true);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(LabelHomeFragment.buildPickIntent(context, label));
                }
            });
        }

        @Override
        public void onData(Fetcher fetcher, DataWrapper dataWrapper) {
            if (null == dataWrapper.data) return;

            // Only results with what equal to 1 are handled as follow results; anything else is
            // ignored.
            if (dataWrapper.what == 1) {
                ResponseData<Object> res = (ResponseData<Object>) dataWrapper.data;
                if (res.getError() == null) {
                    // Uses the tapped item rather than _label, because the holder may have been
                    // rebound while the request ran.
                    Item tapped = _pendingLabel;
                    //关注,取消关注
                    if (tapped.getFollowed() == 1) {
                        tapped.setFollowed(0);
                        // The item's flag is updated first so it renders correctly when bound
                        // again. The button changes only while that item is still the one shown
                        // here.
                        if (tapped != _label) return;

                        followup.setText("+关注");
                        followup.setTextColor(getResources().getColor(R.color.color_00a6c9));
                        followup.setBackgroundResource(R.drawable.bg_blue_0);
                    } else {
                        tapped.setFollowed(1);
                        if (tapped != _label) return;

                        followup.setText("已关注");
                        followup.setTextColor(getResources().getColor(R.color.main_white));
                        followup.setBackgroundResource(R.drawable.bg_blue_1);
                    }
                }
            }
        }
    }
}
