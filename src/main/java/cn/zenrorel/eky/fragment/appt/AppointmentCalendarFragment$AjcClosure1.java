/*
 * Holds the arguments of onCreateView in its state array so the FragmentAspectj around advice can
 * proceed. run ignores its own args, casts state slots 0–4 back to their types and calls
 * onCreateViewBody.
 */
package cn.zenrorel.eky.fragment.appt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppointmentCalendarFragment$AjcClosure1 extends AroundClosure {
    public AppointmentCalendarFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        return AppointmentCalendarFragment.onCreateViewBody((AppointmentCalendarFragment) this.state[0], (LayoutInflater) this.state[1], (ViewGroup) this.state[2], (Bundle) this.state[3], (JoinPoint) this.state[4]);
    }
}
