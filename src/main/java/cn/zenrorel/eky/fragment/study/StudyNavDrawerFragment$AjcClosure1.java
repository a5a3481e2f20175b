/*
 * Carries the arguments of StudyNavDrawerFragment.onCreateView so the analytics aspect's around
 * advice can run the real view-creation body. run unpacks the state array in the fixed order
 * fragment, inflater, container, saved state, join point, which must match the array built in
 * onCreateView.
 */
package cn.zenrorel.eky.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StudyNavDrawerFragment$AjcClosure1 extends AroundClosure {
    public StudyNavDrawerFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return StudyNavDrawerFragment.onCreateView_aroundBody0((StudyNavDrawerFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
