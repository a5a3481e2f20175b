/*
 * Looks up the popup's seven TextViews by resource id through the given Finder and stores each in
 * the matching package-private field of the ScheduleStripPopup target.
 */
package cn.zenrorel.agenda.view;

import android.widget.TextView;

import cn.zenrorel.agenda.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ScheduleStripPopup$$ViewInject implements Bind<ScheduleStripPopup> {

    @Override
    public void bindView(ScheduleStripPopup target, Object source, Finder finder) {
        // Each cast needs the id to resolve to a TextView in the source layout, since a view of
        // any other type throws ClassCastException here.
        target.mSubject =  (TextView)finder.findView(source, R.id.subject);
        target.mDate =  (TextView)finder.findView(source, R.id.date);
        target.mDuration =  (TextView)finder.findView(source, R.id.duration);
        target.mOwner =  (TextView)finder.findView(source, R.id.owner);
        target.mClinic =  (TextView)finder.findView(source, R.id.clinic);
        target.mCancel =  (TextView)finder.findView(source, R.id.cancel);
        target.mEdit =  (TextView)finder.findView(source, R.id.edit);
    }
}
