/*
 * Attaches CustomerListFragment's view fields and click handlers to views found by id in the
 * fragment's inflated layout, and clears those fields again on unbind. bind fills six fields and
 * sets click listeners on three views, and unbind nulls the same six fields. The fragment calls
 * ButterKnife.bind after inflating, so every id below must exist in that layout.
 */
package cn.zenrorel.eky.fragment.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CustomerListFragment$$ViewBinder<T extends CustomerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout change
    // that removes one of these ids breaks binding straight away rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.search_text, "field '_searchText'");
    target._searchText = finder.castView(view, R.id.search_text, "field '_searchText'");
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.ic_search, "field '_ivSearche'");
    target._ivSearche = finder.castView(view, R.id.ic_search, "field '_ivSearche'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field '_btnOk'");
    target._btnOk = finder.castView(view, R.id.btn_ok, "field '_btnOk'");
    // The add-patient wrapper is stored as a plain View without a cast, because the fragment only
    // toggles its visibility and handles its clicks.
    view = finder.findRequiredView(source, R.id.add_patient, "field '_addPatientWrap' and method 'addPatientClick'");
    target._addPatientWrap = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPatientClick();
      }
    });
    view = finder.findRequiredView(source, R.id.filter, "field '_filterText' and method 'onFilterClicked'");
    target._filterText = finder.castView(view, R.id.filter, "field '_filterText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFilterClicked();
      }
    });
    // search_box gets a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.search_box, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target._searchText = null;
    target._compoundedRecyclerView = null;
    target._ivSearche = null;
    target._btnOk = null;
    target._addPatientWrap = null;
    target._filterText = null;
  }
}
