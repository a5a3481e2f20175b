/*
 * Binds the three annotated view fields of TrainingMainFragment from a view tree and clears them
 * again. bind looks up each id as a required view and casts it to the field's type, and unbind
 * sets the same three fields back to null.
 */
package cn.zenrorel.eky.fragment.trainingservice;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.ImagChoosePager;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.widget.CustomLineLayout;

public class TrainingMainFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.trainingservice.TrainingMainFragment>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field in the error raised when the required view is
    // missing.
    view = finder.findRequiredView(source, R.id.custom_line_layout, "field '_customLineLayout'");
    target._customLineLayout = (CustomLineLayout) finder.castView(view, R.id.custom_line_layout, "field '_customLineLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field '_compoundedLoadRecyclerView'");
    target._compoundedLoadRecyclerView = (CompoundedLoadRecyclerView) finder.castView(view, R.id.list_view, "field '_compoundedLoadRecyclerView'");
    view = finder.findRequiredView(source, R.id.tags_choice, "field '_imagChoosePager'");
    target._imagChoosePager = (ImagChoosePager) finder.castView(view, R.id.tags_choice, "field '_imagChoosePager'");
  }

  @Override
  public void unbind(T target) {
    target._customLineLayout = null;
    target._compoundedLoadRecyclerView = null;
    target._imagChoosePager = null;
  }
}
