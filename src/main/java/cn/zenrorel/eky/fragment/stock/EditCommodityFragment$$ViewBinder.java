/*
 * Connects the widgets of an inflated commodity form to the fields of its fragment and routes taps
 * to the fragment's handlers. bind looks up each required view by id in source and casts it into
 * the matching field. For the office, category, type, unit and save views it also attaches a
 * debouncing click listener that calls the target's method. unbind clears the eleven widget fields
 * again.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;

public class EditCommodityFragment$$ViewBinder<T extends EditCommodityFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView and then cast, so a missing id fails at bind time
   * instead of leaving a null field; the quoted description names the field or method in that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field '_etName'");
    target._etName = finder.castView(view, R.id.et_name, "field '_etName'");
    view = finder.findRequiredView(source, R.id.et_specification, "field '_etSpecification'");
    target._etSpecification = finder.castView(view, R.id.et_specification, "field '_etSpecification'");
    view = finder.findRequiredView(source, R.id.et_produce, "field '_etProduce'");
    target._etProduce = finder.castView(view, R.id.et_produce, "field '_etProduce'");
    view = finder.findRequiredView(source, R.id.et_barcode, "field '_etBarCode'");
    target._etBarCode = finder.castView(view, R.id.et_barcode, "field '_etBarCode'");
    view = finder.findRequiredView(source, R.id.et_inside_code, "field '_etInsideCode'");
    target._etInsideCode = finder.castView(view, R.id.et_inside_code, "field '_etInsideCode'");
    view = finder.findRequiredView(source, R.id.ct_office, "field '_ctOffice' and method 'onOfficeClicked'");
    target._ctOffice = finder.castView(view, R.id.ct_office, "field '_ctOffice'");
    // The debouncing listener drops further taps until the main thread has handled the first one,
    // so a double tap does not launch two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onOfficeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ct_group, "field '_ctGroup' and method 'onGroupClicked'");
    target._ctGroup = finder.castView(view, R.id.ct_group, "field '_ctGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onGroupClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ct_type, "field '_ctType' and method 'onTypeClicked'");
    target._ctType = finder.castView(view, R.id.ct_type, "field '_ctType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onTypeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ct_unit, "field '_ctUnit' and method 'onUnitClicked'");
    target._ctUnit = finder.castView(view, R.id.ct_unit, "field '_ctUnit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onUnitClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ct_active, "field '_ctActive'");
    target._ctActive = finder.castView(view, R.id.ct_active, "field '_ctActive'");
    view = finder.findRequiredView(source, R.id.et_note, "field '_etNote'");
    target._etNote = finder.castView(view, R.id.et_note, "field '_etNote'");
    // The save view is bound only for its click, so it has no field and unbind does not touch it.
    view = finder.findRequiredView(source, R.id.tv_save, "method 'onSaveClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onSaveClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views and still point at the target.
   */
  @Override public void unbind(T target) {
    target._etName = null;
    target._etSpecification = null;
    target._etProduce = null;
    target._etBarCode = null;
    target._etInsideCode = null;
    target._ctOffice = null;
    target._ctGroup = null;
    target._ctType = null;
    target._ctUnit = null;
    target._ctActive = null;
    target._etNote = null;
  }
}
