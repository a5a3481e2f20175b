/*
 * Looks up the four text views of one authorization row inside the row's view and stores them on
 * its holder; unbinding sets all four back to null.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AuthorizationListFragment$ItemHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.AuthorizationListFragment.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a missing id stops binding with an error naming the field, and
    // castView checks that the view found can be used as a TextView.
    target.mTvName = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    target.mCancelAuth = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_cancel_auth, "field 'mCancelAuth'"), R.id.tv_cancel_auth, "field 'mCancelAuth'");
    target.mDesc = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_desc, "field 'mDesc'"), R.id.tv_desc, "field 'mDesc'");
    target.mTvTime = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
  }

  @Override
  public void unbind(T target) {
    target.mTvName = null;
    target.mCancelAuth = null;
    target.mDesc = null;
    target.mTvTime = null;
  }
}
