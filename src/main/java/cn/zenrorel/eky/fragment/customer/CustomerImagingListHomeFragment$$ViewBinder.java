/*
 * Binds views for CustomerImagingListHomeFragment from a layout source. bind looks up the share
 * label, the tab strip and the pager by id, casts each one into the target's fields, and routes
 * clicks on the share label to shareClick. unbind clears the same three fields.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

import com.google.android.material.tabs.TabLayout;

public class CustomerImagingListHomeFragment$$ViewBinder<T extends CustomerImagingListHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and the description string names the
        // field and method in that failure.
        view = (View) finder.findRequiredView(source, R.id.share, "field '_share' and method 'shareClick'");
        target._share = (TextView) finder.castView(view, R.id.share, "field '_share'");
        // DebouncingOnClickListener drops taps that come in quick succession, so a double tap
        // calls shareClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareClick();
            }
        });
        target._tabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'"), R.id.tabLayout, "field '_tabLayout'");
        target._viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field '_viewPager'"), R.id.view_pager, "field '_viewPager'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields after unbinding keeps the fragment from holding views that are gone.
        target._share = null;
        target._tabLayout = null;
        target._viewPager = null;
    }
}
