/*
 * Connects TrainingMineFragment's _compoundedLoadRecyclerView field to the view with id list on
 * bind, and sets it back to null on unbind.
 */
package cn.zenrorel.eky.fragment.trainingservice;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;

public class TrainingMineFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.trainingservice.TrainingMineFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view_e_ky__list;
    // findRequiredView fails, naming the field in its message, when the layout has no R.id.list,
    // rather than leaving the field null.
    view_e_ky__list = (View) finder.findRequiredView(source, R.id.list, "field '_compoundedLoadRecyclerView'");
    target._compoundedLoadRecyclerView = (CompoundedLoadRecyclerView) finder.castView(view_e_ky__list, R.id.list, "field '_compoundedLoadRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target._compoundedLoadRecyclerView = null;
  }
}
