/*
 * Renders one row of a charge list and decides what a tap on it opens. The adapter calls onBind
 * with a ChargeSimple, which fills in the date, doctor, planned and actual prices, the overdue and
 * confirm icons and an approval tag. The click listener set up in the constructor later reads that
 * same _charge. A tap on a status-2, workflow-0 detail or simple order fetches its V2 detail and
 * passes the source order to ConfigChargeCache. Every other tap opens ApprovalChargeFragment.
 * onBind must run before any tap, because the listener dereferences _charge.
 */
package cn.zenrorel.charge.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.fragment.ApprovalChargeFragment;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeSimple;
import cn.zenrorel.service.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;

public class ChargeListHolder extends RecyclerView.ViewHolder {
    TextView _tvStatus;
    TextView _tvDate;
    TextView _tvName;
    TextView _tvCostNeed;
    TextView _tvCostActual;
    TextView _tvNeedApprove;
    View _ivOwe;
    View _ivNeedConfirm;

    Context _context;
    /**
     * Current charge for this row. It is replaced on every onBind and read by the click listener
     * at tap time, so a tap acts on the most recently bound item.
     */
    ChargeSimple _charge;
    /**
     * One formatter per holder, with the pattern year/month/day hour:minute, used for the single
     * date shown in the row.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * needApprove is passed through to the approval screen. fromEdit chooses between the create
     * and confirm calls when a fetched order is handled.
     */
    public ChargeListHolder(FragmentX delegate, ViewGroup parent,
                            boolean needApprove, boolean fromEdit) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_charge_list, parent, false));

        _tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        _tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        _tvName = (TextView) itemView.findViewById(R.id.tv_name);
        _tvCostNeed = (TextView) itemView.findViewById(R.id.tv_cost_need);
        _tvCostActual = (TextView) itemView.findViewById(R.id.tv_cost_actual);
        _tvNeedApprove = (TextView) itemView.findViewById(R.id.tv_need_approve);
        _ivOwe = itemView.findViewById(R.id.tv_owe);
        _ivNeedConfirm=itemView.findViewById(R.id.iv_need_confirm);
        // Every path ends with the analytics click call, including the early return for orders
        // with several sub-orders.
        itemView.setOnClickListener(view -> {

            ChargeV2Fetcher fetcher;
            if(_charge.hasMultSubOrder){
                ToastUtils.showShort("暂不支持");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Only status 2 combined with workflow status 0 reaches the fetch path. For example,
            // status 2 with workflow status 1 falls through to the approval screen, like any other
            // status.
            if (_charge.getStatus() == 2 && _charge.getWorkflowStatus() == 0 ) {
                if (TextUtils.equals(_charge.orderType, "detail") || TextUtils.equals(_charge.orderType, "simple")) {
                    // Fee type 5 goes to receiveRepay, after the list item's sourceChargeOrderId
                    // has been copied onto the fetched source order.
                    if(_charge.feeType==5) {
                        fetcher = (ChargeV2Fetcher) delegate.showProgressDialog(R.string.message_wait, new ChargeV2Fetcher(_context), new Fetcher.View<DataWrapper>() {
                            @Override
                            public void onData(Fetcher fetcher, DataWrapper data) {
                                if (data.data != null) {
                                    ResponseData responseData = (ResponseData) data.data;
                                    if (responseData.getData() != null) {
                                        ChargeOrder chargeOrder = ((ChargeWrapV2) responseData.getData()).getSrcOrder();
                                        // Creator info is taken from the fetched order, not the
                                        // list item, and isCreate is true on both paths.
                                        ConfigChargeCache.CreatorInfo creatorInfo = new ConfigChargeCache.CreatorInfo();
                                        creatorInfo.officeId = chargeOrder.getOfficeId();
                                        creatorInfo.patientId = chargeOrder.getPatientId();
                                        creatorInfo.apptId = chargeOrder.getAppointmentId();
                                        creatorInfo.isCreate = true;
                                        chargeOrder.setSourceChargeOrderId(_charge.sourceChargeOrderId);
                                        ConfigChargeCache.getInstance(_context).receiveRepay(creatorInfo, chargeOrder);
                                    }
                                }
                            }
                        });
                    }else{
                        fetcher = (ChargeV2Fetcher) delegate.showProgressDialog(R.string.message_wait, new ChargeV2Fetcher(_context), new Fetcher.View<DataWrapper>() {
                            @Override
                            public void onData(Fetcher fetcher, DataWrapper data) {
                                if (data.data != null) {
                                    ResponseData responseData = (ResponseData) data.data;
                                    if (responseData.getData() != null) {
                                        ChargeOrder chargeOrder = ((ChargeWrapV2) responseData.getData()).getSrcOrder();

                                        ConfigChargeCache.CreatorInfo creatorInfo = new ConfigChargeCache.CreatorInfo();
                                        creatorInfo.officeId = chargeOrder.getOfficeId();
                                        creatorInfo.patientId = chargeOrder.getPatientId();
                                        creatorInfo.apptId = chargeOrder.getAppointmentId();
                                        creatorInfo.isCreate = true;
                                        // This check uses the fetched order's type. With fromEdit
                                        // set, a "detail" order goes to createNewCharge and any
                                        // other type goes to createSimpleCharge. Otherwise
                                        // createConfirmCharge gets true as its last argument
                                        // unless the type is "detail".
                                        if (fromEdit) {
                                            if (TextUtils.equals("detail", chargeOrder.getOrderType())) {
                                                ConfigChargeCache.getInstance(_context).createNewCharge(creatorInfo, chargeOrder);
                                            } else {
                                                ConfigChargeCache.getInstance(_context).createSimpleCharge(creatorInfo, chargeOrder);
                                            }

                                        } else {
                                            ConfigChargeCache.getInstance(_context).createConfirmCharge(creatorInfo, chargeOrder, !TextUtils.equals("detail", chargeOrder.getOrderType()));
                                        }
                                    }
                                }
                            }
                        });
                    }
                        // Sends the request with both ids. The response goes to whichever onData
                        // was attached above, which does nothing when the data or its inner
                        // payload is null.
                        fetcher.getChargeDetailV2(_charge.getId(), _charge.sourceChargeOrderId);

                } else {
                    delegate.getContext().startActivity(ApprovalChargeFragment.buildPickIntent(delegate.getContext(), _charge.getId(), _charge.sourceChargeOrderId, needApprove));
                }
            } else {
                delegate.getContext().startActivity(ApprovalChargeFragment.buildPickIntent(delegate.getContext(), _charge.getId(), _charge.sourceChargeOrderId, needApprove));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Assigned after the listener is attached. The listener only reads _context when tapped,
        // after the constructor has finished, and onBind needs it to resolve colors.
        _context = delegate.getContext();
    }

    public void onBind(ChargeSimple charge) {
        this._charge = charge;
        // The creation time is shown only for status 2; otherwise the payment time is used, and
        // the date is blank if that is empty too. For example, status 1 with both times set shows
        // the payment time, and status 2 with an empty creation time also falls back to the
        // payment time.
        String rT = _charge.getRecordCreatedTime();
        String pT=_charge.getPayDateTime();
        if (!TextUtils.isEmpty(rT) && _charge.getStatus() == 2) {
            _tvDate.setText(_format.format(RestHelper.getDate(rT)));
        }else{
            if (!TextUtils.isEmpty(pT)) {
                _tvDate.setText(_format.format(RestHelper.getDate(pT)));
            } else {
                _tvDate.setText("");
            }
        }
        _tvName.setText(_charge.getDoctorName());
        _tvCostNeed.setText(Tools.getPrice(_charge.getPlanPrice()) + "");
        _tvCostActual.setText(Tools.getPrice(_charge.getActualPrice()) + "");
        // The overdue icon needs a positive overdue amount and a status other than 0 or 2. For
        // example, overdue 50 with status 1 shows it, while the same amount with status 2 hides
        // it.
        if (charge.getOverdue() > 0 && _charge.getStatus() != 2 && _charge.getStatus() != 0) {
            _ivOwe.setVisibility(View.VISIBLE);
        } else {
            _ivOwe.setVisibility(View.GONE);
        }
        if (charge.isNeedConfirm()){
            _ivNeedConfirm.setVisibility(View.VISIBLE);
        }else{
            _ivNeedConfirm.setVisibility(View.GONE);
        }
        // Made visible first so that workflow statuses 1, 2 and 3 each show a fixed label on the
        // gray background. Any other workflow status hides it.
        _tvNeedApprove.setVisibility(View.VISIBLE);
        if (_charge.getWorkflowStatus() == 1) {
            _tvNeedApprove.setText("待审批");
            _tvNeedApprove.setBackgroundResource(R.drawable.bg_gray_9);
            _tvNeedApprove.setTextColor(_context.getResources().getColor(R.color.main_text_color));
        } else if (_charge.getWorkflowStatus() == 2) {
            _tvNeedApprove.setText("已批准");
            _tvNeedApprove.setBackgroundResource(R.drawable.bg_gray_9);
            _tvNeedApprove.setTextColor(_context.getResources().getColor(R.color.main_text_color));
        } else if (_charge.getWorkflowStatus() == 3) {
            _tvNeedApprove.setText("已拒绝");
            _tvNeedApprove.setBackgroundResource(R.drawable.bg_gray_9);
            _tvNeedApprove.setTextColor(_context.getResources().getColor(R.color.main_text_color));
        } else {
            _tvNeedApprove.setVisibility(View.GONE);
        }
        // Status 0 hides the approval tag even when the workflow branch above made it visible, so
        // this check must stay after that branch.
        if (_charge.getStatus() == 0) {
            _tvNeedApprove.setVisibility(View.GONE);
        }

        // The status text comes from getStatusName(), and its color and background are the same
        // for every status.
        _tvStatus.setText(_charge.getStatusName());
        _tvStatus.setTextColor(_context.getResources().getColor(R.color.main_text_color));
        _tvStatus.setBackgroundResource(R.drawable.bg_gray_9);
    }


}
