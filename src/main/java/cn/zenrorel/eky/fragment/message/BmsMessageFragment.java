/*
 * Shows a paged message feed in a pull-to-refresh list. Each pull-down fetches the next page and
 * puts it in front of the items already shown. The subtype argument from the intent goes with
 * every fetch and is also handed to the settings screen opened from the right action-bar button.
 * The fetcher is created in onCreate, attached as view in onResume and detached in onPause, and
 * its results arrive in onData. mPageIndex ties the refresh handler and onData together: it is
 * raised before each request, lowered again on a failed page, and set to -1 once the last page
 * arrives, which turns later pulls into a toast.
 */
package cn.zenrorel.eky.fragment.message;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CircleImageView;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.web.MessageWebFragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.BmsMessageList;
import cn.zenrorel.service.fetcher.NewMessageFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BmsMessageFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Request code for the settings screen started from the right action-bar button.
     */
    private static final int REQ_CODE_SETTING = 10;
    /**
     * Bundle key for the message subtype; BmsMessageSettingFragment reads the same key, so both
     * screens depend on this constant.
     */
    public static final String ARG_SUBTYPE = "SUBTYPE";

    /**
     * Index of the last page requested: 0 for the first load, one more per pull-down, and -1 once
     * the last page has arrived, which stops further requests.
     */
    private int mPageIndex = 0;
    private WorkingMessageAdapter mAdapter;
    private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;
    NewMessageFetcher mMessageFetcher;

    /**
     * Builds an intent that opens this fragment inside ContainerActivity with the subtype stored
     * under ARG_SUBTYPE.
     */
    public static Intent buildPickIntent(Context context, String subType) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SUBTYPE, subType);
        return ContainerActivity.buildIntent(context, BmsMessageFragment.class, bundle, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // After the base handling, the back arrow also finishes the host activity.
        getActivity().finish();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("流量大使日报");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.xiaoxishezhi);
        return imageView;
    }

    @Override
    public void onActionBarRightClick() {
        // Passes this screen's subtype on to the settings screen and starts it under
        // REQ_CODE_SETTING.
        Intent intent = BmsMessageSettingFragment.buildViewIntent(context, Utils.getArgumentString(this, ARG_SUBTYPE, null));
        startActivityForResult(intent, REQ_CODE_SETTING);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onViewCreated sends the first request and before onResume attaches
        // this fragment as its view.
        mMessageFetcher = new NewMessageFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment to receive fetched data; onPause clears it again.
        mMessageFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMessageFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the layout must contain the CompoundedLoadRecyclerView with
        // id list used in onViewCreated.
        return inflater.inflate(R.layout.layout_common_refresh, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        mCompoundedLoadRecyclerView = view.findViewById(R.id.list);

        RecyclerView recyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new WorkingMessageAdapter();
        recyclerView.setAdapter(mAdapter);
        mCompoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // -1 means the last page is already loaded, so a toast is shown and the refresh
                // animation ends without a request.
                if (mPageIndex == -1) {
                    ToastUtil.setToast("暂无更多");
                    mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
                    return;
                }
                // Pre-increments so the request asks for the next page: after the first load (0),
                // one pull requests page 1. onData treats any nonzero index as a page to prepend,
                // and lowers it again if the response has no data.
                mMessageFetcher.getBMSMessageHelper(++mPageIndex, Utils.getArgumentString(BmsMessageFragment.this, ARG_SUBTYPE, null));
            }
        });
        loading();
        // Requests page 0 directly instead of through the refresh handler, so mPageIndex stays 0
        // and onData takes the first-page branch.
        mMessageFetcher.getBMSMessageHelper(0, Utils.getArgumentString(this, ARG_SUBTYPE, null));
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // A null payload counts as a failure for the first load and for later pages alike.
        if (data.data != null) {
            loadingOk();
            BmsMessageList bmsMessageList = (BmsMessageList) data.data;
            // Page 0 replaces the list; any later page is inserted in front of it.
            if (mPageIndex == 0) {
                loadingOk();
                // An empty first page shows the failure view with a message and returns before the
                // last-page check, so mPageIndex stays 0 and a pull would request page 1.
                if (ListUtils.isEmpty(bmsMessageList.items)) {
                    loadFail("暂无数据");
                    return;
                }
                // The response order is reversed before display, and the list then jumps to its
                // final item.
                Collections.reverse(bmsMessageList.items);//正序显示
                mAdapter.setItems(bmsMessageList.items);
                mAdapter.notifyDataSetChanged();
                mCompoundedLoadRecyclerView.getRecyclerView().scrollToPosition(mAdapter.getItemCount() - 1);
            } else {
                mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
                Collections.reverse(bmsMessageList.items);//正序显示
                // The new page goes in front of the current items. Scrolling to the page's size
                // lands on the row that was first before the insert: with 20 rows shown and 10
                // prepended, position 10 is the old first row.
                mAdapter.addItems(bmsMessageList.items);
                mAdapter.notifyDataSetChanged();
                mCompoundedLoadRecyclerView.getRecyclerView().scrollToPosition(bmsMessageList.items.size());
            }
            // The response pageIndex is treated as zero-based: with pageCount 3, page 2 gives 3 <=
            // 3 and marks the end.
            if (bmsMessageList.pageCount <= (bmsMessageList.pageIndex + 1)) {
                mPageIndex = -1;
            }
            mCompoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
        } else {
            // A failed later page undoes the increment from onRefreshBegin, so the next pull asks
            // for the same page again; a failed first load leaves the index at 0.
            if (mPageIndex > 0) {
                mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
                mPageIndex--;
            }
            loadFail();
        }
    }

    /**
     * Pass setItems a list that supports insertion, because addItems adds to
     * the stored list in place.
     */
    public class WorkingMessageAdapter extends RecyclerView.Adapter<MyViewHolder> {
        /**
         * Starts empty so getItemCount returns 0 before the first response; setItems replaces it
         * with the caller's list.
         */
        private List<BmsMessageList.Item> items = new ArrayList<>();

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_bms_message, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Padding is set on every bind because recycled views keep the padding of their last
            // position; only the final row gets a 20dp bottom, the others none.
            if (position == getItemCount() - 1) {
                holder.itemView.setPadding(DimenUtils.dip2px(context, 16), DimenUtils
                        .dip2px(context, 16), DimenUtils.dip2px(context, 16), DimenUtils.dip2px(context, 20));
            } else {
                holder.itemView.setPadding(DimenUtils.dip2px(context, 16), DimenUtils
                        .dip2px(context, 16), DimenUtils.dip2px(context, 16), 0);
            }
            holder.onBind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<BmsMessageList.Item> items) {
            // Keeps the caller's list itself; onData passes the response's item list.
            this.items = items;
        }

        public void addItems(List<BmsMessageList.Item> items) {
            // Inserts at index 0 in the given order, so the whole page sits ahead of the existing
            // items.
            this.items.addAll(0, items);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTime;
        CircleImageView mIvAvatar;
        LinearLayout mLlContent;
        TextView mTvTitle;
        TextView mDesc;
        /**
         * Item currently shown; the click listener reads its link, so onBind must have set it
         * before a click.
         */
        BmsMessageList.Item itemBean;

        public MyViewHolder(View view) {
            super(view);
            // Fills the view fields from the item layout before onBind uses them.
            BindView.bindView(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Opens the bound item's link in a web message screen.
                    startActivity(MessageWebFragment.buildViewIntent(getContext(), itemBean.link));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        public void onBind(BmsMessageList.Item itemBean) {
            this.itemBean = itemBean;
            mTvTitle.setText(itemBean.title);
            mTvTime.setText(getTime(itemBean.createTime));
            mDesc.setText(itemBean.content);
            // Disk caching is off for the logo, so an image not held in memory is loaded again on
            // each bind.
            Glide.with(getContext()).load(this.itemBean.logoUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(mIvAvatar);
        }

        /**
         * Parses and formats with the same pattern, so a parseable time comes back in that pattern
         * with fields padded to full width, and an unparseable one gives an empty string.
         */
        public String getTime(String time) {
            DateFormat amFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String arrivedTime = "";
            try {
                Date feedDate = amFormat.parse(time);
                arrivedTime = amFormat.format(feedDate);
            } catch (ParseException e) {
            }
            return arrivedTime;
        }
    }
}
