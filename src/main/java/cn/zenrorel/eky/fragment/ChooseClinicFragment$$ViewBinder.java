/*
 * Looks up the required view with id clinics in the source, casts it to ViewGroup and stores it in
 * the fragment's _clinics field; unbind sets that field back to null.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

/**
 * This codes are generated automatically. Do not modify!
 */

public class ChooseClinicFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.ChooseClinicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.clinics, "field '_clinics'");
    target._clinics = (ViewGroup) finder.castView(view, R.id.clinics, "field '_clinics'");
  }

  @Override
  public void unbind(T target) {
    target._clinics = null;
  }
}
