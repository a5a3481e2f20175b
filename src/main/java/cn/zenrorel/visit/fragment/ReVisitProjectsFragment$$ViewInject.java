/*
 * Binds the count label and the project list of ReVisitProjectsFragment by layout id, casting each
 * view found through the Finder; BindView calls it from onViewCreated.
 */
package cn.zenrorel.visit.fragment;

import android.view.View;

import privivex.api.Bind;
import privivex.api.Finder;

public class ReVisitProjectsFragment$$ViewInject implements Bind<cn.zenrorel.visit.fragment.ReVisitProjectsFragment> {
  public void bindView(final cn.zenrorel.visit.fragment.ReVisitProjectsFragment host, Object object, Finder finder) {
    View view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.count);
    host.mCount = (android.widget.TextView)view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.patient_recy);
    host.mPatientRecy = (cn.zenrorel.core.widget.CompoundedRecyclerView)view;
  }
}
