/*
 * Shows saved drafts as a paged list with pull to refresh, and opens the editor for a tapped
 * draft. After the view is bound, loadData asks the PostFetcher for page _pageIndex. Replies come
 * back through onData, which takes the page index from the response, clears _postList when that
 * index is 0, appends the items and refreshes the adapter. The fragment is registered as the
 * fetcher's view only between onResume and onPause. Scrolling to the bottom requests the next
 * page, and a RESULT_OK return from the editor reloads from page 0.
 */
package cn.zenrorel.eky.fragment.community;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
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
import cn.zenrorel.service.bean.PostPagerInfo;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.common.fetcher.PostFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DraftsListFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    private static final String ARG_POST = "post";

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    /**
     * The inner list, taken from _compoundedRecyclerView in onViewCreated; it is null before then.
     */
    RecyclerView _recyclerView;

    DraftsAdapter _commentAdapter;

    /**
     * Created in onCreate; every draft page request goes through it, and its replies arrive in
     * onData.
     */
    PostFetcher _postFetcher;

    /**
     * Backing list for DraftsAdapter; each page is appended to it, and it is emptied when a page-0
     * response arrives.
     */
    List<Post> _postList = new ArrayList<>();

    /**
     * Number of drafts asked for in each page request.
     */
    int PAGE_SIZE = 10;
    /**
     * Holds the last page index reported by a response, or 0 after a refresh; the bottom scroll
     * asks for this value plus one. It starts at 0, so the first load asks for page 0.
     */
    int _pageIndex;

    /**
     * Request code for opening the editor from a row; onActivityResult reloads the list when the
     * editor returns RESULT_OK.
     */
    public static final int REQUEST_CODE_MODIFY = 1;

    /**
     * Builds an intent that hosts this fragment in ContainerActivity with an empty argument
     * bundle.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle args = new Bundle();

        return ContainerActivity.buildIntent(context, DraftsListFragment.class, args, "");
    }

    /**
     * Back arrow in the action bar; onActionBarLeftClick below handles the tap by finishing the
     * host activity.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    /**
     * Action bar title: a bold label at text size 16 in the main text color.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView centerTxt = new TextView(getContext());
        centerTxt.setText("草稿箱");
        centerTxt.getPaint().setFakeBoldText(true);
        centerTxt.setTextSize(16);
        centerTxt.setTextColor(getResources().getColor(R.color.main_text_color));
        return centerTxt;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }



    /**
     * The fetcher is created here, so it exists before onResume registers with it and before
     * onViewCreated issues the first request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.getArgumentString(this,ARG_POST,"{}");
        _postFetcher = new PostFetcher(getContext());


    }

    /**
     * Registers as the fetcher's view while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        _postFetcher.takeView(this);
    }

    /**
     * Detaches from the fetcher, so it holds no reference to the paused fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        _postFetcher.takeView(null);
    }

    /**
     * Inflates the shared recycler list layout with no parent.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list,null);
    }

    /**
     * ButterKnife.bind must run before _compoundedRecyclerView is touched. The method then wires
     * the adapter, the refresh handler and the scroll listener, enters the loading state and
     * requests the first page.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
        _commentAdapter = new DraftsAdapter();
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(_commentAdapter);

        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 0, so onData clears the old rows before adding the
                // fresh page.
                _pageIndex = 0;
                loadData();
            }
        });

        // 滑动到底部时加载下一页
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more runs only when the list can scroll upward; a list too short to scroll
                // matches this first branch and never asks for another page.
                if (!recyclerView.canScrollVertically(-1)) {

                } else if (!recyclerView.canScrollVertically(1)) {//到达底部
                    // 加载更多操作
                    if (!_postFetcher.isRequesting()) {
                        // The isRequesting check stops repeated scroll callbacks at the bottom
                        // from requesting pages while one request is in flight. The next page is
                        // requested and the index only moves when its response arrives.
                        _postFetcher.getDrafts(_pageIndex + 1, PAGE_SIZE);
                    }
                }
            }
        });
        // Enters the loading state before the first request; onData ends it with loadingOk or
        // loadFail.
        loading();

        loadData();
    }

    /**
     * Requests the page at _pageIndex. The first load, a refresh and a return from the editor all
     * reach this with the index at 0.
     */
    void loadData() {
        _postFetcher.getDrafts(_pageIndex, PAGE_SIZE);
    }
    /**
     * Only replies with what code 12 are handled; other codes are ignored. If a reply reports page
     * 2 with ten items, those rows are appended. If it reports page 0, all rows are replaced. Null
     * data calls loadFail. refreshComplete runs in both branches, which stops the pull indicator.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostFetcher) {
            switch (data.what) {
                case 12:
                    if (data.data != null) {
                        loadingOk();
                        PostPagerInfo postPagerInfo = (PostPagerInfo) data.data;
                        // The response's index becomes the current one, so the next bottom scroll
                        // asks for this index plus one.
                        _pageIndex = postPagerInfo.getPageIndex();
                        if (_pageIndex == 0) {
                            _postList.clear();
                        }
                        if (postPagerInfo.getItems() != null) {
                            if (!postPagerInfo.getItems().isEmpty()) {
                                _postList.addAll(postPagerInfo.getItems());
                            }
                        }
                        // A full refresh, since the list may have been cleared and refilled in the
                        // same pass.
                        _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        // If the list is empty after the update, the no-data view is shown;
                        // otherwise any earlier error view is hidden.
                        if (_postList.isEmpty()) {
                            _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                        } else {
                            _compoundedRecyclerView.hideErrorView();
                        }

                    } else {
                        loadFail("获取数据失败");
                    }
                    _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                    break;
            }
        }
    }


    /**
     * Adapter over _postList, with one DraftsHolder per row and a single view type.
     */
    class DraftsAdapter extends RecyclerView.Adapter<DraftsHolder> {

        @Override
        public DraftsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DraftsHolder(parent);
        }

        @Override
        public void onBindViewHolder(DraftsHolder holder, int position) {
            holder.onBind(_postList.get(position));
        }

        @Override
        public int getItemCount() {
            return _postList.size();
        }
    }

    /**
     * Row for one draft; tapping it opens the editor for the post bound most recently.
     */
    class DraftsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.title)
        TextView _title;
        @Bind(R.id.content_text)
        TextView _contentText;
        @Bind(R.id.time)
        TextView _time;
        /**
         * Formats the creation time as two-digit month/day followed by 24-hour hour:minute.
         */
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
        /**
         * The post handed to the editor: the inner post after onBind, or the outer draft when it
         * has no inner post.
         */
        Post<Body> _post;

        /**
         * Inflates item_drafts against the parent for layout params without attaching it, binds
         * the three text views and makes the whole row clickable.
         */
        public DraftsHolder(ViewGroup itemView) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_drafts, itemView, false));
            ButterKnife.bind(this, this.itemView);
            this.itemView.setOnClickListener(this);
        }

        /**
         * The draft's content lives in an inner post. Its id and creation time are overwritten
         * with the outer draft's, so the editor receives the inner post carrying the draft's
         * identity. When there is no inner post, the title and text are cleared.
         */
        void onBind(Post post) {
            _post = post;
            // 草稿内容保存在内层 post 中
            if (_post.getPost() != null) {
                _post = _post.getPost();
                _post.setId(post.getId());
                _post.setCreatedAt(post.getCreatedAt());
                if (TextUtils.isEmpty(_post.getTitle())) {
                    _title.setText("未命名草稿");
                } else {
                    _title.setText(_post.getTitle());
                }

                if (_post.getBody() != null) {
                    _contentText.setText(_post.getBody().getText());
                } else {
                    _contentText.setText("");
                }

            } else {
                _title.setText("");
                _contentText.setText("");
            }
            // The time always comes from the outer draft's creation time, in both branches.
            _time.setText(format.format(post.getCreatedAt()));
        }

        /**
         * A topic equal to none selects the second title string; any other topic keeps the first.
         * The post is flagged with setIsCrafts(true) before it goes to the editor, and the result
         * returns through REQUEST_CODE_MODIFY.
         */
        @Override
        public void onClick(View v) {
            String title = "编辑病历";
            if ("none".equals(_post.getTopic())) {
                title = "编辑帖子";
            }
            _post.setIsCrafts(true);
            Intent intent = ReleaseNoteFragment.buildPickIntent(getContext(), title, _post);
            startActivityForResult(intent, REQUEST_CODE_MODIFY);
        }
    }

    /**
     * Only RESULT_OK for REQUEST_CODE_MODIFY reloads, starting from page 0 so onData replaces the
     * rows. Other result codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MODIFY:
                    // 刷新列表
                    _pageIndex = 0;
                    loadData();
                    break;
            }
        }
    }
}
