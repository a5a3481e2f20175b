/*
 * Reacts to the status dialog closing for one appointment. State -1 builds a confirmation prompt
 * and routes a yes through AppointmentViewStatusBackListener to the popup listener's back action.
 * Any other state goes straight to the presenter's updateStatus with the appointment's office and
 * id.
 */
package cn.zenrorel.eky.fragment.appt;

import android.text.TextUtils;

import cn.zenrorel.agenda.fragment.ApptOperDialogFragment;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;

class AppointmentViewStatusListener implements ApptOperDialogFragment.OnDismissListener {
  final AppointmentViewPopupListener owner;
  final Appointment appt;

  AppointmentViewStatusListener(AppointmentViewPopupListener owner, Appointment appt) {
    this.owner = owner;
    this.appt = appt;
  }

  @Override public void onDismiss(ApptOperDialogFragment fragment, String id, int state) {
    // -1 asks for confirmation to undo the status, anything else updates it directly
    if (state == -1) {
      YesNoDialogFragment dialog = new YesNoDialogFragment();
      dialog.setOnDismissListener(new AppointmentViewStatusBackListener(this));

      StringBuilder builder = new StringBuilder();
      // When the status string equals that literal, the prompt names the state the appointment
      // will fall back to, chosen by isConfirmed. Any other status gets a general undo question
      // that names the current status.
      if (TextUtils.equals("已挂号", appt.getStatusString())) {
        builder.append("患者").append(appt.getPatient().getName()).append("即将变成");
        if (appt.isConfirmed()) {
          builder.append("已确认");
        } else {
          builder.append("已预约");
        }
        builder.append("状态,确认操作?");
      } else {
        builder.append("确认回退患者").append(appt.getPatient().getName()).append("的").append(appt.getStatusString()).append(
            "状态?");
      }

      // Shown on the fragment's own FragmentManager with an empty tag; the answer goes to
      // AppointmentViewStatusBackListener.
      dialog.show(owner.fragment.getFragmentManager(), "", builder.toString());
    } else {
      // Direct updates skip confirmation; the progress dialog is shown first and is not dismissed
      // here.
      owner.fragment.showProgressDialog();
      owner.fragment.mPresenter.updateStatus(appt.getOfficeId(), appt.getId(), state);
    }
  }
}
