/*
 * Generated Icepick injector that saves the fragment's two @State fields into a Bundle and
 * restores them from it. The customer id is stored as a long and the appointment as a
 * Serializable, each under its field name.
 */
package cn.zenrorel.eky.fragment.customer;

import android.os.Bundle;

import cn.zenrorel.service.bean.Appointment;

import icepick.Injector;

public class CustomerDetailReviewListFragment$$Icepick<T extends CustomerDetailReviewListFragment> extends Injector.Object<T> {
   private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.customer.CustomerDetailReviewListFragment$$Icepick.");
   public void restore(T target, Bundle state) {
     // A null bundle means there is no saved state, so the fields keep their values and the
     // superclass restore is skipped as well.
     if (state == null) {
       return;
     }
     target._customerId = H.getLong(state, "_customerId");
     target._appt = (Appointment) H.getSerializable(state, "_appt");
     super.restore(target, state);
   }

   public void save(T target, Bundle state) {
     super.save(target, state);
     H.putLong(state, "_customerId", target._customerId);
     H.putSerializable(state, "_appt", target._appt);
   }
}
