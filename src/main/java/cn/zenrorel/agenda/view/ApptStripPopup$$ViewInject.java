/*
 * Fills the view fields of an ApptStripPopup by looking up each layout id in `source` through the
 * Finder and assigning the result to the matching field. Every lookup is cast to TextView, except
 * `content`, which is cast to LinearLayout.
 */
package cn.zenrorel.agenda.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.agenda.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ApptStripPopup$$ViewInject implements Bind<ApptStripPopup> {
    @Override
    public void bindView(ApptStripPopup target, Object source, Finder finder) {
        // The fields are package-visible in ApptStripPopup so that this class, in the same
        // package, can assign them directly. A cast throws at runtime if the layout puts a
        // different view type under the id.
        target.mName = (TextView) finder.findView(source, R.id.name);
        target.mIsFirstVisit = (TextView) finder.findView(source,R.id.is_first_visit);
        target.mOfficeName = (TextView) finder.findView(source, R.id.office_name);
        target.mContent = (LinearLayout) finder.findView(source, R.id.content);
        target.mDuration = (TextView) finder.findView(source, R.id.duration);
        target.mProduceStatus = (TextView) finder.findView(source, R.id.produce_status);
        target.mOperation = (TextView) finder.findView(source, R.id.operation);
        target.mNotes = (TextView) finder.findView(source, R.id.notes);
        target.mApptFix = (TextView) finder.findView(source, R.id.appt_fix);
        target.mApptCancel = (TextView) finder.findView(source, R.id.appt_cancel);
        target.mInsert = (TextView) finder.findView(source, R.id.insert);

        target.mApptBack = (TextView) finder.findView(source, R.id.appt_back);
        target.mAcceptAppt = (TextView) finder.findView(source, R.id.accept_appt);
        target.mRegister = (TextView) finder.findView(source, R.id.register);
        target.mNext = (TextView) finder.findView(source, R.id.next);

    }
}
