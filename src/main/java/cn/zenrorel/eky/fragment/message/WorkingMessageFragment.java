/*
 * Shows a paged list of work notifications fetched through NewMessageFetcher, with the first page
 * at the bottom and each later page added above it. The fragment registers itself as the fetcher's
 * view in onCreate and detaches in onDestroy. onViewCreated requests page 0, each pull-to-refresh
 * requests the next page, and every result arrives in onData. mPageIndex is shared by the refresh
 * handler and onData: 0 means the first page, a positive value means a later page, and -1 means no
 * pages remain. Tapping a row opens a web board or a punch statistics screen by message type, and
 * the action bar button opens settings, whose OK result is passed up to the host activity.
 */
package cn.zenrorel.eky.fragment.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.punchclock.PunchStatisticsFragment;
import cn.zenrorel.eky.fragment.web.BossBoardWebViewFragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.WorkingMessageList;
import cn.zenrorel.service.fetcher.NewMessageFetcher;
import cn.zenrorel.service.rest.DataWrapper;

import com.alibaba.android.arouter.facade.annotation.Route;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

@Route(path = "/workflow/WorkingMessageFragment")
public class WorkingMessageFragment extends BackTitleFragment implements Fetcher.View<DataWrapper> {


    /**
     * Next page to request: 0 until the first response, incremented on each pull, and set to -1
     * once a response shows no pages remain, which stops further requests.
     */
    private int mPageIndex = 0;

    private WorkingMessageAdapter mAdapter;
    private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;

    private NewMessageFetcher mNewMessageFetcher;

    /**
     * Builds an intent that hosts this fragment in ContainerActivity, with no arguments.
     */
    public static Intent buildViewIntent(Context ctx) {
        return ContainerActivity.buildIntent(ctx, WorkingMessageFragment.class, null, 0);
    }

    @Override
    protected View addActionBarRightView() {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.xiaoxishezhi);
        return imageView;
    }

    @Override
    public void onActionBarRightClick() {
        // Started for a result so onActivityResult can forward the settings screen's OK to this
        // screen's own caller.
        startActivityForResult(WorkingMessageSettingFragment.buildViewIntent(context), REQ_CODE_SETTING);
    }

    private static final int REQ_CODE_SETTING = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetcher delivers results to onData through takeView, and onDestroy passes null to
        // detach this fragment again.
        mNewMessageFetcher = new NewMessageFetcher(context);
        mNewMessageFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mNewMessageFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_common_refresh, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();
        mCompoundedLoadRecyclerView = view.findViewById(R.id.list);
        RecyclerView recyclerView = mCompoundedLoadRecyclerView.getRecyclerView();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WorkingMessageAdapter();
        recyclerView.setAdapter(mAdapter);


        // Pull-to-refresh here loads the next page rather than reloading the current one.
        mCompoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // -1 means the last page was already received, so the spinner is closed without
                // sending a request.
                if (mPageIndex == -1) {
                    ToastUtil.setToast("暂无更多");
                    mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
                    return;
                }
                // Pre-increment requests the following page and makes mPageIndex non-zero, so
                // onData takes the older-page branch.
                mNewMessageFetcher.getWorkingMessageList(++mPageIndex);

            }
        });

        // Shows the loading state that onData ends with loadingOk or loadFail for page 0.
        loading();
        mNewMessageFetcher.getWorkingMessageList(mPageIndex);

    }

    @Override
    public void onData(Fetcher<DataWrapper> dataFetcher, DataWrapper data) {
        // A response with no data shows the empty message, whatever page was asked for.
        if (data.data != null) {
            final WorkingMessageList workingMessage = (WorkingMessageList) data.data;
            // Only the first page replaces the list and scrolls; later pages are put in front of it.
            if (mPageIndex == 0) {
                loadingOk();
                if (ListUtils.isEmpty(workingMessage.items)) {
                    loadFail("暂无数据");
                    return;
                }
                mAdapter.setItems(workingMessage.items);
                // setItems keeps a reference to this same list, so reversing it afterwards also
                // reorders what the adapter holds; the first item of the response ends up last,
                // where the scroll below lands.
                Collections.reverse(workingMessage.items);

                mAdapter.setItems(workingMessage.items);
                mAdapter.notifyDataSetChanged();
                //刷新完成之后滚动到底部
                mCompoundedLoadRecyclerView.getRecyclerView().scrollToPosition(mAdapter.getItemCount() - 1);


            } else {
                mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
                // Each later page is reversed the same way before it is put in front.
                Collections.reverse(workingMessage.items);

                // Prepends the reversed page: with the list at [c, d] and a page received as [b,
                // a], the reverse gives [a, b] and the result is [a, b, c, d].
                mAdapter.addItems(workingMessage.items);
                mAdapter.notifyDataSetChanged();
            }
            // The response's pageIndex is treated as zero-based: with pageCount 3, page 2 gives 3
            // <= 3 and ends paging, while page 1 gives 3 <= 2 and keeps it going. A one-page first
            // response ends paging at once.
            if (workingMessage.pageCount <= workingMessage.pageIndex + 1) {
                mPageIndex = -1;
            }
        } else {
            loadFail("暂无数据");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK from any screen started here becomes this
        // activity's OK result.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }


    /**
     * Renders the list given to setItems in its current order, with addItems putting each later
     * page in front.
     */
    private class WorkingMessageAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private List<WorkingMessageList.ItemsBean> items;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).
                            inflate(R.layout.item_working_message, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
            //循环展示每一条数据


            if (i == getItemCount() - 1) {
                // Both branches set all four sides because a recycled holder may still carry the
                // other branch's padding; only the last row gets the 20dp bottom.
                myViewHolder.itemView.setPadding(DimenUtils.dip2px(context, 16), DimenUtils.dip2px(context, 16), DimenUtils.dip2px(context, 16), DimenUtils.dip2px(context, 20));
            } else {

                myViewHolder.itemView.setPadding(DimenUtils.dip2px(context, 16), DimenUtils.dip2px(context, 16), DimenUtils.dip2px(context, 16), 0);
            }
            final WorkingMessageList.ItemsBean workingBean = items.get(i);
            // The pattern matches the trailing Z as literal text, so no zone is read from the
            // string; 8 hours are then added to the parsed time, e.g. a time of 01:30 in the
            // string shows as 09:30.
            DateTime at =
                    DateTime.parse(workingBean.at, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")).plusHours(8);

            myViewHolder.mTvTime.setText(at.toString("yyyy/MM/dd HH:mm"));
            myViewHolder.tv_title.setText(workingBean.payload.title);
            myViewHolder.tv_content.setText(workingBean.payload.content);
            // Only this type sets the avatar image; other types get the layout's default back.
            if (TextUtils.equals("work.boss.psi.week", workingBean.type)) {
                myViewHolder.mIvAvatar.setImageResource(R.drawable.invoicing);
            } else {
                myViewHolder.mIvAvatar.setImageDrawable(myViewHolder.mDefaultAvatar);
            }
            myViewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals("work.boss.psi.week", workingBean.type)) {
                        // Board messages open their payload link in a web view.
                        startActivity(BossBoardWebViewFragment.buildViewIntent(context, workingBean.payload.link));
                    } else {
                        // Monthly attendance messages pass their month with the values 1 and 2;
                        // every other non-board type passes its date with 0 and 1.
                        startActivity(PunchStatisticsFragment.buildPickIntent(context,
                                TextUtils.equals("work.attendance.month", workingBean.type) ? 1 : 0,
                                TextUtils.equals("work.attendance.month", workingBean.type) ? workingBean.payload.month : workingBean.payload.date,
                                TextUtils.equals("work.attendance.month", workingBean.type) ? 2 : 1));

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return ListUtils.isEmpty(items) ? 0 : items.size();
        }

        /**
         * Stores the caller's list itself rather than a copy, so later changes to that list, such
         * as the reverse in onData, show up in the adapter.
         */
        public void setItems(List<WorkingMessageList.ItemsBean> items) {

            this.items = items;
        }

        public void addItems(List<WorkingMessageList.ItemsBean> items) {
            // Requires setItems to have been called first, and it grows the list that was passed
            // to setItems, older page on top.
            this.items.addAll(0, items);
        }

    }

    /**
     * Looks up a row's views once, when the row is inflated.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_content;
        public TextView tv_title;
        public TextView mTvTime;
        public ImageView mIvAvatar;
        public View ll_content;
        private Drawable mDefaultAvatar;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_title = itemView.findViewById(R.id.tv_title);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvAvatar = itemView.findViewById(R.id.iv_avatar);
            // Read before any bind changes the image, so it is the layout's own drawable, used to
            // reset recycled rows.
            mDefaultAvatar = mIvAvatar.getDrawable();
            ll_content = itemView.findViewById(R.id.ll_content);
        }
    }

    @Override
    protected String getTitle() {
        return "工作通知";
    }
}
