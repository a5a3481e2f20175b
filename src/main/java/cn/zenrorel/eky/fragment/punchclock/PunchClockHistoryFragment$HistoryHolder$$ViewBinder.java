/*
 * Fills the nine view fields of a HistoryHolder from its row layout. bind looks each view up by id
 * and casts it where the field is a TextView or ImageView, while the two wrapper views are stored
 * as plain Views with no cast. unbind sets every field back to null.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class PunchClockHistoryFragment$HistoryHolder$$ViewBinder<T extends PunchClockHistoryFragment.HistoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with the quoted description when an id is absent, so the row
    // layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.title_wrap, "field 'titleWrap'");
    target.titleWrap = view;
    view = finder.findRequiredView(source, R.id.detail_wrap, "field 'detailWrap'");
    target.detailWrap = view;
    view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_label, "field 'tvLabel'");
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
    view = finder.findRequiredView(source, R.id.iv_arrow, "field '_ivArrow'");
    target._ivArrow = finder.castView(view, R.id.iv_arrow, "field '_ivArrow'");
  }

  @Override public void unbind(T target) {
    target.titleWrap = null;
    target.detailWrap = null;
    target.tvLabel = null;
    target.tvDay = null;
    target.tvTextStart = null;
    target.tvTextCenter = null;
    target.tvTextEnd = null;
    target._ivLine = null;
    target._ivArrow = null;
  }
}
