/*
 * Shows a paged list of comments fetched through PostFetcher.postUserComment, each row with the
 * author's avatar, time, text, the comment it replied to and the post it belongs to. onViewCreated
 * builds the list, installs pull-to-refresh and scroll-to-bottom paging, and starts the first
 * load; loadData asks the fetcher for page _pageIndex, and the response comes back through onData.
 * The fetcher is given this fragment as its view in onResume and null in onPause. onData merges
 * each page into _postList, the one list the adapter reads, then notifies the adapter. Tapping a
 * row opens the comment thread or the detail screen of that comment's root post.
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
import cn.zenrorel.service.bean.PostPagerInfo;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.common.fetcher.PostFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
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
 * 我的评论界面
 */
public class MineCommnetListFragment extends FragmentX implements Fetcher.View<DataWrapper> {


    private static final String ARG_TITLE = "title";
    private static final String ARG_POST = "post";


    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    PostFetcher _postFetcher;

    /**
     * Shared by onData, which clears it or appends pages, and by CommentAdapter, which reads rows
     * from it; each change must be followed by a notify on the adapter.
     */
    List<Post> _postList = new ArrayList<>();

    CommentAdapter _commentAdapter;
    /**
     * Zero-based page index: reset to 0 by pull-to-refresh, raised by one at the bottom of the
     * list, replaced by the page index in each successful response, and stepped back after a
     * failed load.
     */
    int _pageIndex;
    RecyclerView _recyclerView;

    /**
     * Rows asked for in each postUserComment request.
     */
    int PAGE_SIZE = 10;

    /**
     * Opens this fragment inside ContainerActivity with empty arguments and an empty title string.
     */
    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, MineCommnetListFragment.class, new Bundle(), "");
    }


    /**
     * Back arrow for the action bar's left slot; tapping it finishes the host activity through
     * onActionBarLeftClick.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("我的评论");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16.0f);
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
        Utils.getArgumentString(this, ARG_POST, "{}");
        _postFetcher = new PostFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the fetcher's view; onPause passes null instead.
        _postFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_recycler_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();
        // Must run before _compoundedRecyclerView is used below, since the field is empty until
        // then.
        ButterKnife.bind(this, view);

        _commentAdapter = new CommentAdapter();
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(_commentAdapter);

        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 0 makes onData clear _postList before adding the new first
                // page, so old rows are replaced rather than duplicated.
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
                // True only when the list is scrolled away from its top and cannot scroll further
                // down. A list that fits on one screen cannot scroll up, so it never triggers
                // paging.
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                    //滑到低部了
                    if (!_postFetcher.isRequesting())
                    {
                        // Reached only when no request is pending, so the burst of onScrolled
                        // calls at the bottom advances the page once: from page 1, page 2 is
                        // requested, not 3 or 4.
                        _pageIndex = _pageIndex + 1;
                        loadData();
                    }
                }
            }
        });

        loading();
        // First load, with _pageIndex still at its default of 0.
        loadData();
    }

    void loadData() {
        // Asks for page _pageIndex with PAGE_SIZE rows; the result arrives through onData, not
        // from this call.
        _postFetcher.postUserComment(_pageIndex, PAGE_SIZE, "~");
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostFetcher) {
            // Only responses whose what is 13 are handled; with any other value the list is
            // untouched and refreshComplete is not called either.
            switch (data.what) {
                case 13:
                    if (data.data != null) {
                        loadingOk();
                        PostPagerInfo postPagerInfo = (PostPagerInfo) data.data;
                        // The page index reported in the response replaces the local one, so later
                        // paging continues from it.
                        _pageIndex = postPagerInfo.getPageIndex();
                        // Page 0 means a first load or a refresh, so rows from earlier pages are
                        // dropped before adding.
                        if (_pageIndex == 0) {
                            _postList.clear();
                        }
                        if(postPagerInfo.getItems() != null
                                && !postPagerInfo.getItems().isEmpty()) {
                            _postList.addAll(postPagerInfo.getItems());
                        }
                        _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();

                        // Shows the no-data view whenever the merged list is empty, including
                        // after a refresh that returned no items.
                        if (_postList.isEmpty()) {
                            _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                        } else {
                            _compoundedRecyclerView.hideErrorView();
                        }
                    } else {
                        // Steps back so the next bottom scroll asks for the same page again: if
                        // page 3 fails, _pageIndex drops to 2 and the next scroll requests 3. At
                        // page 0 it stays 0.
                        if (_pageIndex > 0) {
                            _pageIndex = _pageIndex - 1;
                        }
                        loadFail("获取数据失败");
                    }
                    // Runs on success and failure alike, so the pull-to-refresh indicator stops
                    // after every handled response.
                    _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                    break;
            }
        }
    }


    /**
     * Holds no data of its own; rows come from the fragment's _postList, and the count is its
     * size.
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

    class CommentHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.header)
        ImageView _header;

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

        Post _post;

        public CommentHolder(ViewGroup parent) {
            // Inflated with attachToRoot false so the parent supplies layout params while the
            // RecyclerView adds the view itself.
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_mine_comment, parent, false));

            // Bound once per holder; the same fields are reused by each later onBind.
            ButterKnife.bind(this, this.itemView);
        }


        /**
         * Shows month, day and 24-hour time, with no year.
         */
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");

        void onBind(Post post) {
            // Kept so the click handlers, which take no arguments, act on the comment this row
            // currently shows.
            _post = post;

            Post parentPost = post.getParent();
            Post rootPost = post.getRoot();

            if (post.getAuthor() != null) {
                // The avatar is neither written to nor read from the disk cache; a gender-based
                // placeholder shows while it loads.
                Glide.with(getContext())
                        .load(post.getAuthor().getHeaderUrl(getContext()))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(Tools.getGenderRes(post.getAuthor().getGender()))
                        .into(_header);
            } else {
                // Cancels any pending load and blanks the image so a recycled row does not keep
                // the previous author's avatar.
                Glide.clear(_header);
                _header.setImageDrawable(null);
            }

            _commentText.setText(post.getSummary());

            //处理父评论
            if (null == rootPost || null == parentPost
                    ||(parentPost.getId() == rootPost.getId())) {
                 // Hidden when either post is missing or the parent is the root itself, meaning
                 // the comment answered the post directly and the root is already shown below.
                 _parentWrap.setVisibility(View.GONE);
            } else {
                _parentWrap.setVisibility(View.VISIBLE);
                if (parentPost.getAuthor() != null) {
                    // Shows the parent's author name, then " : ", then the parent's summary.
                    _parentContent.setText(parentPost.getAuthor().getSpecialName() + " : " + parentPost.getSummary());
                } else {
                    _parentContent.setText(parentPost.getSummary());
                }
            }

            //设置根评论
            _rootTitle.setText(rootPost != null ? rootPost.getTitle() : null);
            // With no root post both texts are set to null, which empties any text a recycled row
            // held.
            _rootContent.setText(rootPost != null ? rootPost.getSummary() : null);
            _time.setText(format.format(_post.getCreatedAt()));
        }

        @OnClick({R.id.comment_wrap})
        void onCommentWrapClicked() {
            // Both handlers do nothing without a root post, since each target screen is built from
            // it.
            if (_post.getRoot() != null) {
                Intent i = CommentListFragment.buildPickIntent(getContext(), _post.getRoot());
                startActivity(i);
            }
        }

        @OnClick({R.id.post_wrap})
        void onPostWrapClicked() {
            if (_post.getRoot() != null) {
                // Opens the root post's detail screen, while the comment area opens its comment
                // list.
                startActivity(NoteDetailUsuallyFragment.buildPickIntent(getContext(), _post.getRoot()));
            }
        }
    }

}
