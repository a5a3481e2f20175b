/*
 * Binds the eight view fields of TrainingPayView to the views with matching ids inside the given
 * source, and clears them again on unbind. For each field, bind first looks the id up with
 * findRequiredView and then casts it to the field's type with castView. The quoted field name goes
 * into any error the finder reports. After unbind every field is null, so later calls on those
 * views would fail.
 */
package cn.zenrorel.eky.view.training;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class TrainingPayView$$ViewBinder<T extends TrainingPayView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup runs before its cast, so a missing id is reported before any type mismatch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_line_left, "field '_leftLine'");
    target._leftLine = finder.castView(view, R.id.iv_line_left, "field '_leftLine'");
    view = finder.findRequiredView(source, R.id.iv_line_right, "field '_rightLine'");
    target._rightLine = finder.castView(view, R.id.iv_line_right, "field '_rightLine'");
    view = finder.findRequiredView(source, R.id.tv_time, "field '_tvTime'");
    target._tvTime = finder.castView(view, R.id.tv_time, "field '_tvTime'");
    view = finder.findRequiredView(source, R.id.tv_m_1, "field '_tv_m_1'");
    target._tv_m_1 = finder.castView(view, R.id.tv_m_1, "field '_tv_m_1'");
    view = finder.findRequiredView(source, R.id.tv_m_2, "field '_tv_m_2'");
    target._tv_m_2 = finder.castView(view, R.id.tv_m_2, "field '_tv_m_2'");
    view = finder.findRequiredView(source, R.id.tv_dot, "field '_tv_dot'");
    target._tv_dot = finder.castView(view, R.id.tv_dot, "field '_tv_dot'");
    view = finder.findRequiredView(source, R.id.tv_s_1, "field '_tv_s_1'");
    target._tv_s_1 = finder.castView(view, R.id.tv_s_1, "field '_tv_s_1'");
    view = finder.findRequiredView(source, R.id.tv_s_2, "field '_tv_s_2'");
    target._tv_s_2 = finder.castView(view, R.id.tv_s_2, "field '_tv_s_2'");
  }

  @Override public void unbind(T target) {
    target._leftLine = null;
    target._rightLine = null;
    target._tvTime = null;
    target._tv_m_1 = null;
    target._tv_m_2 = null;
    target._tv_dot = null;
    target._tv_s_1 = null;
    target._tv_s_2 = null;
  }
}
