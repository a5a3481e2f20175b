/*
 * Fills the view fields of AppointmentTimeChoiceFragment from an inflated layout, with one lookup
 * per resource id and each result cast to that field's widget type.
 */
package cn.zenrorel.agenda.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.view.TimeGridView;

import privivex.api.Bind;
import privivex.api.Finder;

public class AppointmentTimeChoiceFragment$$ViewInject implements Bind<AppointmentTimeChoiceFragment> {
    @Override
    public void bindView(final AppointmentTimeChoiceFragment t, Object source, Finder finder) {
        // A cast throws ClassCastException if the view found under an id is not of the expected
        // type. The lookups do not depend on each other, so their order does not matter.
        t.mStart = (TextView) finder.findView(source, R.id.start);
        t.mBeginTime = (TextView) finder.findView(source, R.id.begin_time);
        t.mEndTime = (TextView) finder.findView(source, R.id.end_time);
        t.mDuration = (TextView) finder.findView(source, R.id.duration);
        t.mIsAllDay = (ImageView) finder.findView(source, R.id.is_all_day);
        t.mTimeGridView = (TimeGridView) finder.findView(source, R.id.time_grid_view);
        t.mPadding = (TextView) finder.findView(source, R.id.padding);
        t.mOk = (TextView) finder.findView(source, R.id.ok);
    }
}
