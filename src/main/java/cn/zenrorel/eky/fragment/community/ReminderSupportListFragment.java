/*
 * Shows a paged list of like and favorite reminders for posts. onViewCreated wires the adapter,
 * pull-to-refresh and scroll-to-bottom paging, then requests the first page. Each loadData call
 * sends the current _pageIndex to the fetcher, and onData appends the returned items to _postList,
 * which the adapter reads directly. The reminders are also split by type into the cache's like and
 * favorite lists. Each row shows who acted and when, plus the post's title and summary; taps open
 * the post or the sender's profile.
 */
package cn.zenrorel.eky.fragment.community;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import cn.zenrorel.service.bean.PostReminderInfo;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.Reminder;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.common.fetcher.PostDynamicFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.profile.UserDetailFragment;
import cn.zenrorel.eky.model.Cache;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ReminderSupportListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private static final String ARG_POST = "post";
    private static final String ARG_TITLE = "title";


    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    List<Reminder<Post>> _postList = new ArrayList<>();
    CommentAdapter _commentAdapter;
    /**
     * Page info from the last successful response; its page index and page count decide whether
     * scrolling loads another page.
     */
    PostReminderInfo _postInfo;
    PostDynamicFetcher _postFetcher;
    RecyclerView _recyclerView;
    /**
     * Page to request next; the scroll listener advances it, refresh resets it to 0, and onData
     * sets it to the page index the server reports.
     */
    int _pageIndex;
    Cache _cache;
    int PAGE_SIZE = 10;


    /**
     * Builds a container-activity intent that hosts this fragment, with an empty argument bundle
     * and an empty extra string.
     */
    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, ReminderSupportListFragment.class, new Bundle(), "");
    }


    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView view = new TextView(getContext());
        view.setText("赞与收藏");
        view.getPaint().setFakeBoldText(true);
        view.setTextSize(16);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        return view;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.getArgumentString(this, ARG_POST, "{}");
        _postFetcher = new PostDynamicFetcher(getContext());
        _cache = Cache.getInstance(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment to receive fetcher results; onPause passes null, so delivery is
        // tied to the resumed state.
        _postFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();
        _commentAdapter = new CommentAdapter();
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(_commentAdapter);
        // Pull-to-refresh empties the list and notifies at once so old rows disappear, then
        // reloads from page 0.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _postList.clear();
                _commentAdapter.notifyDataSetChanged();
                _pageIndex = 0;
                loadData();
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
                // Load the next page once the list is scrolled to its bottom
                boolean needLoadMore = recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1);
                // Skips while the fetcher reports a request in progress, so repeated scroll
                // callbacks do not each advance the page.
                needLoadMore = needLoadMore && !_postFetcher.isRequesting();
                // Stops at the last page: with page index 2 of 3, one more page loads; at 3 of 3,
                // none does.
                needLoadMore = needLoadMore && (_postInfo.getPageIndex() < _postInfo.getPageCount());

                if (needLoadMore) {
                    // Advanced before loading; onData later overwrites it with the page index in
                    // the response.
                    _pageIndex++;
                    loadData();
                }
            }
        });
        // Shows the loading state, which onData ends with loadingOk or loadFail.
        loading();
        loadData();
    }


    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostDynamicFetcher) {
            // A missing payload or a nonzero status counts as failure; refreshComplete is still
            // called so the pull-to-refresh indicator stops.
            if (data.data == null || data.what != 0) {
                loadFail("获取数据失败");
                _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                return;
            }
            loadingOk();
            ResponseData<PostReminderInfo> info = (ResponseData<PostReminderInfo>) data.data;
            if (info.getError() != null) {
                loadFail("获取数据失败");
                _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
            } else {
                // A successful response without data leaves the list and page state unchanged but
                // still updates the empty view below.
                if (info.getData() != null) {
                    _postInfo = info.getData();
                    _pageIndex = _postInfo.getPageIndex();
                    List<Reminder<Post>> postLists = _postInfo.getItems();
                    List<Reminder<Post>> likeList = new ArrayList<>();
                    List<Reminder<Post>> favList = new ArrayList<>();
                    // Only the favorite type goes to favList; every other type, liked included,
                    // counts as a like.
                    for(Reminder<Post> pr : postLists){
                        if("post.mark.faved".equals(pr.getType())){
                            favList.add(pr);
                        }else{
                            likeList.add(pr);
                        }
                    }
                    _cache.updataLikeReminders(likeList);
                    _cache.updataFavReminders(favList);
                    // Appends rather than replaces, so pages accumulate until a refresh clears the
                    // list.
                    _postList.addAll(postLists);
                    _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                }
                // An empty list after a successful response shows the no-data view with its notice
                // text; otherwise any earlier error view is hidden.
                if (_postList.isEmpty()) {
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "暂无通知");
                } else {
                    _compoundedRecyclerView.hideErrorView();
                }
                _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
            }

        }
    }

    void loadData() {
        // Asks for one page of reminders of both the favorite type and the like type.
        _postFetcher.get(_pageIndex, PAGE_SIZE, "post.mark.faved", "post.mark.liked");
    }

    /**
     * Reads _postList live, so every change to that list must be followed by a notify call.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {

        @Override
        public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentHolder(parent);
        }

        @Override
        public void onBindViewHolder(CommentHolder holder, int position) {
            holder.onBind(_postList.get(position));
        }

        @Override
        public int getItemCount() {
            return _postList.size();
        }
    }

    /**
     * Holds one reminder row; onBind fills it and keeps the reminder and its post for the click
     * handlers.
     */
    class CommentHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.header)
        ImageView _header;
        @Bind(R.id.name)
        TextView _name;
        @Bind(R.id.time)
        TextView _time;
        @Bind(R.id.comment_text)
        TextView _commentText;
        @Bind(R.id.parent_content)
        TextView _parentContent;
        @Bind(R.id.root_title)
        TextView _rootTitle;
        @Bind(R.id.root_content)
        TextView _rootContent;
        @Bind(R.id.parent_wrap)
        View _parentWrap;


        Reminder<Post> _postReminder;

        Post _post;

        /**
         * One formatter per holder: a reminder at 5 March 14:07 shows as 03/05 14:07, with no
         * year.
         */
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");

        public CommentHolder(ViewGroup parent) {
            // Inflates against the parent for layout params without attaching, because
            // RecyclerView attaches rows itself.
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_mine_comment, parent, false));
            ButterKnife.bind(this, itemView);
        }

        void onBind(Reminder<Post> reminder) {
            _postReminder = reminder;
            _post = _postReminder.getPayload();
            Post parent = _post.getParent();
            Post root = _post.getRoot();
            // Without a sender, the name line is cleared.
            if (reminder.getFrom() != null){
                // The suffix marks the action: the favorite type gets the favorited text, and any
                // other type gets the liked text.
                if("post.mark.faved".equals(reminder.getType())){
                    _name.setText(reminder.getFrom().getNickname()+" 收藏了");
                }else{
                    _name.setText(reminder.getFrom().getNickname()+" 赞了");
                }

            } else {
                _name.setText("");
            }
            if (_post.getAuthor() != null && reminder.getFrom() != null) {
                // Loads the sender's avatar, centre-cropped and without disk caching, with a
                // placeholder chosen by the post author's gender; it runs only when both the
                // author and the sender exist.
                Glide.with(getContext()).load(reminder.getFrom().getHeaderUrl(getContext())).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(Tools.getGenderRes(_post.getAuthor().getGender())).into(_header);
            }

            // Rows in this list hide the comment text and the parent block and show only the
            // post's title and summary.
            _commentText.setVisibility(View.GONE);
            _parentWrap.setVisibility(View.GONE);
            _rootTitle.setText(_post.getTitle());
            _rootContent.setText(_post.getSummary());
            _time.setText(format.format(reminder.getAt()));
        }

        @OnClick(R.id.comment_wrap)
        void onCommentWrapClicked() {
            // The comment area and the post area both open the same detail screen for this row's
            // post.
            Intent intent = NoteDetailUsuallyFragment.buildPickIntent(getContext(), _post);
            startActivity(intent);
        }

        @OnClick(R.id.post_wrap)
        void onPostWrapClicked() {
            Intent intent = NoteDetailUsuallyFragment.buildPickIntent(getContext(),_post);
            startActivity(intent);
        }

        @OnClick(R.id.header)
        void onHeaderClicked() {
            // Without a sender there is no profile to open, so the tap does nothing.
            if (_postReminder.getFrom() == null) {
                return;
            }
            User user = new User();
            user.setId(_postReminder.getFrom().getId());
            Intent intent = UserDetailFragment.buildPickIntent(getContext(),user);
            startActivity(intent);
        }
    }

}
