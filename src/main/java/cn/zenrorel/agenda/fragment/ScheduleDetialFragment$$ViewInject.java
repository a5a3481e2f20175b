/*
 * Copies the widget references of a ScheduleDetialFragment into its fields by looking each layout
 * id up under a given view root through a Finder and casting it to the widget type that field
 * declares.
 */
package cn.zenrorel.agenda.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.agenda.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ScheduleDetialFragment$$ViewInject implements Bind<ScheduleDetialFragment> {
    @Override
    public void bindView(ScheduleDetialFragment host, Object object, Finder finder) {
        // Each lookup is relative to object, the root being bound, so these fields stay null until
        // this method has run on the fragment's inflated view.
        host.mSubject = (TextView) finder.findView(object, R.id.subject);
        host.mDate = (TextView) finder.findView(object, R.id.date);
        host.mDuration = (TextView) finder.findView(object, R.id.duration);
        host.mInitiator = (TextView) finder.findView(object, R.id.initiator);
        host.mJoiner = (TextView) finder.findView(object, R.id.joiner);
        host.mClinicWrap = (LinearLayout) finder.findView(object, R.id.clinic_wrap);
        host.mClinic = (TextView) finder.findView(object, R.id.clinic);
        host.mCancel = (TextView) finder.findView(object, R.id.cancel);
        host.mEdit = (TextView) finder.findView(object, R.id.edit);
    }
}
