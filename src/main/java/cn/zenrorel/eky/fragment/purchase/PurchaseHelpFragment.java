/*
 * Shows the enterprise-purchase helper messages as a chat-style feed: the first page loads when
 * the view is created, its items are reversed so the newest sit at the bottom, and pulling down
 * fetches the next, older page and prepends it. mPageIndex is shared between the refresh handler
 * and onData to track the page in flight and to mark the end with -1. The fetcher has this
 * fragment as its view only between onResume and onPause. Each row's holder renders one of several
 * message types and, on tap, checks tenant and office before opening the matching detail screen.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CircleImageView;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.MallHelperMessageList;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.fetcher.NewMessageFetcher;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.ConstantUrls;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.util.Collections;
import java.util.List;

/**
 * desc:   企业购小助手 消息列表页
 */

public class PurchaseHelpFragment extends FragmentX implements Fetcher.View<DataWrapper> {


    /**
     * Index of the last requested page; -1 once the server reports the last page, which turns
     * further pull-downs into a no-more toast.
     */
    private int mPageIndex = 0;

    private WorkingMessageAdapter mAdapter;
    private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;

    /**
     * Builds an intent that hosts this fragment inside ContainerActivity with an empty argument
     * bundle.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle bundle = new Bundle();
        return ContainerActivity.buildIntent(context, PurchaseHelpFragment.class, bundle, "");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView leftView = new ImageView(getContext());
        leftView.setImageResource(R.drawable.ic_back_blue);
        return leftView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView centerView = new TextView(getContext());
        centerView.setText("企业购小助手");
        centerView.getPaint().setFakeBoldText(true);
        centerView.setTextSize(16);
        centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return centerView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    NewMessageFetcher mMessageFetcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before onViewCreated issues the first request and
        // before onResume attaches the view.
        mMessageFetcher = new NewMessageFetcher(this.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the fetcher's view while it is visible; onPause clears it
        // with null.
        mMessageFetcher.takeView(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        mMessageFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container.
        return inflater.inflate(R.layout.layout_common_refresh, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        mCompoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
        RecyclerView mRecyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new WorkingMessageAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh is reused as load-older: the list is ordered oldest at top, so pulling
        // down at the top requests the next page.
        mCompoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // -1 means every page is loaded, so the refresh indicator is closed at once
                // instead of waiting for a response.
                if (mPageIndex == -1) {
                    ToastUtil.setToast("暂无更多");
                    mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
                    return;
                }
                // Pre-increments so the field already holds the requested page when onData runs;
                // for example, after page 0 a pull requests page 1.
                mMessageFetcher.getMallHelper(++mPageIndex);
            }
        });
        loading();
        mMessageFetcher.getMallHelper(0);
    }


    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (data.data != null) {
            loadingOk();
            final MallHelperMessageList list = (MallHelperMessageList) data.data;
            if (mPageIndex == 0) {
                loadingOk();
                // An empty first page shows the empty-state message and returns before the adapter
                // or paging state changes.
                if (ListUtils.isEmpty(list.items)) {
                    loadFail("暂无数据");
                    return;
                }
                // Server pages are reversed so the oldest message comes first and the newest ends
                // at the bottom, then the view jumps to the last row.
                Collections.reverse(list.items);
                mAdapter.setItems(list.items);
                mAdapter.notifyDataSetChanged();
                mCompoundedLoadRecyclerView.getRecyclerView().scrollToPosition(mAdapter.getItemCount() - 1);
            } else {
                mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
                Collections.reverse(list.items);
                // Older items go in front of the existing ones; scrolling to list.items.size()
                // brings the previous top row back into view, e.g. 10 new items leave the old
                // first row at position 10.
                mAdapter.addItems(list.items);
                mAdapter.notifyDataSetChanged();
                mCompoundedLoadRecyclerView.getRecyclerView().scrollToPosition(list.items.size());
            }

            // The server's pageIndex is zero-based: with pageCount 3 and pageIndex 2, 3 <= 3
            // holds, so paging ends.
            if (list.pageCount <= list.pageIndex + 1) {
                mPageIndex = -1;
            }
            mCompoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
        } else {
            // A failed later page rolls mPageIndex back so the next pull asks for the same page
            // again; page 0 and -1 are left unchanged.
            if (mPageIndex > 0) {
                mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
                mPageIndex--;
            }
            loadFail();
        }
    }


    /**
     * Adapter whose list is set by setItems and grown from the front by addItems; both only change
     * the list, so callers must notify afterwards.
     */
    public class WorkingMessageAdapter extends RecyclerView.Adapter<MyViewHolder> {


        private List<MallHelperMessageList.ItemsBean> items;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_help, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Only the last row gets a 20dp bottom padding, leaving space below the newest
            // message; other rows have none at the bottom and 16dp on the other sides.
            if (position == getItemCount() - 1) {
                holder.itemView.setPadding(DimenUtils.dip2px(context, 16), DimenUtils.dip2px(context, 16), DimenUtils.dip2px(context, 16), DimenUtils.dip2px(context, 20));
            } else {
                holder.itemView.setPadding(DimenUtils.dip2px(context, 16), DimenUtils.dip2px(context, 16), DimenUtils.dip2px(context, 16), 0);
            }
            holder.onBind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        public void setItems(List<MallHelperMessageList.ItemsBean> items) {
            this.items = items;
        }

        public void addItems(List<MallHelperMessageList.ItemsBean> items){
            // Inserts at index 0 to keep oldest-first order when an older page arrives; setItems
            // must have run first.
            this.items.addAll(0,items);
        }
    }


    /**
     * Holder for one message row; its view fields are filled by BindView.bindView from the row
     * layout, and itemBean keeps the row's current message for the click handler.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        MallHelperMessageList.ItemsBean itemBean;
        TextView mTvTime;

        CircleImageView mIvAvatar;

        LinearLayout mLlContent;

        TextView mTvTitle;

        TextView mOrderNumber;

        TextView mCompany;

        TextView mWillNumber;

        TextView mDesc;

        public MyViewHolder(final View view) {
            super(view);
            BindView.bindView(this, view);
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A message without a payload only triggers the analytics call. Otherwise its
                    // tenant must match the signed-in user, and for types 1 and 2 its office must
                    // also be the current office, else a toast names the office to switch to.
                    if (itemBean.payload != null) {
                        Session session = Session.getInstance(PurchaseHelpFragment.this.getContext());
                        Office currentOffice = session.getOfficeById(itemBean.officeId);
                        if (TextUtils.equals(session.getSassUser().getTenantId(), itemBean.tid)) {//消息需属于当前租户
                            if ((itemBean.type == 2 || itemBean.type == 1) && currentOffice.getId() != session.getCurrentOffice().getId()) {//消息需属于当前诊所
                                Toast.makeText(PurchaseHelpFragment.this.getContext(), "请切换到" + currentOffice.getAbbreviation() + "诊所查看", Toast.LENGTH_SHORT).show();
                                // The early return skips the tracking call at the end, so it is
                                // made here as well.
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Types 3 and 4 open the bill-detail web page, type 2 opens the
                            // received-goods screen, and any other type opens the delivery web
                            // page, each with the payload's tradeNo appended.
                            if (itemBean.type == 4 || itemBean.type == 3) {
                                FragmentHelpProfile.startWebViewFragment(ConstantUrls.getNoticeBillDetailUrl(getContext()) + itemBean.payload.tradeNo);
                            } else if (itemBean.type == 2) {//收货通知
                                Intent intent = PurchaseReceivedFragment.buildPickIntent(PurchaseHelpFragment.this.getContext(), itemBean.payload.tradeNo);
                                PurchaseHelpFragment.this.startActivity(intent);
                            } else {//普通企业购发货通知
                                FragmentHelpProfile.startWebViewFragment(ConstantUrls.getNoticeBillDeliverUrl(getContext()) + itemBean.payload.tradeNo);
                            }

                        } else {
                            Toast.makeText(PurchaseHelpFragment.this.getContext(), "请在切换工作诊所后查看通知", Toast.LENGTH_SHORT).show();
                        }

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public void onBind(MallHelperMessageList.ItemsBean item) {
            itemBean = item;
            // The company and waybill rows are made visible on every bind because holders are
            // recycled; each type then hides what it does not use.
            if (itemBean.payload != null) {
                mTvTitle.setText(itemBean.title);
                mTvTime.setText(itemBean.createdAt);
                mCompany.setVisibility(View.VISIBLE);
                mWillNumber.setVisibility(View.VISIBLE);
                if (itemBean.type == 4 || itemBean.type == 3) {
                    mOrderNumber.setText("对账单号:" + item.payload.tradeNo);
                    // Type 3 gets the payable-amount label and type 4 the order-amount label.
                    String content = (itemBean.type == 3 ? "应付金额:" : "订单金额:") + FormatUtils.getPrice(item.payload.totalAmount);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(TextUtils.isEmpty(content) ? "" : content);
                    // Both labels are 5 characters long, so the span starting at index 5 colors
                    // only the formatted price.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ffc021)), 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mCompany.setText(spannableString);
                    mWillNumber.setVisibility(View.GONE);
                    mIvAvatar.setImageResource(R.drawable.ic_pay_complete);
                } else if (itemBean.type == 2) {//收货通知
                    mOrderNumber.setText("订单编号:" + item.payload.tradeNo);
                    mCompany.setText("快递公司:" + itemBean.payload.waybillCompany);
                    mWillNumber.setText("快递单号:" + itemBean.payload.waybillNo);
                    mIvAvatar.setImageResource(R.drawable.ic_one_key_in);
                } else {//普通企业购发货通知
                    mOrderNumber.setText("订单编号:" + item.payload.tradeNo);
                    mCompany.setVisibility(View.GONE);
                    mWillNumber.setVisibility(View.GONE);
                    mIvAvatar.setImageResource(R.drawable.ic_message_car);
                }
                mDesc.setText(item.payload.desc);
            } else {
                mTvTitle.setText(itemBean.title);
                mTvTime.setText(itemBean.createdAt);
                mOrderNumber.setText("");
                mCompany.setVisibility(View.GONE);
                mWillNumber.setVisibility(View.GONE);
                mDesc.setText("");
            }
        }
    }
}
