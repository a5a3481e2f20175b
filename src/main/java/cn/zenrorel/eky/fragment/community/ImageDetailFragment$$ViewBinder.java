/*
 * Connects the image detail screen's pager and caption. bind finds viewPager and desc in the
 * source and casts them to ViewPager and TextView. unbind nulls both fields, so the fragment drops
 * its view references.
 */
package cn.zenrorel.eky.fragment.community;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ImageDetailFragment$$ViewBinder<T extends ImageDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field '_viewPager'");
    target._viewPager = finder.<ViewPager>castView(view, R.id.viewPager, "field '_viewPager'");
    view = finder.findRequiredView(source, R.id.desc, "field '_desc'");
    target._desc = finder.<TextView>castView(view, R.id.desc, "field '_desc'");
  }

  @Override
  public void unbind(T target) {
    target._viewPager = null;
    target._desc = null;
  }
}
