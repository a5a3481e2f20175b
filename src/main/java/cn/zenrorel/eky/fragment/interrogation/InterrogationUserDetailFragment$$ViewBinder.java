/*
 * Connects the fragment's five view fields to views in its inflated layout. bind finds each view
 * by id, casts it to the field's type and assigns it. unbind sets the same five fields back to
 * null, so the fragment keeps no view references once its view is gone.
 */
package cn.zenrorel.eky.fragment.interrogation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;

/**
 * Do not modify!
 * 不要修改！
 * 这是自动生成的
 *
 */
public class InterrogationUserDetailFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.interrogation.InterrogationUserDetailFragment> implements ButterKnife.ViewBinder<T> 
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.header_img, "field '_headerImg'");
    target._headerImg = finder.castView(view, R.id.header_img, "field '_headerImg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field '_name'");
    target._name = finder.castView(view, R.id.tv_name, "field '_name'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field '_nickName'");
    target._nickName = finder.castView(view, R.id.tv_nickname, "field '_nickName'");
    view = finder.findRequiredView(source, R.id.tv_phone_number, "field '_phoneNumber'");
    target._phoneNumber = finder.castView(view, R.id.tv_phone_number, "field '_phoneNumber'");
  }

  /**
   * This must clear exactly the fields that bind assigns, or a stale view would outlive its
   * layout.
   */
  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
    target._headerImg = null;
    target._name = null;
    target._nickName = null;
    target._phoneNumber = null;
  }
}
