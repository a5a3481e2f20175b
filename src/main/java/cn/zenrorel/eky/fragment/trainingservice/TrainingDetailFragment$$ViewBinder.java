/*
 * Wires the fragment's layout to its fields and handlers. bind looks up each view by id, stores it
 * in the matching field, and attaches listeners that forward page changes and clicks to the
 * fragment's methods. Every lookup is required, so a layout missing any of these ids fails during
 * bind rather than at first use. The fields stay null until bind has run on the target. unbind
 * then drops the stored view references.
 */
package cn.zenrorel.eky.fragment.trainingservice;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class TrainingDetailFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.trainingservice.TrainingDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted descriptions name the field or method that needs each view; they are used only for
   * the error raised when a required view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // viewPage backs both a field and the page-change handler, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.viewPage, "field '_viewPager' and method 'onPageSelected'");
    // castView checks the view against the field's declared type, here ViewPager, and reports the
    // id and field if it does not match.
    target._viewPager = finder.castView(view, R.id.viewPage, "field '_viewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }
      
      @Override public void onPageScrolled(int p0, float p1, int p2) {
      }
      
      @Override public void onPageScrollStateChanged(int p0) {
      }
    });
    // The remaining lookups follow one pattern: find the required view, then cast it to the
    // field's type.
    view = finder.findRequiredView(source, R.id.page_indicator, "field '_radioGroup'");
    target._radioGroup = finder.castView(view, R.id.page_indicator, "field '_radioGroup'");
    view = finder.findRequiredView(source, R.id.tv_title, "field '_tvTitle'");
    target._tvTitle = finder.castView(view, R.id.tv_title, "field '_tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_price, "field '_tvPrice'");
    target._tvPrice = finder.castView(view, R.id.tv_price, "field '_tvPrice'");
    view = finder.findRequiredView(source, R.id.date_time, "field '_dateTime'");
    target._dateTime = finder.castView(view, R.id.date_time, "field '_dateTime'");
    view = finder.findRequiredView(source, R.id.tv_address, "field '_tvAddress'");
    target._tvAddress = finder.castView(view, R.id.tv_address, "field '_tvAddress'");
    view = finder.findRequiredView(source, R.id.tags_wrap, "field '_tagsWrap'");
    target._tagsWrap = finder.castView(view, R.id.tags_wrap, "field '_tagsWrap'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field '_tvDesc'");
    target._tvDesc = finder.castView(view, R.id.tv_desc, "field '_tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_target, "field '_tvTarget'");
    target._tvTarget = finder.castView(view, R.id.tv_target, "field '_tvTarget'");
    view = finder.findRequiredView(source, R.id.textbook, "field '_textbook'");
    target._textbook = finder.castView(view, R.id.textbook, "field '_textbook'");
    // ci_choice is stored as _ciChoice and also forwards its clicks to onChoiceClicked.
    view = finder.findRequiredView(source, R.id.ci_choice, "field '_ciChoice' and method 'onChoiceClicked'");
    target._ciChoice = finder.castView(view, R.id.ci_choice, "field '_ciChoice'");
    // The debouncing listener ignores clicks that arrive before it has been re-enabled after the
    // previous click, so a quick double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onChoiceClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.host_list, "field '_hostList'");
    target._hostList = finder.castView(view, R.id.host_list, "field '_hostList'");
    view = finder.findRequiredView(source, R.id.teachers, "field '_teachers'");
    target._teachers = finder.castView(view, R.id.teachers, "field '_teachers'");
    view = finder.findRequiredView(source, R.id.train_entered, "field '_trainEntered'");
    // These fields are typed as plain View, so the found view is stored without castView.
    target._trainEntered = view;
    view = finder.findRequiredView(source, R.id.train_pay, "field '_trainPay'");
    target._trainPay = view;
    view = finder.findRequiredView(source, R.id.train_none, "field '_trainNone'");
    target._trainNone = view;
    view = finder.findRequiredView(source, R.id.order_detail, "field '_orderDetail'");
    target._orderDetail = view;
    view = finder.findRequiredView(source, R.id.tv_enable_status, "field '_tvEnableStatus'");
    target._tvEnableStatus = finder.castView(view, R.id.tv_enable_status, "field '_tvEnableStatus'");
    view = finder.findRequiredView(source, R.id.iv_time_out, "field '_ivTimeOut'");
    target._ivTimeOut = finder.castView(view, R.id.iv_time_out, "field '_ivTimeOut'");
    view = finder.findRequiredView(source, R.id.tv_status, "field '_tvStatus'");
    target._tvStatus = finder.castView(view, R.id.tv_status, "field '_tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_view_order, "field '_tvViewOrder'");
    target._tvViewOrder = finder.castView(view, R.id.tv_view_order, "field '_tvViewOrder'");
    view = finder.findRequiredView(source, R.id.desc_title, "field '_descTitle'");
    target._descTitle = view;
    view = finder.findRequiredView(source, R.id.target_title, "field '_targetTitle'");
    target._targetTitle = view;
    view = finder.findRequiredView(source, R.id.teachers_title, "field '_teachersTitle'");
    target._teachersTitle = view;
    view = finder.findRequiredView(source, R.id.book_title, "field '_bookTitle'");
    target._bookTitle = view;
    view = finder.findRequiredView(source, R.id.share_content_wrap, "field '_shareContentVrap' and method 'onShareContentWrap'");
    target._shareContentVrap = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onShareContentWrap();
        }
      });
    // tv_entered has no field; it is looked up only to attach the enrol click handler, and the
    // other click-only views below follow the same pattern.
    view = finder.findRequiredView(source, R.id.tv_entered, "method 'onEnteredClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onEnteredClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_collection, "method 'onFavClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFavClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.share_to_circle, "method 'shareToCircleClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.shareToCircleClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.share_to_friend, "method 'shareToFirendClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.shareToFirendClicked();
        }
      });
  }

  /**
   * Nulls each of the 26 fields that bind assigned, leaving the listeners on the views as they
   * are; the click-only views have no field to clear.
   */
  @Override public void unbind(T target) {
    target._viewPager = null;
    target._radioGroup = null;
    target._tvTitle = null;
    target._tvPrice = null;
    target._dateTime = null;
    target._tvAddress = null;
    target._tagsWrap = null;
    target._tvDesc = null;
    target._tvTarget = null;
    target._textbook = null;
    target._ciChoice = null;
    target._hostList = null;
    target._teachers = null;
    target._trainEntered = null;
    target._trainPay = null;
    target._trainNone = null;
    target._orderDetail = null;
    target._tvEnableStatus = null;
    target._ivTimeOut = null;
    target._tvStatus = null;
    target._tvViewOrder = null;
    target._descTitle = null;
    target._targetTitle = null;
    target._teachersTitle = null;
    target._bookTitle = null;
    target._shareContentVrap = null;
  }
}
