/*
 * Shows the comments of one post in a pull-to-refresh list with paging, and lets the user add a
 * comment or like single comments. The post arrives as JSON in the fragment arguments. onCreate
 * parses it, and onViewCreated sets up the list and starts the first load. Each load asks one
 * fetcher to refresh the post and another for a page of comments. Both fetchers report to onData,
 * which tells them apart by the what code, fills _postList and picks the empty, error or list
 * state. Each row holder owns its own fetcher for reading and toggling its like mark.
 */
package cn.zenrorel.eky.fragment.community;

import android.annotation.TargetApi;
import android.app.Activity;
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
import cn.zenrorel.service.bean.PostPagerInfo;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.dlg.BindPhoneNumberFragment;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Fetcher.View so both fetchers can deliver results to onData; _postList is the one
 * list that the adapter reads and onData writes.
 */
public class CommentListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private static final String ARG_POST = "post";
    private static final String ARG_TITLE = "title";

    /**
     * _recyclerView is taken from this compound widget in onViewCreated, and the widget also
     * supplies the pull-to-refresh layout and the error view.
     */
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    RecyclerView _recyclerView;

    CommentAdapter _commentAdapter;

    /**
     * _postFetcher loads comment pages, and its isRequesting state gates scroll paging;
     * _postGetFetcher re-requests the post. Both are PostFetcher, so onData cannot tell them apart
     * by type.
     */
    PostFetcher _postFetcher;
    private PostFetcher _postGetFetcher;

    List<Post> _postList = new ArrayList<>();

    /**
     * Zero-based comment page. It is reset to 0 on refresh or after a new comment, raised by one
     * at the bottom of the list, and overwritten by the page index each response reports.
     */
    int _pageIndex;
    int PAGE_SIZE = 10;

    /**
     * The post whose comments are shown. Its id selects the comments to load, and onData replaces
     * it when a fresh copy of the post arrives.
     */
    Post _post;

    /**
     * Serializes the post to JSON under ARG_POST so onCreate can rebuild it, and passes this class
     * to ContainerActivity.buildIntent with an empty last argument.
     */
    public static Intent buildPickIntent(Context context, Post post) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_POST, post.toJsonString());
        return ContainerActivity.buildIntent(context, CommentListFragment.class, bundle, "");
    }

    /**
     * Supplies the back icon; onActionBarLeftClick finishes the whole host activity instead of
     * popping only this fragment.
     */
    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        // Bold title; setTextSize with a single argument takes the size in sp.
        TextView textView = new TextView(getContext());
        textView.setText("评论");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the JSON text {} when no post argument was set, and RestHelper turns that
        // text into the Post.
        String str = Utils.getArgumentString(this, ARG_POST, "{}");
        _post = (Post) RestHelper.getInstanceByJSON(str, Post.class);
        // Both fetchers are created here, before onViewCreated calls loadData, which needs them
        // and _post.
        _postGetFetcher = new PostFetcher(getContext());

        _postFetcher = new PostFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands this fragment to both fetchers while it is resumed; onPause passes null to undo
        // this, so the two calls must stay paired.
        _postFetcher.takeView(this);
        _postGetFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postFetcher.takeView(null);
        _postGetFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        // Binding has to come before the lines below, which read _compoundedRecyclerView.
        ButterKnife.bind(this, view);

        _commentAdapter = new CommentAdapter();
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(_commentAdapter);

        // Pulling down restarts from page 0; onData then clears the old comments because the
        // response reports page 0.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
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
                // The check below is true only when the list can still scroll up but no longer
                // down, so it is at the bottom and longer than one screen; a short list that fits
                // on screen never loads a next page.
                super.onScrolled(recyclerView, dx, dy);
                // 滑动到底部时加载下一页
                if (recyclerView.canScrollVertically(-1)
                        && !recyclerView.canScrollVertically(1)) {
                    // Skips while a comment request is in flight, so repeated scroll events do not
                    // jump pages: while page 1 loads, further bottom scrolls leave _pageIndex at
                    // 1.
                    if (_postFetcher.isRequesting()) {
                        return;
                    }
                    _pageIndex++;
                    loadData();
                }
            }
        });

        // Shows the loading state before the first request; loadingOk in onData ends it once a
        // comment page arrives.
        loading();
        loadData();
    }

    /**
     * Each load, including every next page, also re-requests the post so its status stays current;
     * only the comment request uses _pageIndex.
     */
    void loadData() {
        _postGetFetcher.postGetSimple(_post);
        _postFetcher.getComment(_post.getId(), _pageIndex, PAGE_SIZE);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Passes for either fetcher, since both are PostFetcher; the what code separates a comment
        // page (7) from a refreshed post (19).
        if (fetcher instanceof PostFetcher) {
            if (data.what == 7) {
                if (data.data != null) {
                    loadingOk();
                    PostPagerInfo postPagerInfo = (PostPagerInfo) data.data;
                    // The page index in the response wins over the local counter. When it is 0 the
                    // old comments are dropped first, so a refresh replaces the list and later
                    // pages append to it.
                    _pageIndex = postPagerInfo.getPageIndex();
                    if (_pageIndex == 0) {
                        _postList.clear();
                    }
                    // A null or empty page adds nothing, but the adapter is still told to redraw.
                    if (postPagerInfo.getItems() != null && !postPagerInfo.getItems().isEmpty()) {
                        _postList.addAll(postPagerInfo.getItems());
                    }
                    _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    // Post status is checked after the list is filled: statuses 1 and 2 show a
                    // full failure view with their own message; otherwise an empty list shows the
                    // no-comments view.
                    if (_post.getStatus() == 1) {
                        loadFail(R.drawable.ic_result_data, "帖子已被删除");
                    } else if (_post.getStatus() == 2) {
                        loadFail(R.drawable.ic_result_data, "帖子不存在");
                    } else if (_postList.isEmpty()) {
                        _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "暂无评论");
                    } else {
                        _compoundedRecyclerView.hideErrorView();
                    }
                } else {
                    // Missing data ends in a general failure; the refresh indicator is stopped
                    // below in both branches.
                    loadFail("获取数据失败");
                }
                _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
            } else if (data.what == 19) {
                if (data.data != null) {
                    _post = (Post) data.data;
                    if (_post.getStatus() == 1) {
                        loadFail(R.drawable.ic_result_data, "帖子已被删除");
                    } else if (_post.getStatus() == 2) {
                        loadFail(R.drawable.ic_result_data, "帖子不存在");
                    }
                }
            }

        }
    }

    /**
     * Adapter over the fragment's _postList; every row is a CommentHolder and all rows share one
     * view type.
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
     * Row for one comment. Each holder has its own PostFetcher registered to itself, so that row's
     * mark results arrive in this holder's onData. _post here is the row's comment and shadows the
     * fragment's _post.
     */
    class CommentHolder extends RecyclerView.ViewHolder implements Fetcher.View<DataWrapper> {
        @Bind(R.id.header)
        ImageView _header;
        @Bind(R.id.name)
        TextView _postName;
        @Bind(R.id.iv_right)
        ImageView _imageRight;
        @Bind(R.id.parent_name)
        TextView _parentName;
        @Bind(R.id.content_text)
        TextView _contentText;
        @Bind(R.id.reply)
        TextView _reply;
        @Bind(R.id.support)
        TextView _support;
        @Bind(R.id.time)
        TextView _time;
        Post _post;
        /**
         * Formats the creation time as month-day and 24-hour time, with no year.
         */
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        PostFetcher postFetcher = new PostFetcher(getContext());
        boolean _isLike = false;

        public CommentHolder(ViewGroup itemView) {
            // Inflates with attachToRoot false because RecyclerView adds the row itself; binding
            // must happen before the listeners below use _reply and _support.
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_comment, itemView, false));
            ButterKnife.bind(this, this.itemView);
            _reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a bound phone number the user is sent to bind one instead of
                    // replying.
                    if (!ValidateUtil.isBindPhoneNumber(getContext())) {
                        Intent intent = BindPhoneNumberFragment.buildIntent(getContext());
                        startActivity(intent);
                    } else {
                        // The reply target is a new Post of type 2 that carries only this
                        // comment's id. It is opened with startActivity, so no result comes back
                        // and the list does not reload, unlike onCommentClicked.
                        Post post = new Post();
                        post.postType = 2;
                        post.setId(_post.getId());
                        Intent intent = ReleaseNoteFragment.buildPickIntent(getContext(), "发布评论", post);
                        startActivity(intent);
                    }
                }
            });
            _support.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ValidateUtil.isBindPhoneNumber(getContext())) {
                        Intent intent = BindPhoneNumberFragment.buildIntent(getContext());
                        startActivity(intent);
                    } else {
                        // Toggles locally before the server answers: with 3 likes and _isLike
                        // false, a tap sends postMark, sets _isLike true and shows 4. The button
                        // stays disabled until onData enables it again.
                        if (_isLike) {
                            _isLike = false;
                            postFetcher.deleteMark(_post.getId(), "like");
                            _support.setEnabled(false);
                            _post.getCounter().setLike(_post.getCounter().getLike() - 1);
                        } else {
                            _isLike = true;
                            postFetcher.postMark(_post.getId(), "like");
                            _support.setEnabled(false);

                            _post.getCounter().setLike(_post.getCounter().getLike() + 1);
                        }
                        _support.setText(_post.getCounter().getLike() + "赞");
                        updateSupport();
                    }
                }
            });
            // Registered once for the holder's life, so each request from this holder's fetcher
            // reports to this holder's onData.
            postFetcher.takeView(this);
        }

        void onBind(Post post) {
            _post = post;
            // Holders are reused, so the like state is reset here; the real state comes from
            // getMark below.
            _isLike = false;
            Post parent = post.getParent();
            if (post.getAuthor() != null) {
                Glide.with(getContext()).load(post.getAuthor().getHeaderUrl(getContext())).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(Tools.getGenderRes(post.getAuthor().getGender())).into(_header);
                _postName.setText(post.getAuthor().getSpecialName());
            }
            // Hides the reply arrow and name when there is no root or no parent, when the parent's
            // author is this comment's author, or when the parent is the root. For example, a
            // comment whose parent id equals its root id shows no reply target. Otherwise the
            // parent author's name is shown.
            if (post.getRoot() == null || parent == null || (parent.getAuthor() != null && _post.getAuthor().getId() == parent.getAuthor().getId()) || parent.getId() == post.getRoot().getId()) {
                _imageRight.setVisibility(View.GONE);
                _parentName.setVisibility(View.GONE);
            } else {
                _imageRight.setVisibility(View.VISIBLE);
                _parentName.setVisibility(View.VISIBLE);
                if (parent.getAuthor() != null) {
                    _parentName.setText(parent.getAuthor().getSpecialName());
                }
            }
            _contentText.setText(_post.getSummary());
            _support.setText(_post.getCounter().getLike() + "赞");
            _time.setText(format.format(post.getCreatedAt()));
            // Clicks stay blocked until getMark's result reaches onData, so a tap cannot act on
            // the reset _isLike.
            _support.setClickable(false);
            postFetcher.getMark(_post.getId());
            updateSupport();
        }

        @Override
        public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
            // Codes 4, 5 and 17 each carry a list of mark names, and finding "like" sets _isLike.
            // The flag is only set true here, never cleared, and the button is re-enabled whatever
            // the list held.
            if (data != null && (data.what == 4 || data.what == 5 || data.what == 17)) {
                List<String> list = (List<String>) data.data;
                if (list != null) {
                    for (String str : list) {
                        if ("like".equals(str)) {
                            _isLike = true;
                        }
                    }
                }
                _support.setClickable(true);
                _support.setEnabled(true);
                updateSupport();
            }
        }

        /**
         * Styles the button only while the fragment is resumed, because it reads the fragment's
         * resources; otherwise the button keeps its previous colors.
         */
        void updateSupport() {
            if (isResumed()) {
                if (_isLike) {
                    _support.setTextColor(getResources().getColor(R.color.main_blue));
                    _support.setBackgroundResource(R.drawable.frame_blue);
                } else {
                    _support.setTextColor(getResources().getColor(R.color.text_gray_sub));
                    _support.setBackgroundResource(R.drawable.appt_status_frame_gray);
                }
            }
        }
    }

    /**
     * Request code that links onCommentClicked's startActivityForResult to onActivityResult.
     */
    static final int REQUEST_FOR_COMMENT = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the comment screen counts. It is passed on to the host activity and
        // the list is reloaded from page 0.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_COMMENT:
                    getActivity().setResult(Activity.RESULT_OK);
                    _pageIndex = 0;
                    loadData();
                    break;
            }
        }
    }

    /**
     * Uses the same phone check as the row's reply button. Here the new comment targets the
     * fragment's post, and a result is requested so onActivityResult can reload the list.
     */
    @OnClick(R.id.add_bind_wrap)
    void onCommentClicked() {
        if (!ValidateUtil.isBindPhoneNumber(getContext())) {
            Intent intent = BindPhoneNumberFragment.buildIntent(getContext());
            startActivity(intent);
        } else {
            Post post = new Post();
            post.postType = 2;
            post.setId(_post.getId());
            Intent intent = ReleaseNoteFragment.buildPickIntent(getContext(), "发布评论", post);
            startActivityForResult(intent, REQUEST_FOR_COMMENT);
        }
    }
}
