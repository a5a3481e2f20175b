/*
 * Connects the fragment's underscore-named view fields and click handlers to the inflated layout,
 * and clears those fields again on unbind. bind looks up each id with findRequiredView, which
 * throws when the view is absent. The description string passed with each lookup names the field
 * or method, so that error says which binding failed. Views that need a narrower type go through
 * castView. Five clickable ids get debouncing listeners that forward to the fragment's handlers.
 * unbind nulls the ten fields but leaves the listeners on the views.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class MedicalToothCodeEditFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.medicalrecord.MedicalToothCodeEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is consumed before the next call
    // overwrites it.
    View view;
    // Fields declared as plain View take the found view as is, with no cast.
    view = finder.findRequiredView(source, R.id.tooth_wrap, "field '_toothWrap'");
    target._toothWrap = view;
    view = finder.findRequiredView(source, R.id.permanent_teeth_btn, "field '_permanentTeethBtn'");
    target._permanentTeethBtn = finder.castView(view, R.id.permanent_teeth_btn, "field '_permanentTeethBtn'");
    view = finder.findRequiredView(source, R.id.deciduous_tooth_btn, "field '_deciduousToothBtn'");
    target._deciduousToothBtn = finder.castView(view, R.id.deciduous_tooth_btn, "field '_deciduousToothBtn'");
    view = finder.findRequiredView(source, R.id.edit_view, "field '_toothView'");
    target._toothView = finder.castView(view, R.id.edit_view, "field '_toothView'");
    view = finder.findRequiredView(source, R.id.permanent_teeth_btn_line, "field '_permanentTeethBtnLine'");
    target._permanentTeethBtnLine = view;
    view = finder.findRequiredView(source, R.id.deciduous_tooth_btn_line, "field '_deciduousToothBtnLine'");
    target._deciduousToothBtnLine = view;
    view = finder.findRequiredView(source, R.id.ll_sync_tooth_wrapper, "field 'll_sync_tooth_wrapper'");
    target.ll_sync_tooth_wrapper = view;
    view = finder.findRequiredView(source, R.id.sync_tooth, "field 'sync_tooth'");
    target.sync_tooth = finder.castView(view, R.id.sync_tooth, "field 'sync_tooth'");
    view = finder.findRequiredView(source, R.id.tv_sync_tooth, "field 'tv_sync_tooth'");
    target.tv_sync_tooth = finder.castView(view, R.id.tv_sync_tooth, "field 'tv_sync_tooth'");
    view = finder.findRequiredView(source, R.id.switch_tooth, "field 'switch_tooth'");
    target.switch_tooth = finder.castView(view, R.id.switch_tooth, "field 'switch_tooth'");
    view = finder.findRequiredView(source, R.id.permanent_teeth_btn_wrap, "method 'onPermanentTeethBtnClicked'");
    // DebouncingOnClickListener ignores a click that arrives again before the next frame, across
    // all such listeners, so rapid taps cannot run a tab handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPermanentTeethBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.deciduous_tooth_btn_wrap, "method 'onDeciduousToothBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeciduousToothBtnClicked();
      }
    });
    // The top, all and bottom ids are bound here only for clicks; their TextView fields are filled
    // by the Finder-based binder instead.
    view = finder.findRequiredView(source, R.id.top, "method 'selectAllTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllTop();
      }
    });
    view = finder.findRequiredView(source, R.id.all, "method 'selectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = finder.findRequiredView(source, R.id.bottom, "method 'selectAllButtom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllButtom();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the views keep their click listeners, and those listeners still
    // hold the target.
    target._toothWrap = null;
    target._permanentTeethBtn = null;
    target._deciduousToothBtn = null;
    target._toothView = null;
    target._permanentTeethBtnLine = null;
    target._deciduousToothBtnLine = null;
    target.ll_sync_tooth_wrapper = null;
    target.sync_tooth = null;
    target.tv_sync_tooth = null;
    target.switch_tooth = null;
  }
}
