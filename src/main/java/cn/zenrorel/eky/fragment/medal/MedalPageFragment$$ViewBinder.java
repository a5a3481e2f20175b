/*
 * Wires a MedalPageFragment to its inflated layout. The pager, the bottom action text and the
 * frame are looked up by id, cast and stored in the fragment's fields. Taps on the action text and
 * on the back control go through debounced listeners to the fragment's handlers. unbind clears the
 * three stored views once the fragment's view is gone.
 */
package cn.zenrorel.eky.fragment.medal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class MedalPageFragment$$ViewBinder<T extends MedalPageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
        View view;
        view = finder.findRequiredView(source, R.id.show, "field 'show' and method 'onViewClicked'");
        target.show = finder.castView(view, R.id.show, "field 'show'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.frame = finder.castView(finder.findRequiredView(source, R.id.frame, "field 'frame'"), R.id.frame, "field 'frame'");
        // The back control is looked up only to attach its listener; no field keeps it, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.back, "method 'onBackClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });

    }

    @Override
    public void unbind(T target) {
        target.viewPager = null;
        target.show = null;
        target.frame = null;
    }
}
