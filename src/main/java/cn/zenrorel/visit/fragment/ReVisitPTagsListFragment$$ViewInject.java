/*
 * Binds the patient-tag list's count label and recycler widget by looking up their ids in the
 * given root through the Finder and casting them into the fragment's fields.
 */
package cn.zenrorel.visit.fragment;

import android.widget.TextView;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.visit.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ReVisitPTagsListFragment$$ViewInject implements Bind<ReVisitPTagsListFragment> {

    @Override
    public void bindView(ReVisitPTagsListFragment target, Object view, Finder finder) {
        target.mCount = (TextView) finder.findView(view, R.id.count);
        target.mPatientRecy = (CompoundedRecyclerView) finder.findView(view, R.id.patient_recy);
    }
}
