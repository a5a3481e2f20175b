/*
 * Lists comment reminders page by page. onViewCreated wires the recycler, pull-to-refresh and a
 * bottom-of-list scroll check, and each of these calls loadData to ask PostDynamicFetcher for a
 * page of "post.commented" items. Replies come back through onData, which appends them to
 * _postList, passes them to the shared Cache and switches between the list and the empty view.
 * CommentAdapter reads _postList directly, and CommentHolder renders one reminder with its parent
 * and root posts and opens other screens on clicks.
 */
package cn.zenrorel.eky.fragment.community;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

/**
 * Shows the user's comment reminders as a paged list. It receives results from PostDynamicFetcher
 * only while it is resumed, and it observes Cache from onCreate to onDestroy.
 */
public class ReminderCommnetListFragment extends FragmentX implements Fetcher.View<DataWrapper>, Cache.OnCacheDataChangeObserver {
    private static final String ARG_POST = "post";
    private static final String ARG_TITLE = "title";

    /**
     * Opens this fragment inside ContainerActivity with an empty argument bundle and an empty
     * string as the final argument.
     */
    public static Intent buildPickIntent(Context context) {
        Class fragmentClass = ReminderCommnetListFragment.class;
        Bundle bundle = new Bundle();
        return ContainerActivity.buildIntent(context, fragmentClass, bundle, "");
    }

    PostDynamicFetcher _postFetcher;

    CommentAdapter _commentAdapter;
    RecyclerView _recyclerView;

    /**
     * Backs CommentAdapter. Pages are appended in arrival order, and the list is cleared only on
     * pull-to-refresh, so the adapter's item count is the total of all loaded pages.
     */
    List<Reminder<Post>> _postList = new ArrayList<>();
    /**
     * Page that loadData requests. The scroll listener increments it, refresh resets it to 0, and
     * onData overwrites it with the page index the server reports.
     */
    int _pageIndex;
    int PAGE_SIZE = 10;
    /**
     * Set only in onData when a response carries data. The scroll listener compares its page index
     * with its page count to decide whether another page exists.
     */
    private PostReminderInfo _postInfo;

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    Cache _cache;

    @Bind(R.id.message_notice)
    View _notice;

    /**
     * The back icon's clicks arrive in onActionBarLeftClick, which finishes the hosting activity
     * rather than popping a fragment.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("我的评论");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * addObserver here is balanced by removeObserver in onDestroy. Without that call the shared
     * Cache would keep this fragment registered after it is gone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.getArgumentString(this, ARG_POST, "{}");
        _postFetcher = new PostDynamicFetcher(getContext());
        _cache = Cache.getInstance(getContext());
        _cache.addObserver(this);

    }



    @Override
    public void onResume() {
        super.onResume();
        _postFetcher.takeView(this);
    }

    @Override
    public void onDataChange(int type) {
        if (_notice == null) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        _postFetcher.takeView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _cache.removeObserver(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_reminder_commnet, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // bind must run before the lines below, because it fills _compoundedRecyclerView and
        // _notice.
        ButterKnife.bind(this, view);
        _commentAdapter = new CommentAdapter();
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(_commentAdapter);

        // Refresh empties the list and notifies the adapter before loading. Stale rows disappear
        // at once, and page 0 is appended to an empty list instead of after old data.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _postList.clear();
                _pageIndex = 0;
                _commentAdapter.notifyDataSetChanged();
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

                // reached the bottom: load the next page if there is one
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1) && !_postFetcher.isRequesting()) {
                    // The page check is an example of when loading stops. If the last response
                    // reported page index 1 of 3, then 1 < 3 holds and page 2 is requested. Once a
                    // response reports index 3 of 3, the check fails and scrolling loads nothing
                    // more.
                    if (_postInfo.getPageIndex() < _postInfo.getPageCount()) {
                        _pageIndex++;
                        loadData();
                    }
                }
            }
        });

        // Shows the loading state before the first request; loadingOk or loadFail in onData ends
        // it.
        loading();
        loadData();

        onEvent("message_notice");
    }

    /**
     * Requests PAGE_SIZE (10) items of page _pageIndex of type "post.commented". The reply arrives
     * later through onData, and only while this fragment is the fetcher's view.
     */
    void loadData() {
        _postFetcher.get(_pageIndex, PAGE_SIZE, "post.commented");
    }

    /**
     * Handles only PostDynamicFetcher replies whose what is 0 and ignores other replies. A null
     * payload and a response error both show the failure message and end the refresh animation.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof  PostDynamicFetcher) {
            if (data.what == 0) {
                if (data.data != null) {
                    loadingOk();
                    // The payload is cast unchecked, so a different payload type would fail at the
                    // getError or getData call.
                    ResponseData<PostReminderInfo> resData = (ResponseData) data.data;
                    if (resData.getError() != null) {
                        loadFail("获取数据失败");
                        // Returning here skips refreshComplete() at the end of this method, so it
                        // is called first.
                        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                        return;
                    } else {
                        if (resData.getData() != null) {
                            PostReminderInfo postInfo = resData.getData();
                            _postInfo = postInfo;
                            // Taking the page index from the response keeps _pageIndex in step
                            // with the server. The next scroll increment therefore starts from the
                            // page actually returned.
                            _pageIndex = postInfo.getPageIndex();
                            List<Reminder<Post>> datas = postInfo.getItems();
                            // The page goes to Cache before it is appended here, so other Cache
                            // observers also see the new reminders.
                            _cache.updataCommentReminders(datas);
                            _postList.addAll(datas);
                            _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }
                        // This check runs even when the response had no data. For example, after a
                        // refresh empties the list and the server returns zero items, the size is
                        // 0 and the no-data view is shown.
                        if (_postList.isEmpty()) {
                            _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "暂无评论提醒");
                        } else {
                            _compoundedRecyclerView.hideErrorView();
                        }
                    }
                } else {
                    loadFail("获取数据失败");
                }

                // Reached on success and when data is null. The error return above calls it itself.
                _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
            }
        }
    }

    /**
     * Records the like-notice event, then opens the like reminder list in a new ContainerActivity.
     */
    @OnClick(R.id.support_wrap)
    void onSupportClicked() {
        onEvent("message_notice_like");
        Intent intent = ReminderSupportListFragment.buildPickIntent(getContext());
        startActivity(intent);
    }

    /**
     * Reads _postList directly without a copy. Every change to that list must be followed by a
     * notify call, as refresh and onData do.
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
     * Keeps the bound reminder so the click handlers act on the row's current post. Holders are
     * recycled, so onBind overwrites _postReminder and _post for each row.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        Reminder<Post> _postReminder;
        Post _post;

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

        /**
         * Each holder has its own formatter using the default time zone; a post created on March 7
         * at 14:05 shows as "03/07 14:05".
         */
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");


        public CommentHolder(ViewGroup itemView) {
            // attachToRoot is false, so the row gets layout params from the RecyclerView without
            // being added to it; RecyclerView adds the view itself.
            super(LayoutInflater.from(ReminderCommnetListFragment.this.getContext()).inflate(R.layout.item_mine_comment, itemView, false));
            ButterKnife.bind(this, this.itemView);
        }

        /**
         * Every view is set on both branches of each check, so a recycled row never keeps text or
         * an image from an earlier reminder.
         */
        void onBind(Reminder<Post> reminder) {
            _postReminder = reminder;
            _post = reminder.getPayload();
            Post parent = _post.getParent();
            Post root  = _post.getRoot();

            if (_post.getAuthor() != null) {
                // DiskCacheStrategy.NONE keeps avatars out of the disk cache, and the gender-based
                // drawable shows while the image loads.
                Glide.with(getContext()).load(_post.getAuthor().getHeaderUrl(getContext()))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(Tools.getGenderRes(_post.getAuthor().getGender()))
                        .into(_header);
            } else {
                // Loading a null model clears any avatar left from the row's previous reminder.
                Glide.with(getContext()).load((String) null).into(_header);
            }
            if (reminder.getFrom() != null) {
                _name.setText(reminder.getFrom().getNickname() + "  回复");
            } else {
                _name.setText("");
            }
            _commentText.setText(_post.getSummary());

            // The parent block appears only when the comment replies to another comment. When
            // parent and root share an id, the reply is to the post itself, and the block would
            // repeat the root section below.
            if (root == null || parent == null || parent.getId() == root.getId()) {
                _parentWrap.setVisibility(View.GONE);
            } else{
                _parentWrap.setVisibility(View.VISIBLE);
                if (parent.getAuthor() != null) {
                    _parentContent.setText(parent.getAuthor().getSpecialName() + " : " + parent.getSummary());
                } else {
                    _parentContent.setText("");
                }
            }

            if (root != null) {
                _rootTitle.setText(root.getTitle());
                _rootContent.setText(root.getSummary());
            } else {
                _rootTitle.setText("");
                _rootContent.setText("");
            }

            // getCreatedAt must return a date, because the formatter cannot format null.
            _time.setText(format.format(_post.getCreatedAt()));
        }

        @OnClick(R.id.comment_wrap)
        void onCommentWrapClicked() {
            // Both wrap handlers do nothing when the comment has no root post, since both target
            // screens need one.
            if (_post.getRoot() != null) {
                Intent intent = CommentListFragment.buildPickIntent(getContext(), _post.getRoot());
                startActivity(intent);
            }
        }

        @OnClick(R.id.post_wrap)
        void onPostWrapClicked() {
            if (_post.getRoot() != null) {
                startActivity(NoteDetailUsuallyFragment.buildPickIntent(getContext(), _post.getRoot()));
            }
        }

        /**
         * Opens the author's profile with a new User that carries only the author's id.
         */
        @OnClick(R.id.header)
        void onHeaderClicked() {
            if (_post.getAuthor() == null) {
                return;
            }
            User user = new User();
            user.setId(_post.getAuthor().getId());
            startActivity(UserDetailFragment.buildPickIntent(getContext(), user));
        }

    }
}
