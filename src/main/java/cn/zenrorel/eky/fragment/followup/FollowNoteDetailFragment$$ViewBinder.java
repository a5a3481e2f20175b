/*
 * Wires the fragment's annotated fields and click handlers to views in the inflated layout, and
 * clears those fields again. bind looks up each view by resource id and casts it to the field's
 * type, so a missing id or a wrong type fails at bind time rather than at first use. Four views
 * get click listeners: the patient header, the two bottom buttons and the executor-record wrapper.
 * Each listener forwards to a package-visible method on the fragment. unbind nulls every bound
 * field after the view is gone.
 */
package cn.zenrorel.eky.fragment.followup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.PatientHeaderView;

public class FollowNoteDetailFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.followup.FollowNoteDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string passed with each lookup names the field, so an error from
        // ButterKnife points to the field whose id is absent from the layout.
        target.mApprovalStatus = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_approval_status, "field 'mApprovalStatus'"),
                R.id.tv_approval_status, "field 'mApprovalStatus'");
        // One local is reused for each view that needs a click listener, because the listener must
        // be set on the found view itself.
        View view;
        // The header is both a bound field and a click target, so it is looked up once and used
        // for both.
        view = (View) finder.findRequiredView(source, R.id.header_info, "field 'mHeaderInfo' and method 'onHeadClicked'");
        target.mHeaderInfo = (PatientHeaderView) finder.castView(view, R.id.header_info, "field 'mHeaderInfo'");
        // DebouncingOnClickListener drops a second click that comes before the first has been
        // handled, so a double tap does not, for example, open the patient screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeadClicked();
            }
        });
        target.mTvDate = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'"),
                R.id.tv_date, "field 'mTvDate'");
        target.mTvPerson = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_person, "field 'mTvPerson'"),
                R.id.tv_person, "field 'mTvPerson'");
        target.mTvType = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'"),
                R.id.tv_type, "field 'mTvType'");
        target.mTvFollowData = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_follow_date, "field 'mTvFollowData'"),
                R.id.tv_follow_date, "field 'mTvFollowData'");
        target.mTvDoctor = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_doctor, "field 'mTvDoctor'"),
                R.id.tv_doctor, "field 'mTvDoctor'");
        target.mTvStaff = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_follow_staff, "field 'mTvStaff'"),
                R.id.tv_follow_staff, "field 'mTvStaff'");
        target.mTvItem = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_item, "field 'mTvItem'"),
                R.id.tv_item, "field 'mTvItem'");
        target.mTvContent = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'"),
                R.id.tv_content, "field 'mTvContent'");
        target.mTvExcutor = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_excutor, "field 'mTvExcutor'"),
                R.id.tv_excutor, "field 'mTvExcutor'");
        target.mTvContact = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_contact, "field 'mTvContact'"),
                R.id.tv_contact, "field 'mTvContact'");
        target.mTvResult = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_result, "field 'mTvResult'"),
                R.id.tv_result, "field 'mTvResult'");
        // The et_note view is cast to TextView, so the field works for any TextView subclass
        // placed at that id.
        target.mETNote = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.et_note, "field 'mETNote'"),
                R.id.et_note, "field 'mETNote'");
        target.mTvExcutorTime = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.excutortime, "field 'mTvExcutorTime'"),
                R.id.excutortime, "field 'mTvExcutorTime'");
        target.mBottomwrap = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.bottom_wrap, "field 'mBottomwrap'"),
                R.id.bottom_wrap, "field 'mBottomwrap'");
        target.mExcutorewrap = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.excutore_wrap, "field 'mExcutorewrap'"),
                R.id.excutore_wrap, "field 'mExcutorewrap'");
        // tv_left and tv_right are looked up only to attach listeners, with no field. They still
        // must exist in the layout, or bind fails.
        view = (View) finder.findRequiredView(source, R.id.tv_left, "method 'onCancleClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancleClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_right, "method 'onExcuterClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExcuterClicked();
            }
        });
        // This wrapper opens the executor record for editing. The fragment shows it only for some
        // statuses, but it is bound regardless of visibility.
        view = (View) finder.findRequiredView(source, R.id.edit_wrap, "method 'onEditClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditClick();
            }
        });
    }

    /**
     * Only the fields are cleared here. The click listeners stay on the views and go away with the
     * view hierarchy.
     */
    @Override
    public void unbind(T target) {
        target.mApprovalStatus = null;
        target.mHeaderInfo = null;
        target.mTvDate = null;
        target.mTvPerson = null;
        target.mTvType = null;
        target.mTvFollowData = null;
        target.mTvDoctor = null;
        target.mTvStaff = null;
        target.mTvItem = null;
        target.mTvContent = null;
        target.mTvExcutor = null;
        target.mTvContact = null;
        target.mTvResult = null;
        target.mETNote = null;
        target.mTvExcutorTime = null;
        target.mBottomwrap = null;
        target.mExcutorewrap = null;

    }
}
