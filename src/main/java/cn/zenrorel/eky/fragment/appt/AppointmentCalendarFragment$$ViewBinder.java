/*
 * Looks up five views in the inflated layout by id and stores them in the fragment's view fields;
 * unbind clears the same fields. onCreateViewBody runs bind right after inflating, before any
 * field is read, so later code can use _pager, _year, _month, _weekdays and _progress without null
 * checks.
 */
package cn.zenrorel.eky.fragment.appt;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.eky.R;

public class AppointmentCalendarFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.appt.AppointmentCalendarFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so the
        // layout must contain all five ids.
        view = finder.findRequiredView(source, R.id.weekDays, "field '_weekdays'");
        target._weekdays = finder.<LinearLayout>castView(view, R.id.weekDays, "field '_weekdays'");
        view = finder.findRequiredView(source, R.id.pager, "field '_pager'");
        target._pager = finder.<ViewPager>castView(view, R.id.pager, "field '_pager'");
        view = finder.findRequiredView(source, R.id.year, "field '_year'");
        target._year = finder.<TextView>castView(view, R.id.year, "field '_year'");
        view = finder.findRequiredView(source, R.id.month, "field '_month'");
        target._month = finder.<TextView>castView(view, R.id.month, "field '_month'");
        view = finder.findRequiredView(source, R.id.progress, "field '_progress'");
        target._progress = finder.<DelayedProgressBar>castView(view, R.id.progress, "field '_progress'");
    }

    /**
     * Nulling the fields lets the destroyed view hierarchy be released while the fragment object
     * lives on.
     */
    @Override public void unbind(T target) {
        target._weekdays = null;
        target._pager = null;
        target._year = null;
        target._month = null;
        target._progress = null;
    }
}
