/*
 * Around-advice closure for HomeNewFragment.onCreateView. run unpacks the captured state array in
 * a fixed order (fragment, inflater, container, Bundle, join point) and calls
 * onCreateView_aroundBody0, so proceeding from the advice runs the method's own body.
 */
package cn.zenrorel.eky.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("unchecked")
public class HomeNewFragment$AjcClosure1 extends AroundClosure
{
	public HomeNewFragment$AjcClosure1(Object[] args)
	{
		super(args);
	}

	public Object run(Object[] args)
	{
		Object[] state = this.state;
		HomeNewFragment ajc$this = (HomeNewFragment) state[0];
		return HomeNewFragment.onCreateView_aroundBody0(ajc$this,
														(LayoutInflater) state[1],
														(ViewGroup) state[2],
														(Bundle) state[3],
														(JoinPoint) state[4]);
	}
}
