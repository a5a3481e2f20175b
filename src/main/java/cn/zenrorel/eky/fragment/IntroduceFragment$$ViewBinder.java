/*
 * Wires an IntroduceFragment to its inflated layout. bind looks up the pager, page indicator,
 * enter and next views by id, stores them in the target's fields, and attaches listeners that pass
 * page selection and clicks on to the target's handlers. unbind clears the same four fields, so it
 * belongs after bind, once the views are no longer used.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class IntroduceFragment$$ViewBinder<T extends IntroduceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the handler it feeds; ButterKnife puts it in
    // the error it raises when the id is missing.
    view = finder.findRequiredView(source, R.id.pager, "field '_pager' and method 'onPageSelected'");
    target._pager = finder.castView(view, R.id.pager, "field '_pager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Only selection is passed on; the scroll-state and scroll-offset callbacks stay empty.
        target.onPageSelected(position);
      }
    });
    view = finder.findRequiredView(source, R.id.page_indicator, "field '_pageIndicator'");
    target._pageIndicator = finder.castView(view, R.id.page_indicator, "field '_pageIndicator'");
    view = finder.findRequiredView(source, R.id.enter, "field '_enter' and method 'onEnterClicked'");
    target._enter = finder.castView(view, R.id.enter, "field '_enter'");
    // The R.id.enter view calls onEnterClicked and the R.id.next view calls onNextClicked. The
    // debouncing base class ignores further clicks until the main thread has handled the first
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEnterClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field '_next' and method 'onNextClicked'");
    target._next = finder.castView(view, R.id.next, "field '_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextClicked();
      }
    });
  }

  /**
   * Clears the four fields set in bind, so the target holds no views after its layout is torn
   * down.
   */
  @Override public void unbind(T target) {
    target._pager = null;
    target._pageIndicator = null;
    target._enter = null;
    target._next = null;
  }
}
