/*
 * Wires the fragment's two TextView fields to views looked up by id in the given source, and
 * routes clicks on the re_identity view to onVersionClicked. unbind clears both fields but does
 * not remove the click listener.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class  IdentityFailFragment$$ViewBinder<T extends IdentityFailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
       View view =  finder.findRequiredView(source, R.id.fail_result, "field '_failResult'");
        target._failResult= finder.castView(view, R.id.fail_result, "field '_failResult'");

        View view1 =  finder.findRequiredView(source, R.id.fail, "field '_fail'");
        target._fail= finder.castView(view1, R.id.fail, "field '_fail'");

       // findRequiredView fails if the layout has no such view. The debouncing listener drops
       // rapid repeat taps, so one burst of taps starts only one identity attempt.
       View view2=finder.findRequiredView(source, R.id.re_identity, "method 'onVersionClicked'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onVersionClicked();
            }
        });


    }

    @Override
    public void unbind(T target) {
        target._failResult=null;
        target._fail=null;
    }
}
