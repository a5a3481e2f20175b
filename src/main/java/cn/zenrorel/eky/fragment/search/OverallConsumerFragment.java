/*
 * Shows paged user search results, each row with a follow button. The fragment's UserFetcher runs
 * the keyword search and answers through onData, which merges each returned page into the shared
 * item list read by the adapter; reaching the bottom of the list asks for the next page. Each row
 * holder owns a separate UserFetcher that queries and changes its user's follow state and repaints
 * the button from the replies. Clicking a row saves the keyword in the consumer history, posts a
 * click event and opens the user's detail screen. The fragment is the fetcher's view only between
 * onResume and onPause.
 */
package cn.zenrorel.eky.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.OverallBaseFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.SearchHistory;
import cn.zenrorel.service.util.Session;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class OverallConsumerFragment extends OverallBaseFragment<User> implements Fetcher.View<DataWrapper> {
    private UserFetcher fetcher;
    String channel;
    /**
     * Page asked for by the latest search call. onData uses it to tell a failed first page, which
     * gets a full error view, from a failed later page, which gets only a toast.
     */
    private int _requestedPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment. It gets this fragment as its view in onResume and null in
        // onPause.
        fetcher = new UserFetcher(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Adapter adapter = new Adapter();
        _list.setAdapter(adapter);
        _list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // True only at the bottom of a list that has also been scrolled away from the top,
                // so a list short enough to fit on screen never triggers paging.
                if (_list.canScrollVertically(-1) && !_list.canScrollVertically(1)) {
                    // Skips the call while a request is in flight, so repeated scroll events at
                    // the bottom ask for a page once. The page size is 20.
                    if (!fetcher.isRequesting()) {
                        // After page 0 is shown, currentPage is 0, so page 1 is requested. onData
                        // then sets currentPage from the page index in the reply.
                        _requestedPage = _iData.currentPage + 1;
                        fetcher.searchUser(_iData.keyword, _requestedPage, 20);
                    }
                }
            }
        });
        isVisialbeHistory();
        // The channel comes only from an OverallSearchFragment parent. Under any other parent it
        // stays null, and search events carry a null from_type.
        if (getParentFragment() instanceof OverallSearchFragment) {
            channel = getParentFragment().getArguments().getString("channel");
            // Maps the channel argument to the Chinese labels for work and community that events
            // send. Any other value is passed through unchanged.
            if ("work".equals(channel)) {
                channel = "工作";
            } else if ("case".equals(channel)) {
                channel = "社区";
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        fetcher.takeView(null);
    }

    @Override
    public void searchFetcher() {
        // Asks for currentPage itself, not the next page, so this call reloads from whatever
        // currentPage holds.
        _requestedPage = _iData.currentPage;
        fetcher.searchUser(_iData.keyword, _requestedPage, 20);
    }

    @Override
    public void onData(Fetcher<DataWrapper> f, DataWrapper data) {
        // Progress is turned off for every reply, success or failure.
        _compoundedRecyclerView.setInProgress(false);
        loadingOk();
        if (data.data != null) {
            ResponseData responseData = (ResponseData) data.data;
            // A reply carrying an error leaves the list and the error view as they were.
            if (responseData.getError() == null) {
                // Logged as a non-blank search; the failure branch below logs is_blank as true.
                new EventBuilder("Search")
                        .put("keyword", _iData.keyword)
                        .put("search_type", "用户")
                        .put("is_blank", false)
                        .put("from_type", channel)
                        .postEvent();
                PageCommonInfo info = (PageCommonInfo) responseData.getData();
                if (info != null) {
                    ArrayList items = (ArrayList) info.getItems();
                    // The page index comes from the reply, not from _requestedPage, so the list
                    // follows what the server actually returned.
                    int currentPage = info.getPageIndex();
                    _iData.currentPage = currentPage;
                    // Page 0 starts a fresh result set: old items are dropped and the list jumps
                    // to the top before the new items are appended. Later pages are appended, so
                    // 20 items on page 0 plus 20 on page 1 give 40.
                    if (_iData.currentPage == 0) {
                        _iData.items.clear();
                        _list.scrollToPosition(0);
                    }
                    _iData.items.addAll(items);
                    // The adapter reads _iData.items directly, so every change to that list must
                    // be followed by a notify.
                    _list.getAdapter().notifyDataSetChanged();
                }
                // Checked even when info is null, so a reply without items on a fresh search shows
                // the no-results view.
                if (_iData.items.isEmpty()) {
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "没有搜索结果");
                } else {
                    _compoundedRecyclerView.hideErrorView();
                }
            }
        } else {
            new EventBuilder("Search")
                    .put("keyword", _iData.keyword)
                    .put("search_type", "用户")
                    .put("is_blank", true)
                    .put("from_type", channel)
                    .postEvent();
            // A failed first page clears the keyword and replaces the list with a failure view. A
            // failed later page keeps the loaded items and only shows a toast.
            if (_requestedPage == 0) {
                _iData.keyword = null;
                _compoundedRecyclerView.showErrorView(0, R.string.fetch_data_failed);
            } else {
                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                loadingOk();
            }
        }
    }

    /**
     * Adapter over _iData.items with a single row type.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(_iData.items.get(position));
        }

        @Override
        public int getItemCount() {
            return _iData.items.size();
        }
    }

    /**
     * One result row. It is also the view of its own UserFetcher, so follow replies arrive in its
     * onData.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements Fetcher.View<DataWrapper> {
        @Bind(R.id.header_img)
        ImageView headerImage;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.is_iden)
        TextView isIden;
        @Bind(R.id.followup)
        TextView followup;

        User _user;
        /**
         * Button state last painted; it decides whether a click sends follow or unfollow.
         */
        boolean _isFollow = false;//是否已关注
        UserFetcher _fetcher;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_follow_new, parent, false));
            ButterKnife.bind(this, itemView);
            _fetcher = new UserFetcher(context);
            _fetcher.takeView(this);
            // The button is not repainted here. It changes after the reply, through the
            // follow-status query that onData sends again.
            followup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_isFollow) {
                        _fetcher.deleteFollows(String.valueOf(_user.getId()), "~");
                    } else {
                        _fetcher.follows(_user.getId(), "~");
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyword is saved before the detail screen opens, so the search stays in
                    // the history.
                    addHistory();
                    /**
                     * 搜索结果点击事件
                     */
                    new EventBuilder("SearchResultClick")
                            .put("keyword", _iData.keyword)
                            .put("search_type", "用户")
                            .put("postID", String.valueOf(_user.getId()))
                            .put("post_name", _user.getNickname())
                            .put("from_type", channel)
                            .postEvent();
                    FragmentHelpCommunity.startUserDetailFragment(_user);
                }
            });
        }

        /**
         * Rows are reused, so the button is reset to not-followed first. The real state is painted
         * when the isFollows reply arrives.
         */
        void onBind(User user) {
            _user = user;
            _isFollow = false;
            followup.setText("关注");
            followup.setTextColor(getResources().getColor(R.color.main_blue));
            followup.setBackgroundResource(R.drawable.frame_praise_11_blue);
            followup.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_follow_blue, 0, 0, 0);
            // Clears the old fetcher's view and makes a new fetcher bound to this holder, so each
            // bind starts with a fresh fetcher for the new user.
            _fetcher.takeView(null);
            _fetcher = new UserFetcher(context);
            _fetcher.takeView(this);
            User loginUser = Session.getInstance(getContext()).getCore().getUser();
            // The logged-in user's own row has no follow button.
            if (user.getId() == loginUser.getId()) {
                followup.setVisibility(View.GONE);
            } else {
                followup.setVisibility(View.VISIBLE);
            }
            // Disk caching is off for avatars, and the placeholder depends on the user's gender.
            Glide.with(getContext()).load(user.getHeaderUrl(getContext())).centerCrop().placeholder(Tools.getGenderRes(user.getGender()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(headerImage);
            name.setText(user.getNickname());
            boolean idened = false;
            // A missing status counts as not certified; only the value "passed" shows the
            // certified label.
            if (user.getStatus() != null) {
                idened = "passed".equals(user.getStatus().getCertification());
            }
            if (idened) {
                isIden.setText("已认证");
                isIden.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_idened, 0, 0, 0);
            } else {
                isIden.setText("未认证");
                isIden.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uniden, 0, 0, 0);
            }
            _fetcher.isFollows(String.valueOf(_user.getId()), "~");
        }

        @Override
        public void onData(Fetcher<DataWrapper> f, DataWrapper data) {
            if (data.data != null) {
                // Replies with what equal to 5 carry the follow status as a string, and only
                // "true" paints the followed state. Any other non-null reply, such as the result
                // of a follow or unfollow, sends a fresh isFollows query so the button shows the
                // server's state.
                if (data.what == 5) {
                    if ("true".equals(data.data)) {//已经关注
                        _isFollow = true;
                        followup.setText("已关注");
                        followup.setTextColor(getResources().getColor(R.color.color_9397a2));
                        followup.setBackgroundResource(R.drawable.frame_praise_11_gray);
                        followup.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_duihao, 0, 0, 0);
                    } else {
                        _isFollow = false;
                        followup.setText("关注");
                        followup.setTextColor(getResources().getColor(R.color.main_blue));
                        followup.setBackgroundResource(R.drawable.frame_praise_11_blue);
                        followup.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_follow_blue, 0, 0, 0);
                    }
                } else {
                    _fetcher.isFollows(String.valueOf(_user.getId()), "~");
                }
            }
        }
    }

    @Override
    public void getHistory() {
        _searchHistory = SearchHistory.getInstance(context);
        // Appends the stored consumer history after anything already in _historys.
        if (!_searchHistory.getConsumerHistory().isEmpty()) {
            _historys.addAll(_searchHistory.getConsumerHistory());
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment fragment, boolean yesno) {
        // Only a yes answer clears the history, both the stored and the displayed copy, and then
        // updates whether the history is shown.
        if (yesno) {
            _searchHistory.clearConsumerHistory();
            _historys.clear();
            _historyList.getAdapter().notifyDataSetChanged();
            isVisialbeHistory();
        }
    }


    @Override
    public void addHistory() {
        // Empty or null keywords are not recorded.
        if (!TextUtils.isEmpty(_iData.keyword)) {
            _searchHistory.addConsumerHistory(_iData.keyword);
            // The keyword goes to the front of the displayed list only if it is absent, which
            // avoids duplicates. The stored history is updated through SearchHistory either way.
            if (!_historys.contains(_iData.keyword)) {
                _historys.add(0, _iData.keyword);
                _historyList.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
