/*
 * Shows one purchase-application approval in detail and lets the user act on it. onViewCreated
 * binds views, reuses or creates a Data holder, and schedules loadData. The fetcher's answer comes
 * back through onData, which stores the approval and calls updateView to fill the header, the item
 * list, the history row and the buttons. The bottom buttons then open a comment screen, using a
 * request code that depends on the approval status. The Data holder's fetcher is attached to this
 * fragment only between onResume and onPause.
 */
package cn.zenrorel.eky.fragment.approval;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.approval.PurchaseApplyApproval;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;

///申领订单审批

public class ApprovalPurchaseApplyFragment extends BaseApprovalFragment implements Fetcher.View<DataWrapper<ResponseData<PurchaseApplyApproval>>> {
    private static final String ARG_ID = "_id";
    private static final String ARG_OPERATION = "need_operation";
    private static final String ARG_TITLE = "arg_title";


    /**
     * This stays null until onData receives a successful response. Both adapters and
     * onRightClicked check it before reading.
     */
    PurchaseApplyApproval _approval;
    @Bind(R.id.tv_approval_status)
    TextView _tvApprovalStatus;
    @Bind(R.id.tv_order_id)
    TextView _tvOrderId;
    @Bind(R.id.tv_total)
    TextView _tvTotal;
    @Bind(R.id.order_items)
    CustomListView _orderItems;
    @Bind(R.id.request_date)
    ClickableItemView _requestDate;
    @Bind(R.id.request_type)
    ClickableItemView _requestType;
    @Bind(R.id.request_man)
    ClickableItemView _requestMan;
    @Bind(R.id.tv_note)
    TextView _tvNote;
    @Bind(R.id.history_label)
    View _historyLabel;
    @Bind(R.id.history_list)
    CustomListView _customListView;
    @Bind(R.id.tv_left)
    TextView _btnLeft;
    @Bind(R.id.tv_right)
    TextView _btnRight;
    @Bind(R.id.bottom_wrap)
    View _bottomWrap;

    private TextView mCenterView;
    /**
     * This formatter is shared by updateView and the history adapter to render server times as
     * year/month/day hours:minutes. It is not thread-safe, which is acceptable because it is only
     * used on UI callbacks.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * The id, the operation flag and the title become the fragment arguments. loadData, onData,
     * updateView and the action bar read them back.
     */
    public static Intent buildPickIntent(Context context, long completionCode, boolean needOperation, String title) {
        return ContainerActivity.buildIntent(context, ApprovalPurchaseApplyFragment.class, buildPickBundle(completionCode, needOperation, title), "");
    }

    public static Bundle buildPickBundle(long completionCode, boolean needOperation, String title) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, completionCode);
        bundle.putBoolean(ARG_OPERATION, needOperation);
        bundle.putString(ARG_TITLE, title);
        return bundle;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        // The view is kept in a field because updateView later replaces this argument title with
        // the workflow name from the loaded approval.
        mCenterView = new TextView(getContext());
        mCenterView.getPaint().setFakeBoldText(true);
        mCenterView.setTextSize(16);
        mCenterView.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        mCenterView.setTextColor(getResources().getColor(R.color.main_text_color));
        return mCenterView;
    }

    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction) getActivity()).popBackStack();
    }


    /**
     * This is the history list adapter. It always reports exactly one row, built from the
     * approval's last task fields.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored. That is acceptable
            // for a single row.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_approval_history, parent, false);
            TextView tvStatus = (TextView) view.findViewById(R.id.tv_approval_status);
            TextView tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_approval_date);
            TextView tvNote = (TextView) view.findViewById(R.id.tv_notes);
            // If no approval has loaded yet, the row is returned with its inflated default texts.
            if (_approval != null) {
                // Status 2 gets the approved label. Every other status gets the rejected label,
                // including status 1, but updateView hides this list for status 1.
                if (_approval.getStatus() == 2) {
                    tvStatus.setText("已批准");
                    tvStatus.setBackgroundResource(R.drawable.bg_blue_gradient_left);
                } else {
                    tvStatus.setText("已拒绝");
                    tvStatus.setBackgroundResource(R.drawable.bg_black_radius_2);
                }
                tvUserName.setText(_approval.getTaskExecutorName());

                if (!TextUtils.isEmpty(_approval.getTaskExecutionTime())) {
                    String date = format.format(RestHelper.getDate(_approval.getTaskExecutionTime()));
                    tvTime.setText(date);
                }
                // Prefixing an empty string forces the result of getNotNullString to a String
                // before it is passed to setText.
                tvNote.setText("" + Tools.getNotNullString(_approval.getTaskNotes()));
            }
            return view;
        }
    }


    /**
     * This wraps the workflow fetcher so that it can be handed back by restoreInstanceData and
     * reused when the view is recreated.
     */
    static class Data {
        final WorkFlowFetcher workFlowFetcher;

        Data(Context context) {
            workFlowFetcher = new WorkFlowFetcher(context);
        }

        void takeView(Fetcher.View view) {
            workFlowFetcher.takeView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetcher is reattached on resume and detached with null on pause, so results are
        // delivered to this fragment only while it is resumed.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    Data _data;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();
        // A retained Data instance is reused when one is returned. Otherwise, or when the returned
        // object has another type, a new fetcher is built.
        Object object = restoreInstanceData();
        if (object instanceof Data) {
            _data = (Data) object;
        }
        if (_data == null) {
            _data = new Data(getContext());
        }

        _requestDate.setTitle("申请时间");
        // The three info rows only display values, so clicks are turned off.
        _requestDate.setClickable(false);
        _requestType.setTitle("申请门诊");
        _requestType.setClickable(false);
        _requestMan.setTitle("申请人");
        _requestMan.setClickable(false);
        _customListView.setAdapter(new Adapter());
        // The load is deferred through scheduleOnShow rather than started here. A later refresh
        // goes through refesh, which calls loadData directly.
        scheduleOnShow(() -> loadData());
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_approval_purchase_apply, container, false);
    }

    @Override
    protected void refesh() {
        loadData();
    }

    public void loadData() {
        // load data
        loading();
        // The approval id comes from the arguments and defaults to 0 when it is absent. The result
        // arrives asynchronously in onData.
        _data.workFlowFetcher.getProcurementApplyOrderDetail(Utils.getArgumentLong(this, ARG_ID, 0));
    }

    public void updateView() {
        if (_approval != null) {
            // This needs addActionBarCenterView to have run first, because otherwise mCenterView
            // is still null.
            mCenterView.setText(_approval.workflowName_);
            // A new items adapter is created on each update. Its count is 0 when the item list is
            // empty, so getView is never asked for a row that does not exist.
            _orderItems.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return ListUtils.isEmpty(_approval.items) ? 0 : _approval.items.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_approval_purchase_apply_item, parent, false);
                    TextView tvName = (TextView) view.findViewById(R.id.name);
                    TextView tvCount = (TextView) view.findViewById(R.id.count);
                    TextView tvSpecification = (TextView) view.findViewById(R.id.specification);
                    TextView tvUnit = (TextView) view.findViewById(R.id.unit);
                    TextView tvCode = (TextView) view.findViewById(R.id.code);
                    TextView tvPrice = (TextView) view.findViewById(R.id.price);
                    TextView tvAmountPrice = (TextView) view.findViewById(R.id.amount_price);

                    PurchaseApplyApproval.OrderItem item = _approval.items.get(position);
                    tvName.setText(item.name);
                    tvCount.setText(String.valueOf(item.count));
                    tvSpecification.setText("品牌规格: " + Tools.getNotNullString(item.producer) + "," + Tools.getNotNullString(item.specification));
                    tvCode.setText("内部编码: " + Tools.getNotNullString(item.code));
                    tvUnit.setText("单位: " + Tools.getNotNullString(item.unit));
                    tvPrice.setText("参考单价: " + Tools.getPrice(item.purchaserPrice));
                    tvAmountPrice.setText("参考总计: " + Tools.getPrice(item.purchaserAmount));

                    return view;
                }
            });

            // Status 1 shows the pending layout. History is hidden and both buttons are shown,
            // with the left one rejecting and the right one approving.
            if (_approval.getStatus() == 1) {
                _tvApprovalStatus.setVisibility(View.VISIBLE);
                _tvApprovalStatus.setText("待审批");
                _tvApprovalStatus.setBackgroundResource(R.color.color_ffc021);
                _historyLabel.setVisibility(View.GONE);
                _customListView.setVisibility(View.GONE);
                _btnLeft.setVisibility(View.VISIBLE);
                _btnLeft.setText("拒绝");
                _btnRight.setText("批准");
            } else {
                _tvApprovalStatus.setVisibility(View.VISIBLE);
                if (_approval.getStatus() == 2) {
                    _tvApprovalStatus.setText("已批准");
                    _tvApprovalStatus.setBackgroundResource(R.drawable.bg_blue_gradient_left_no_radius);
                } else {
                    _tvApprovalStatus.setText("已拒绝");
                    _tvApprovalStatus.setBackgroundColor(getResources().getColor(R.color.color_605f5f));
                }
                _customListView.setVisibility(View.VISIBLE);
                // A fresh history adapter forces the single row to rebuild from the newly loaded
                // approval.
                _customListView.setAdapter(new Adapter());
                _btnLeft.setVisibility(View.GONE);
                _btnRight.setText("撤销");
            }
            _tvOrderId.setText(_approval.orderNo);
            _tvTotal.setText(cn.zenrorel.core.utils.Tools.getPrice(_approval.purchaserAmount));
            // The date row is only filled when a time string is present, so an empty field leaves
            // the previous value in place.
            if (!TextUtils.isEmpty(_approval.getApplicationTime())) {
                String date = format.format(RestHelper.getDate(_approval.getApplicationTime()));
                _requestDate.setValue(date);
            }
            _requestType.setValue(_approval.getOfficeName());
            _requestMan.setValue(_approval.getApplicant());

            // Without the operation flag the whole button bar is hidden. Nothing in this class
            // makes it visible again.
            if (!Utils.getArgumentBoolean(this, ARG_OPERATION, false)) {
                _bottomWrap.setVisibility(View.GONE);
            }

            _tvNote.setText(Tools.getNotNullString(_approval.getNotes()));
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<PurchaseApplyApproval>>> fetcher, DataWrapper<ResponseData<PurchaseApplyApproval>> data) {
        // A response counts as success only when the wrapper holds a body, that body reports no
        // error, and it carries a payload.
        if (data.data != null && data.data.getError() == null && data.data.getData() != null) {
            _approval = data.data.getData();
            // The id from the arguments is copied onto the approval as its reference id before the
            // approval is handed to setAppoval.
            _approval.setReferenceId(Utils.getArgumentLong(this, ARG_ID, 0));
            setAppoval(_approval);
            updateView();
            loadingOk();
        } else {
            // Any failed check shows the load error and leaves the previous _approval and views
            // unchanged.
            loadFail("加载错误");
        }
    }

    @OnClick(R.id.tv_left)
    void onLeftClicked() {
        // Reject always opens the comment screen under REQUEST_CODE_REJECT. This button is only
        // visible in the status 1 layout.
        startActivityForResult(ApprovalCommentFragment.buildPickIntent(getContext()), REQUEST_CODE_REJECT);
    }

    @OnClick(R.id.tv_right)
    void onRightClicked() {
        // The guard covers a tap that arrives before onData has stored an approval.
        if (_approval == null) {
            return;
        }
        // The same comment screen is used for both outcomes. Status 1 maps to REQUEST_CODE_AGREE,
        // and any other status maps to REQUEST_CODE_RECALL.
        if (_approval.getStatus() == 1) {
            startActivityForResult(ApprovalCommentFragment.buildPickIntent(getContext()), REQUEST_CODE_AGREE);
        } else {
            // 撤销
            startActivityForResult(ApprovalCommentFragment.buildPickIntent(getContext()), REQUEST_CODE_RECALL);
        }
    }
}
