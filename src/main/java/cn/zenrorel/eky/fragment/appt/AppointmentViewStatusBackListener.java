/*
 * Forwards a yes from the undo-status confirmation to the popup listener's back action for the
 * same appointment; a no does nothing.
 */
package cn.zenrorel.eky.fragment.appt;

import cn.zenrorel.service.app.YesNoDialogFragment;

class AppointmentViewStatusBackListener implements YesNoDialogFragment.OnDismissListener {
  final AppointmentViewStatusListener owner;

  AppointmentViewStatusBackListener(AppointmentViewStatusListener owner) {
    this.owner = owner;
  }

  @Override public void onDismiss(YesNoDialogFragment dialogFragment, boolean yes) {
    if (yes) owner.owner.back(owner.appt);
  }
}
