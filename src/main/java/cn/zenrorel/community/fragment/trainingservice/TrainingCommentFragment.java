/*
 * Shows the comment list of one channel, loading it page by page through
 * NativeVideoCommentPresenter and adding live comments as they arrive over EventBus. onViewCreated
 * loads the first page, and each page comes back through resultCommentPage, which uses _index to
 * decide between replacing and appending. Live VideoCommentEvent posts are pushed to the top of
 * the same list, and the refresh and scroll that follow run through a Handler. The adapter reads
 * _commentList directly, and each row colors its comment by whether it came from the signed-in
 * user.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class TrainingCommentFragment extends FragmentX implements CommentView{
    public static final String ARG_ID = "id";

    int _channelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel id is 0 when no id argument was given. _selfId needs a signed-in user in the
        // session, because the user's id is read without any checks.
        _channelId = Utils.getArgumentInt(this, ARG_ID, 0);
        _presenter = new NativeVideoCommentPresenter(this);
        _selfId = Session.getInstance(getContext()).getCore().getUser().getId();
        // Registered for the fragment's whole life and unregistered in onDestroy, so live comments
        // are collected even while the fragment is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    CompoundedLoadRecyclerView _compoundedRecyclerView;
    RecyclerView _recyclerView;
    /**
     * A LinkedList lets live comments be put first cheaply; paging, live events and the adapter
     * all share this one list.
     */
    LinkedList<VideoComment> _commentList = new LinkedList<>();

    long _selfId;

    NativeVideoCommentPresenter _presenter;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup vp, Bundle b) {
        View v = inflater.inflate(R.layout.fragment_native_video_comment, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _compoundedRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh starts again from page 0, which makes resultCommentPage clear the
                // list.
                _index = 0;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // PtrDefaultHandler starts a pull refresh only when this returns true, so here the
                // pull gesture never calls onRefreshBegin.
                return false;
            }
        });
        _compoundedRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load more passes _index unchanged, and _index holds the pageIndex of the last
                // response.
                loadData();
            }
        });
        loading();

        loadData();
    }

    /**
     * The page to request; 0 means the first page and makes the next result replace the list.
     */
    int _index;

    void loadData() {
        _presenter.getCommentList(_channelId, _index);
    }


    public static final int SCROOL_TO_LAST = 0;
    public static final int SCROOL_TO_FIRST = 1;
    @Override
    public void resultCommentPage(PageWrap<VideoComment> pageData) {
        loadingOk();
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        // A null page means the load failed: the current comments stay in the list and the error
        // view covers them.
        if (pageData == null) {
            _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "评论加载失败");
        } else {
            _compoundedRecyclerView.hideErrorView();
            // _index is tested before it is overwritten below, so the index that was requested
            // decides whether the list is replaced.
            if (_index == 0) {
                _commentList.clear();
            }

            _index = pageData.pageIndex;
            if (pageData.items != null) {
                _commentList.addAll(pageData.items);
            }

            if (_commentList.isEmpty()) {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "暂无评论");
            }

            // The footer text depends only on whether this page had items. E.g. a response with
            // pageIndex 4 and no items keeps the list, sets _index to 4 and shows the no-more
            // text.
            if (pageData.items == null || pageData.items.isEmpty()) {
                _compoundedRecyclerView.completeLoadMore(false, "没有更多");
            } else {
                _compoundedRecyclerView.completeLoadMore(false, "获取完成");
            }

                _recyclerView.getAdapter().notifyDataSetChanged() ;

        }
    }


    /**
     * Created with the fragment on the main thread, so its adapter refresh and scroll run there
     * whatever thread sent the message; SCROOL_TO_LAST scrolls to the last row and SCROOL_TO_FIRST
     * to the top.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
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

    @Subscribe
    public void onEventMainThread(VideoCommentEvent event) {
        if (event != null) {
            VideoComment comment = new VideoComment();
            comment.nickname = event.name;
            comment.comment = event.message;
            comment.avatar = event.avatar;
            // visitor_id becomes audienceId, so the viewer's own live comments get the own-comment
            // color in onBind.
            comment.audienceId = event.visitor_id;
            _commentList.addFirst(comment);
            handler.obtainMessage(SCROOL_TO_FIRST).sendToTarget();
        }
    }

    class ViewHoler extends RecyclerView.ViewHolder {
        ImageView _avatar = (ImageView) itemView.findViewById(R.id.avatar);
        TextView _nameAndContent = (TextView) itemView.findViewById(R.id.name_and_content);

        public ViewHoler(ViewGroup vp) {
            super(LayoutInflater.from(vp.getContext()).inflate(R.layout.item_video_comment, vp, false));
        }

        public void onBind(VideoComment comment) {
            // Avatars skip the disk cache and show the default avatar until they have loaded.
            Glide.with(getContext())
                    .load(comment.avatar)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.icon_default_staff_avatar)
                    .into(_avatar);
            // Only the comment after the name prefix is colored. E.g. nickname Li and comment hi
            // give "Li: hi", and the span runs from 4, the length of "Li: " with its space, to 6.
            String name = comment.nickname + ": ";
            String content = name + comment.comment;

            SpannableString spannableString = new SpannableString(content);

            // Own comments are colored differently from other viewers' comments
            String selfId = "" + _selfId;
            // _selfId is turned into its decimal string so it can be compared with audienceId,
            // which is a string.
            if (TextUtils.equals(selfId, comment.audienceId)) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_blue)), name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_text_color)), name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            _nameAndContent.setText(spannableString);
        }
    }

    class Adapter extends RecyclerView.Adapter<ViewHoler> {

        @Override
        public ViewHoler onCreateViewHolder(ViewGroup vp, int i) {
            return new ViewHoler(vp);
        }

        @Override
        public void onBindViewHolder(ViewHoler vh, int i) {
            vh.onBind(_commentList.get(i));
        }

        @Override
        public int getItemCount() {
            return _commentList.size();
        }
    }
}
