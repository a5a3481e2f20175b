package cn.zenrorel.eky.fragment.appt;

import cn.zenrorel.service.app.YesNoDialogFragment;

class AppointmentViewFragment$6$1$1 implements YesNoDialogFragment.OnDismissListener {
  final AppointmentViewFragment$6$1 owner;

  AppointmentViewFragment$6$1$1(AppointmentViewFragment$6$1 owner) {
    this.owner = owner;
  }

  /**
   * Only a yes answer rolls the appointment back; a no or a plain dismissal does nothing.
   */
  @Override public void onDismiss(YesNoDialogFragment dialogFragment, boolean yes) {
    if (yes) owner.owner.back(owner.appt);
  }
}
