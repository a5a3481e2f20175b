/*
 * Fills the fragment's package-private view fields by looking up R.id.count and R.id.patient_recy
 * in the given source through the Finder; the casts assume those ids hold a TextView and a
 * CompoundedRecyclerView.
 */
package cn.zenrorel.visit.fragment;

import android.widget.TextView;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.visit.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class SelectVisitorListFragment$$ViewInject implements Bind<SelectVisitorListFragment> {

  @Override public void bindView(SelectVisitorListFragment target, Object source, Finder finder) {
    target.mCount = (android.widget.TextView) finder.findView(source, R.id.count);
    target.mPatientRecy = (CompoundedRecyclerView) finder.findView(source, R.id.patient_recy);
  }

}
