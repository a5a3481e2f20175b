/*
 * Carries out the actions picked from an appointment strip popup on behalf of
 * AppointmentViewFragment. Delete, edit, insert and view log an analytics event whose name depends
 * on whether the day view is shown. Each action then opens another screen with
 * startActivityForResult, shows a dialog, or shows a progress dialog and calls the fragment's
 * presenter. Edit and new bookings use request code 1, while viewing and registration use 2. The
 * next action hands the dialog result to AppointmentViewStatusListener.
 */
package cn.zenrorel.eky.fragment.appt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zenrorel.agenda.fragment.ApptOperDialogFragment;
import cn.zenrorel.eky.view.appt.ApptStripPopup;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.fragment.FragmentHelpCustomer;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.PresetDataManage;

class AppointmentViewPopupListener implements ApptStripPopup.PopupOperationListener {
  final AppointmentViewFragment fragment;

  AppointmentViewPopupListener(AppointmentViewFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The event is logged before the modifiable check, so refused attempts are still counted, and on
   * refusal the overlay stays open.
   */
  @Override public void delete(Appointment appt) {
    if (fragment._composedApptView.isDayViewShown()) {
      fragment.onEvent("schedule_ordercancel_day");
    } else {
      fragment.onEvent("schedule_ordercancel_week");
    }

    if (!appt.isCanModify()) {
      Toast.makeText(fragment.getContext(), "就诊已结束/已收费，无法修改", Toast.LENGTH_SHORT).show();
      return;
    }
    fragment._popupOverlay.close();
    YesNoDialogFragment dialog = new YesNoDialogFragment();
    Bundle arg = new Bundle();
    // Nothing is deleted here; the dialog only asks, and it carries the appointment as JSON in its
    // arguments.
    arg.putString("appt", appt.toJsonString());
    dialog.setArguments(arg);
    dialog.show(fragment.getChildFragmentManager(), "delete", "是否删除该预约?");
  }

  @Override public void edit(Appointment appt) {
    // Unlike delete, edit closes the overlay and logs before checking whether the appointment can
    // be modified.
    fragment._popupOverlay.close();

    // _currentViewMode 0 selects the first label and any other value selects the second; the
    // onEvent names below depend on isDayViewShown instead.
    new EventBuilder("EditAppointment").put("operation_way", "点击")
        .put("schedule_model", (fragment._currentViewMode == 0 ? "日" : "周"))
        .postEvent();

    if (fragment._composedApptView.isDayViewShown()) {
      fragment.onEvent("schedule_orderagain_day");
    } else {
      fragment.onEvent("schedule_orderagain_week");
    }

    if (!appt.isCanModify()) {
      Toast.makeText(fragment.getContext(), "就诊已结束/已收费，无法修改", Toast.LENGTH_SHORT).show();
      return;
    }

    // The editor opens in mode 1 with the existing appointment, while insert below uses mode 0
    // with a fresh one.
    Intent intent = AppointmentEditFragment.buildIntent(fragment.getContext(), appt, 1);
    fragment.startActivityForResult(intent, 1);
  }

  @Override public void insert(Appointment appt) {
    fragment._popupOverlay.close();
    if (fragment._composedApptView.isDayViewShown()) {
      fragment.onEvent("schedule_orderedit_day");
    } else {
      fragment.onEvent("schedule_orderedit_week");
    }
    // A new booking starts only when the source appointment has a patient; otherwise the overlay
    // closes and nothing else happens.
    Patient patient = appt.getPatient();
    if (patient != null) {
      Appointment appointment = new Appointment();
      appointment.setPatient(patient);
      appointment.setOfficeId(appt.getOfficeId());

      // A doctor is prefilled only when exactly one is selected; with zero or several selected,
      // the editor gets no doctor.
      if (!fragment._currentDoctor.isEmpty() && fragment._currentDoctor.size() == 1) {
        appointment.setDoctorId(fragment._currentDoctor.get(0).getId());
        appointment.setDoctorName(fragment._currentDoctor.get(0).getName());
      }

      Intent intent = AppointmentEditFragment.buildIntent(fragment.getContext(), appointment, 0);
      fragment.startActivityForResult(intent, 1);
    }
  }

  @Override public void view(Appointment appt) {
    fragment._popupOverlay.close();
    if (fragment._composedApptView.isDayViewShown()) {
      fragment.onEvent("schedule_orderchoose_day");
    } else {
      fragment.onEvent("schedule_orderchoose_week");
    }
    Intent intent = AppointmentDetailFragment.buildViewIntent(fragment.getContext(), appt);
    fragment.startActivityForResult(intent, 2);
  }

  @Override public void back(Appointment appt) {
    fragment._popupOverlay.close();
    // The progress dialog is shown before the presenter call and is not dismissed here; accept
    // below follows the same order.
    fragment.showProgressDialog();
    fragment.mPresenter.appointmentStateUndo(appt);
  }

  @Override public void accept(Appointment appt) {
    fragment._popupOverlay.close();
    fragment.showProgressDialog();
    fragment.mPresenter.confirmAppt(appt.getId());
  }

  @Override public void register(final Appointment appt) {
    fragment._popupOverlay.close();

    // The appointment is stored on the fragment before the preset lookup, whose callback may run
    // later.
    fragment._selectAppt = appt;
    // When patientType equals that literal, the flow goes to the customer change screen with
    // request code 6; otherwise it goes straight to registration. Both paths wait for the preset
    // of the appointment's office, and neither uses the preset it receives.
    if (TextUtils.equals(appt.getPatient().patientType, "临时")) {
      PresetDataManage.getInstance(fragment.getContext()).getPreset(fragment, appt.getOfficeId(), new PresetDataManage.PresetInfo() {
        @Override public void result(Preset preset) {
          FragmentHelpCustomer.startCustomerChangeFragment(fragment, appt.getPatient(), 6);
        }
      });
    } else {
      PresetDataManage.getInstance(fragment.getContext()).getPreset(fragment, appt.getOfficeId(), new PresetDataManage.PresetInfo() {
        @Override public void result(Preset preset) {
          Intent intent = AppointmentRegisterFragment.buildViewIntent(fragment.getContext(), appt);
          fragment.startActivityForResult(intent, 2);
        }
      });
    }
  }

  @Override public void next(Appointment appt) {
    fragment._popupOverlay.close();

    // The status dialog is shown on getFragmentManager, not the child manager that delete uses.
    // The listener gets the chosen state when the dialog dismisses and still holds this
    // appointment.
    ApptOperDialogFragment dialog = new ApptOperDialogFragment();
    dialog.setOnDismissListener(new AppointmentViewStatusListener(this, appt));
    dialog.show(fragment.getFragmentManager(), "", appt);
  }
}
