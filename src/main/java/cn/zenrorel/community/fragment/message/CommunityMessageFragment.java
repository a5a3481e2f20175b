/*
 * Shows a paged list of community notifications and lets the user clear them. A NewMessageFetcher
 * made in onCreate is bound to this fragment with takeView and unbound in onDestroy, and every
 * request result comes back through onData. Pull-to-refresh resets mPageIndex to 0 and asks for
 * page 0, while load-more asks for the next page; onData either replaces or appends the adapter's
 * items depending on mPageIndex. Clearing goes through a confirm dialog, and a delete result
 * starts a fresh refresh. Tapping a row opens the related post's detail page.
 */
package cn.zenrorel.community.fragment.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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
import cn.zenrorel.community.fragment.notes.NoteDetailNativeFragment;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.inf.ListItemNameGet;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.ListSelectDialogFragment;
import cn.zenrorel.service.bean.CommunityMessageList;
import cn.zenrorel.service.bean.NewMessageList;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.fetcher.NewMessageFetcher;
import cn.zenrorel.service.rest.DataWrapper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 社区通知
 */
@Route(path = "/community/MessageFragment")
public class CommunityMessageFragment extends BackTitleFragment implements Fetcher.View<DataWrapper> {

    private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;
    private CommunityMessageAdapter mAdapter;
    /**
     * Page last requested; 0 means the next result replaces the list, and any higher value means
     * it is appended.
     */
    private int mPageIndex = 0;
    /**
     * Created in onCreate and unbound in onDestroy, so it lives as long as the fragment rather
     * than its view.
     */
    private NewMessageFetcher mNewMessageFetcher;
    /**
     * Builds an intent that hosts this fragment inside ContainerActivity.
     */
    public static Intent buildViewIntent(Context context) {
        return ContainerActivity.buildIntent(context, CommunityMessageFragment.class, null, 0);
    }

    @Override
    protected View addActionBarRightView() {
        // Plain text button for clearing, shown at the right of the action bar; its clicks arrive
        // in onActionBarRightClick.
        TextView tvRight = new TextView(getContext());
        tvRight.setText("清空");
        tvRight.setTextSize(14);
        tvRight.setTextColor(getResources().getColor(R.color.color_m_primary));
        return tvRight;
    }

    @Override
    public void onActionBarRightClick() {
        // Ignores the clear button while the fetcher reports a request in progress.
        if(mNewMessageFetcher.isRequesting()){
            return;
        }
        final ListSelectDialogFragment dialogFragment = new ListSelectDialogFragment();
        dialogFragment.setData("清空社区通知", Arrays.asList(new ListItemNameGet() {
            @Override
            public String getName() {
                return "确认清空";
            }
        }, new ListItemNameGet() {
            @Override
            public String getName() {
                return "取消";
            }
        }));
        dialogFragment.setOnSinglePickerCheckedListener(new ListSelectDialogFragment.OnSinglePickerCheckedListener() {
            @Override
            public void onCheckedItemData(ListItemNameGet data, int index) {
                // Only the first entry, the confirm option, deletes; choosing cancel does nothing
                // here. loading() is matched by loadingOk() in onData when the delete result
                // arrives.
                if (index == 0) {
                    loading();
                    mNewMessageFetcher.deleteCommunityMessages();
                }
            }
        });
        dialogFragment.show(getFragmentManager(), "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewMessageFetcher = new NewMessageFetcher(context);
        // takeView registers this fragment as the receiver of onData; onDestroy passes null to
        // drop that reference.
        mNewMessageFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mNewMessageFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the CompoundedLoadRecyclerView with id list that onViewCreated
        // looks up.
        return inflater.inflate(R.layout.layout_common_refresh, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
        visibleActionBar();
        mCompoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
        RecyclerView recyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommunityMessageAdapter();
        recyclerView.setAdapter(mAdapter);

        mCompoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts from page 0, so onData replaces the list instead of
                // appending to it.
                mPageIndex = 0;
                mNewMessageFetcher.getCommunityMessageList(mPageIndex);
            }
        });

        mCompoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener(){
            @Override
            public void loadMore() {
                // Pre-increments so the page number moves on before the request; onData then reads
                // the new value to decide on appending.
                mNewMessageFetcher.getCommunityMessageList(++mPageIndex);
            }
        });

        // 默认加载数据
        mCompoundedLoadRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the refresh starts once the view is attached; autoRefresh triggers
                // onRefreshBegin, which loads page 0.
                mCompoundedLoadRecyclerView.getSwipeRefreshLayout().autoRefresh(false);
            }
        });

    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper object) {
        // A delete result carries no list: it ends the loading state and reloads from page 0
        // through the same posted auto refresh.
        if (object.what == NewMessageFetcher.WHAT_DELETE_COMMUNITY_MESSAGE) {//删除成功
            loadingOk();
            mCompoundedLoadRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mCompoundedLoadRecyclerView.getSwipeRefreshLayout().autoRefresh(false);
                }
            });
            return;
        }
        // Any other result is cast to CommunityMessageList; a null data field is ignored.
        if (object.data != null) {
            CommunityMessageList communityMessageList = (CommunityMessageList) object.data;
            if (mPageIndex == 0) {
                mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
                // An empty first page clears the adapter and shows the empty view before returning.
                if( ListUtils.isEmpty(communityMessageList.items)) {
                    mAdapter.setItems(communityMessageList.items);
                    mAdapter.notifyDataSetChanged();
                    mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, "暂无数据");
                    return;
                }else{
                    mCompoundedLoadRecyclerView.hideErrorView();
                }
                mAdapter.setItems(communityMessageList.items);
                // More pages remain while pageCount exceeds the current index: with pageCount 3,
                // indexes 0, 1 and 2 keep load-more open, and index 3 ends it through
                // loadComplete.
                if (communityMessageList.pageCount > mPageIndex) {
                    mAdapter.notifyDataSetChanged();
                    mCompoundedLoadRecyclerView.completeLoadMore(4,"");
                } else {
                    mCompoundedLoadRecyclerView.loadComplete();
                }
            } else {
                //查询更多时
                mAdapter.addItems(communityMessageList.items);
                if (communityMessageList.pageCount > mPageIndex) {
                    mAdapter.notifyDataSetChanged();
                    mCompoundedLoadRecyclerView.completeLoadMore(4,"");
                } else {
                    mCompoundedLoadRecyclerView.loadComplete();
                }
            }
        }
    }

    @Override
    protected String getTitle() {
        return "社区通知";
    }

    /**
     * Holds the four views of item_community_message, looked up once per created row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIvAvatar;
        public TextView tv_content;
        public TextView mTvTime;
        public ImageView iv_picture;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvAvatar = itemView.findViewById(R.id.iv_avatar);
            iv_picture = itemView.findViewById(R.id.iv_picture);
        }
    }

    //适配器
    private class CommunityMessageAdapter extends RecyclerView.Adapter<MyViewHolder> {
        /**
         * Keeps the list passed to setItems by reference; addItems adds into that same list.
         */
        private List<NewMessageList.ItemsBean.PayloadBeanX.CommunityBean> items;

        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_community_message, viewGroup, false));
        }

        public void onBindViewHolder(MyViewHolder viewHolder, int pos) {
            // The avatar thumbnail and cover image load through Glide with centerCrop, and the at
            // timestamp, parsed by Joda's DateTime.parse, is shown as year/month/day.
            final NewMessageList.ItemsBean.PayloadBeanX.CommunityBean item = items.get(pos);
            //头像
            Glide.with(context).load(item.from.avatar.thumbnailUrl).centerCrop().into(viewHolder.mIvAvatar);
            //图片
            Glide.with(context).load(item.payload.coverImage).centerCrop().into(viewHolder.iv_picture);
            //时间
            viewHolder.mTvTime.setText(DateTime.parse(item.at).toString("yyyy/MM/dd"));
            //内容
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The text depends on item.type: favourite and like notices build the nickname plus
            // the action, comment notices show the tip and the comment summary, and every other
            // type shows only the tip.
            if (TextUtils.equals(item.type,"post.mark.faved")){
                builder.append(item.from.nickname).append(" ");
                // append with a span argument exists only from API 21, so older devices get the
                // same words without the #3d3d3d colour.
                if (Build.VERSION.SDK_INT>=21){
                    builder.append("收藏了",new ForegroundColorSpan(Color.parseColor("#3d3d3d")),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("你的帖子");
                }else {
                    builder.append("收藏了你的帖子");
                }
            }else  if (TextUtils.equals(item.type,"post.mark.liked")){
                builder.append(item.from.nickname).append(" ");
                if (Build.VERSION.SDK_INT>=21){
                    builder.append("赞了",new ForegroundColorSpan(Color.parseColor("#3d3d3d")),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("你的帖子");
                }else {
                    builder.append("赞了你的帖子");
                }
            }else  if (TextUtils.equals(item.type,"post.commented")){
                builder.append(item.tip);
                builder.append(" : ");
                if (Build.VERSION.SDK_INT>=21){
                    builder.append(item.payload.summary,new ForegroundColorSpan(Color.parseColor("#3d3d3d")),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    builder.append(item.payload.summary);
                }
            }else {
                builder.append(item.tip);
            }
            viewHolder.tv_content.setText(builder);
            //点击进入详情页
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    Post post = new Post();
                    Intent intent = null;
                    // Like and favourite notices open the post through payload.id; all other types
                    // use the id of payload.root.
                    if (TextUtils.equals(item.type, "post.mark.liked") || TextUtils.equals(item.type, "post.mark.faved")){
                        post.setId(item.payload.id);
                        intent = NoteDetailNativeFragment.buildPickIntent(getContext(),post);
                    }else {
                        post = new Post();
                        post.setId(item.payload.root.getId());
                        intent = NoteDetailNativeFragment.buildPickIntent(getContext(),post);
                    }
                    startActivity(intent);
                    // Reports the click to the analytics helper after the detail page has been
                    // started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 instead of failing when no list has been set yet.
            return ListUtils.isEmpty(items) ? 0 : items.size();
        }

        public void setItems(List<NewMessageList.ItemsBean.PayloadBeanX.CommunityBean> items){
            this.items = items;
        }

        public void addItems(List<NewMessageList.ItemsBean.PayloadBeanX.CommunityBean> items){
            // Adds into the list kept from setItems, so setItems must have run first with a list
            // that supports addAll.
            this.items.addAll(items);
        }
    }
}
