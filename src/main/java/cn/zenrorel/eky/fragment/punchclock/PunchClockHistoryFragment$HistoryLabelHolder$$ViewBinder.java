/*
 * Fills the seven view fields of a HistoryLabelHolder from its row layout, using the same ids as
 * the header binder minus the label text and the arrow. unbind nulls the same seven fields.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class PunchClockHistoryFragment$HistoryLabelHolder$$ViewBinder<T extends PunchClockHistoryFragment.HistoryLabelHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The day row inflates the same layout as the header row, but only these seven ids are
    // required, so its label and arrow views stay unbound.
    view = finder.findRequiredView(source, R.id.title_wrap, "field 'titleWrap'");
    target.titleWrap = view;
    view = finder.findRequiredView(source, R.id.detail_wrap, "field 'detailWrap'");
    target.detailWrap = view;
    view = finder.findRequiredView(source, R.id.day, "field 'tvDay'");
    target.tvDay = finder.castView(view, R.id.day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.tv_text_start, "field 'tvTextStart'");
    target.tvTextStart = finder.castView(view, R.id.tv_text_start, "field 'tvTextStart'");
    view = finder.findRequiredView(source, R.id.tv_text_center, "field 'tvTextCenter'");
    target.tvTextCenter = finder.castView(view, R.id.tv_text_center, "field 'tvTextCenter'");
    view = finder.findRequiredView(source, R.id.tv_text_end, "field 'tvTextEnd'");
    target.tvTextEnd = finder.castView(view, R.id.tv_text_end, "field 'tvTextEnd'");
    view = finder.findRequiredView(source, R.id.iv_line, "field '_ivLine'");
    target._ivLine = finder.castView(view, R.id.iv_line, "field '_ivLine'");
  }

  @Override public void unbind(T target) {
    target.titleWrap = null;
    target.detailWrap = null;
    target.tvDay = null;
    target.tvTextStart = null;
    target.tvTextCenter = null;
    target.tvTextEnd = null;
    target._ivLine = null;
  }
}
