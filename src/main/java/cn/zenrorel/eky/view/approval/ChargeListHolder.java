/*
 * A RecyclerView row for one ChargeSimple showing its created date, doctor name, planned and
 * actual price, an overdue marker, a need-confirm marker, a workflow badge and a status badge. The
 * constructor inflates item_charge_list, installs the click listener and binds the views through
 * ButterKnife. onBind stores the charge and refreshes every view. The listener reads that stored
 * charge, so it relies on onBind having run first. A click either fetches the charge detail and
 * passes its source order to ConfigChargeCache as a new charge, or starts the approval screen.
 */
package cn.zenrorel.eky.view.approval;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.charge.ChargeOrder;
import cn.zenrorel.common.bean.charge.ChargeSimple;
import cn.zenrorel.common.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.charge.ApprovalChargeFragment;
import cn.zenrorel.eky.util.ConfigChargeCache;
import cn.zenrorel.core.utils.Tools;

import java.text.SimpleDateFormat;

public class ChargeListHolder extends RecyclerView.ViewHolder {
  @Bind(R.id.tv_status) TextView _tvStatus;
  @Bind(R.id.tv_date) TextView _tvDate;
  @Bind(R.id.tv_name) TextView _tvName;
  @Bind(R.id.tv_cost_need) TextView _tvCostNeed;
  @Bind(R.id.tv_cost_actual) TextView _tvCostActual;
  @Bind(R.id.tv_need_approve) TextView _tvNeedApprove;
  @Bind(R.id.tv_owe) View _ivOwe;
  @Bind(R.id.iv_need_confirm) View _ivNeedConfirm;

  /**
   * Set only by onBind and read later by the click listener.
   */
  ChargeSimple _charge;
  /**
   * The pattern yields year/month/day followed by 24-hour hours and minutes.
   */
  SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
  Context _context;

  /**
   * needHeader is used only when the click opens the approval screen.
   */
  public ChargeListHolder(final FragmentX fragmentX, ViewGroup parent, final boolean needHeader) {
    // attachToRoot is false because RecyclerView adds the row to the parent itself.
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_list, parent, false));
    itemView.setOnClickListener(v -> {
      // Detail orders in this state are loaded back into the charge cache instead of opening the approval view
      if (_charge.getStatus() == 2
          && _charge.getWorkflowStatus() == 0
              && TextUtils.equals(_charge.orderType, "detail") ) {
        // The value returned by showProgressDialog is cast back to ChargeV2Fetcher so that
        // getChargeDetail can be called on it below. Results arrive in onData.
        ChargeV2Fetcher fetcher = (ChargeV2Fetcher) fragmentX.showProgressDialog(R.string.message_wait, new ChargeV2Fetcher(_context),
                new Fetcher.View<DataWrapper>() {
                  @Override
                  public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                    // If either the wrapper or its inner data is null, the click has no further
                    // effect. The cast below expects the inner data to be a ChargeWrapV2.
                    if (data.data != null
                            && ((ResponseData)data.data).getData() != null ) {
                      ChargeOrder order = ((ChargeWrapV2)((ResponseData) data.data).getData()).getSrcOrder();
                      // The creator info copies the source order's office, patient and appointment
                      // ids, with isCreate set to true.
                      ConfigChargeCache.CreatorInfo info = new ConfigChargeCache.CreatorInfo();
                      info.officeId =order.getOfficeId();
                      info.patientId = order.getPatientId();
                      info.apptId = order.getAppointmentId();
                      info.isCreate = true;
                      ConfigChargeCache.getInstance(_context).createNewCharge(info, order);
                    }
                  }
                });

        // Requests the detail by the bound charge's id. The response is handled in onData above.
        fetcher.getChargeDetail(_charge.getId());
      } else {
        // In every other case, the approval pick intent is started for this charge id.
        fragmentX.getContext().startActivity(ApprovalChargeFragment.buildPickIntent(fragmentX.getContext(),
                _charge.getId(), needHeader));
      }
    });

    // Assigning this after the listener is fine, because the listener reads _context only when a
    // click happens.
    _context = fragmentX.getContext();
    // Fills the @Bind fields through ChargeListHolder$$ViewBinder.
    ButterKnife.bind(this, itemView);
  }

  public void onBind(ChargeSimple charge){
    this._charge = charge;
    // A null or empty created time leaves the date text unchanged.
    if(!TextUtils.isEmpty(_charge.getRecordCreatedTime())){
      _tvDate.setText(_format.format(RestHelper.getDate(_charge.getRecordCreatedTime())));
    }
    _tvName.setText(_charge.getDoctorName());
    _tvCostNeed.setText(""+ Tools.getPrice(_charge.getPlanPrice()));
    _tvCostActual.setText(""+ Tools.getPrice(_charge.getActualPrice()));
    // The owe marker is shown only for a positive overdue value with a status other than 2 or 0.
    // For example, overdue 1 with status 1 shows it, and overdue 1 with status 2 hides it.
    if (charge.getOverdue() > 0
            && _charge.getStatus() != 2
            && _charge.getStatus() != 0){
      _ivOwe.setVisibility(View.VISIBLE);
    }else {
      _ivOwe.setVisibility(View.GONE);
    }

    if (charge.isNeedConfirm()) {
      _ivNeedConfirm.setVisibility(View.VISIBLE);
    }else {
      _ivNeedConfirm.setVisibility(View.GONE);
    }

    // The badge is made visible first because the row may be reused after an earlier bind hid it.
    // Workflow statuses 1, 2 and 3 each set their own text, background and color, and any other
    // value hides the badge.
    _tvNeedApprove.setVisibility(View.VISIBLE);
    if (_charge.getWorkflowStatus() == 1){
      _tvNeedApprove.setText("待审批");
      _tvNeedApprove.setBackgroundResource(R.drawable.appt_status_frame_orange);
      _tvNeedApprove.setTextColor(_context.getResources().getColor(R.color.text_orange) );
    }else if(_charge.getWorkflowStatus() == 2){
      _tvNeedApprove.setText("已批准");
      _tvNeedApprove.setBackgroundResource(R.drawable.appt_status_frame_blue);
      _tvNeedApprove.setTextColor(_context.getResources().getColor(R.color.main_blue) );
    } else if(_charge.getWorkflowStatus() == 3) {
      _tvNeedApprove.setText("已拒绝");
      _tvNeedApprove.setBackgroundResource(R.drawable.frame_gray);
      _tvNeedApprove.setTextColor(_context.getResources().getColor(R.color.text_gray_sub) );
    }else {
      _tvNeedApprove.setVisibility(View.GONE);
    }
    // Status 0 hides the badge whatever the workflow status, overriding the branch above.
    if (_charge.getStatus() == 0){
      _tvNeedApprove.setVisibility(View.GONE);
    }
    _tvStatus.setText(_charge.getStatusName());
    // The background resource is chosen from the status name rather than from the numeric status.
    _tvStatus.setBackgroundResource(ChargeSimple.getAppStatusRes(_charge.getStatusName()));
  }
}
