/*
 * Shows a paged list of video comments for one channel and puts live comments from the event bus
 * at the top. onViewCreated sets up the list, then loadData asks the presenter for the page at
 * _index. The presenter answers through resultCommentPage, which merges that page into
 * _commentList and sets the error view and the load-more footer. A live comment from the event bus
 * goes to the head of the same list, and a Handler message then refreshes the adapter and scrolls
 * to the top. The adapter reads _commentList directly, so each change to it needs a notify call
 * before the view shows it.
 */
package cn.zenrorel.community.fragment.notes;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.event.VideoCommentEvent;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.community.VideoComment;
import cn.zenrorel.service.mvp.presenter.community.NativeVideoCommentPresenter;
import cn.zenrorel.service.mvp.view.community.CommentView;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NativeVideoCommentFragment extends FragmentX implements CommentView {

    public static final String ARG_ID = "id";

    /**
     * Backing list of the adapter; a LinkedList gives constant-time addFirst for live comments.
     */
    LinkedList<VideoComment> _commentList = new LinkedList<>();

    CompoundedLoadRecyclerView _compoundedRecyclerView;
    RecyclerView _recyclerView;
    /**
     * Page index for the next request; 0 makes resultCommentPage clear the list, and each reply
     * replaces it with the pageIndex that page reports.
     */
    int _index;

    int _channelId;

    NativeVideoCommentPresenter _presenter;

    /**
     * Message codes for handler: SCROOL_TO_LAST scrolls to the last item, SCROOL_TO_FIRST to
     * position 0.
     */
    public static final int SCROOL_TO_LAST = 0;
    public static final int SCROOL_TO_FIRST = 1;

    /**
     * Id of the signed-in user, compared with each comment's audienceId to colour the user's own
     * comments.
     */
    long _selfId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _channelId = Utils.getArgumentInt(this, ARG_ID, 0);
        _presenter = new NativeVideoCommentPresenter(this);
        _selfId = Session.getInstance(getContext()).getCore().getUser().getId();
        // Paired with the unregister in onDestroy; without it the bus would keep delivering to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_native_video_comment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        _compoundedRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
        _recyclerView = _compoundedRecyclerView.getRecyclerView();

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());

        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false stops PtrFrameLayout from starting a refresh on a pull, so
                // onRefreshBegin runs only when a refresh starts some other way.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 0 makes resultCommentPage clear the old comments before
                // adding new ones.
                _index = 0;
                loadData();
            }
        });

        _compoundedRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData();
            }
        });

        // Shows the loading state until resultCommentPage calls loadingOk.
        loading();
        loadData();
    }

    void loadData() {
        _presenter.getCommentList(_channelId, _index);
    }


    @Override
    public void resultCommentPage(PageWrap<VideoComment> page) {
        // Runs on success and failure alike, so the loading state and the refresh header always
        // end.
        loadingOk();
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        // A null page means the request failed; the list is left as it was, behind the error view.
        if (page == null) {
            _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "评论加载失败");
        } else {
            _compoundedRecyclerView.hideErrorView();
            if (_index == 0) {
                _commentList.clear();
            }

            _index = page.pageIndex;

            if (page.items != null)
                _commentList.addAll(page.items);

            // Checked after merging, so an empty later page shows no "no comments" view while
            // earlier comments are still listed.
            if (_commentList.isEmpty()) {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "暂无评论");
            }

            // A null or empty items list marks the end of data; both branches pass false and
            // differ only in footer text.
            if (page.items == null || page.items.isEmpty()) {
                // no more data
                _compoundedRecyclerView.completeLoadMore(false, "没有更多");
            } else {
                _compoundedRecyclerView.completeLoadMore(false, "获取完成");
            }

            _recyclerView.getAdapter().notifyDataSetChanged();

        }

    }


    /**
     * With no threadMode given, EventBus calls this on the thread that posted the event, so the
     * list redraw goes through handler.
     */
    @Subscribe
    public void onEventMainThread(VideoCommentEvent videoCommentEvent) {

        if (videoCommentEvent != null) {
            VideoComment videoComment = new VideoComment();
            videoComment.nickname = videoCommentEvent.name;
            videoComment.comment = videoCommentEvent.message;
            videoComment.avatar = videoCommentEvent.avatar;
            videoComment.audienceId=videoCommentEvent.visitor_id;
            this._commentList.addFirst(videoComment);
            handler.obtainMessage(SCROOL_TO_FIRST).sendToTarget();
        }
    }

    /**
     * The no-argument constructor binds this Handler to the looper of the thread that creates the
     * fragment; the default dispatch runs first.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // Both codes redraw the whole list before scrolling, since it may have changed at any
            // position.
            if (msg.what == SCROOL_TO_LAST) {
                _recyclerView.getAdapter().notifyDataSetChanged();
                _recyclerView.scrollToPosition(_recyclerView.getAdapter().getItemCount() - 1);

            }
            if (msg.what == SCROOL_TO_FIRST) {
                _recyclerView.getAdapter().notifyDataSetChanged();
                _recyclerView.scrollToPosition(0);

            }
        }

    };

    class ViewHoler extends RecyclerView.ViewHolder {

        ImageView _avatar;
        TextView _nameAndContent;

        public ViewHoler(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_comment, parent, false));
            _avatar = (ImageView) itemView.findViewById(R.id.avatar);
            _nameAndContent = (TextView) itemView.findViewById(R.id.name_and_content);
        }

        public void onBind(VideoComment videoComment) {
            Glide.with(getContext()).load(videoComment.avatar).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.icon_default_staff_avatar).into(_avatar);
            // For nickname "Ann" the prefix "Ann: " is 5 characters long, so the span covers
            // indices 5 to the end. The name keeps the TextView's own colour.
            String name = videoComment.nickname + ": ";
            String content = videoComment.comment;
            SpannableString spannableString = new SpannableString(name + content);

            // The numeric id becomes a string for the comparison; TextUtils.equals accepts a null
            // audienceId, which simply doesn't match.
            if (TextUtils.equals(_selfId + "", videoComment.audienceId)) {
                // own comments are shown in blue
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_blue)), name.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_text_color)), name.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            _nameAndContent.setText(spannableString);
        }
    }

    class Adapter extends RecyclerView.Adapter<ViewHoler> {

        @Override
        public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHoler(parent);
        }

        @Override
        public void onBindViewHolder(ViewHoler holder, int position) {
            holder.onBind(_commentList.get(position));
        }

        @Override
        public int getItemCount() {
            return _commentList.size();
        }
    }
}
