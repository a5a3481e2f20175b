/*
 * Connects HomeFragmentV2's layout to its fields and click handlers. bind looks up each view by
 * resource ID, casts it to the field's type where the field is not a plain View, and attaches a
 * DebouncingOnClickListener that forwards to the matching fragment method; unbind later clears
 * every field that bind set. Several views share one handler (onUpGradeCloseClicked for
 * update_account_close and close, onDashBoradConfigClicked for usually_config and work_config),
 * and some views, such as bind and create, get a handler but no field.
 */
package cn.zenrorel.eky.fragment.main;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.IndicatorView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.MyPtrFrameLayout;
import cn.zenrorel.eky.view.home.ChoosePopupV2;

/**
 * T may be HomeFragmentV2 or a subclass of it, so the same binder serves both.
 */
public class HomeFragmentV2$$ViewBinder<T extends HomeFragmentV2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each field or listener is taken from it right
    // after the view is found.
    View view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field '_myPtrFrameLayout'");
    // castView checks the found view against the field's declared type and fails with the same
    // description on a mismatch.
    target._myPtrFrameLayout = finder.castView(view, R.id.pull_to_refresh, "field '_myPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field '_scrollView'");
    target._scrollView = finder.castView(view, R.id.scroll_view, "field '_scrollView'");
    view = finder.findRequiredView(source, R.id.special_wrap, "field '_special_wrap'");
    // Fields typed as plain View are assigned without castView, since any found view already fits.
    target._special_wrap = view;
    view = finder.findRequiredView(source, R.id.special_pager, "field '_special_pager'");
    target._special_pager = finder.castView(view, R.id.special_pager, "field '_special_pager'");
    view = finder.findRequiredView(source, R.id.indicator, "field '_indicatorView'");
    target._indicatorView = finder.castView(view, R.id.indicator, "field '_indicatorView'");
    view = finder.findRequiredView(source, R.id.shadow_view, "field '_shadowView'");
    target._shadowView = view;
    view = finder.findRequiredView(source, R.id.labels, "field '_labels'");
    target._labels = finder.castView(view, R.id.labels, "field '_labels'");
    view = finder.findRequiredView(source, R.id.census_wrap, "field '_censusWrap'");
    target._censusWrap = finder.castView(view, R.id.census_wrap, "field '_censusWrap'");
    // This view is both stored and clickable, and onAddClicked receives the clicked view.
    view = finder.findRequiredView(source, R.id.alerm, "field '_alerm' and method 'onAddClicked'");
    target._alerm = view;
    // DebouncingOnClickListener drops a click that follows another debounced click before clicks
    // are re-enabled on the main thread, which keeps a double tap from running a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.app_tips, "field '_appTips'");
    target._appTips = view;
    view = finder.findRequiredView(source, R.id.app_tips_text, "field '_appTipsText'");
    target._appTipsText = finder.castView(view, R.id.app_tips_text, "field '_appTipsText'");
    view = finder.findRequiredView(source, R.id.ic_alerm_button, "field 'ic_alerm_button'");
    target.ic_alerm_button = view;
    view = finder.findRequiredView(source, R.id.signature_download_completed, "field '_signatureDownloadCompleted'");
    target._signatureDownloadCompleted = view;
    // The field gets the cast view while the listener is attached to the uncast one; both refer to
    // the same object.
    view = finder.findRequiredView(source, R.id.header_click_wrap, "field '_header_click_wrap' and method 'onClinicClicked'");
    target._header_click_wrap = finder.castView(view, R.id.header_click_wrap, "field '_header_click_wrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClinicClicked();
      }
    });
    // Lookup order does not matter here, because each lookup searches source on its own.
    view = finder.findRequiredView(source, R.id.header, "field '_header'");
    target._header = finder.castView(view, R.id.header, "field '_header'");
    view = finder.findRequiredView(source, R.id.office_icon, "field '_office_icon'");
    target._office_icon = finder.castView(view, R.id.office_icon, "field '_office_icon'");
    view = finder.findRequiredView(source, R.id.office_name, "field '_currentOffice'");
    target._currentOffice = finder.castView(view, R.id.office_name, "field '_currentOffice'");
    view = finder.findRequiredView(source, R.id.up_arrow, "field '_upArrow'");
    target._upArrow = finder.castView(view, R.id.up_arrow, "field '_upArrow'");
    view = finder.findRequiredView(source, R.id.update_account_wrap, "field '_updateAccountWrap' and method 'onUpGradeClicked'");
    target._updateAccountWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpGradeClicked();
      }
    });
    // No field is kept for this view. It only routes taps to onUpGradeCloseClicked, the same
    // handler the close view uses further down.
    view = finder.findRequiredView(source, R.id.update_account_close, "method 'onUpGradeCloseClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpGradeCloseClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.bar_search, "field '_barSearch' and method 'onSearchClicked'");
    target._barSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    // usually_config and work_config share onDashBoradConfigClicked, and the clicked view is the
    // only thing that differs between the two calls.
    view = finder.findRequiredView(source, R.id.usually_config, "field '_usuallyConfig' and method 'onDashBoradConfigClicked'");
    target._usuallyConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDashBoradConfigClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.work_config, "field '_workConfig' and method 'onDashBoradConfigClicked'");
    target._workConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDashBoradConfigClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.choosePager, "field '_choosePager'");
    target._choosePager = finder.castView(view, R.id.choosePager, "field '_choosePager'");
    // The card banner is stored under its cast type and also forwards its taps, with the view, to
    // onCardBannerClicked.
    view = finder.findRequiredView(source, R.id.card_banner, "field '_cardBanner' and method 'onCardBannerClicked'");
    target._cardBanner = finder.castView(view, R.id.card_banner, "field '_cardBanner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardBannerClicked(p0);
      }
    });
    // _floating is kept as a plain View, while its icon below is cast to its field type.
    view = finder.findRequiredView(source, R.id.floating, "field '_floating'");
    target._floating = view;
    // This is a second route into onUpGradeCloseClicked, and this view is also kept as the _close
    // field.
    view = finder.findRequiredView(source, R.id.close, "field '_close' and method 'onUpGradeCloseClicked'");
    target._close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpGradeCloseClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.floating_icon, "field '_floatingIcon'");
    target._floatingIcon = finder.castView(view, R.id.floating_icon, "field '_floatingIcon'");
    view = finder.findRequiredView(source, R.id.usually_wrap, "field '_usuallyWrap'");
    target._usuallyWrap = view;
    view = finder.findRequiredView(source, R.id.bind_account, "field '_bindAccount'");
    target._bindAccount = view;
    view = finder.findRequiredView(source, R.id.work_wrap, "field '_workWrap'");
    target._workWrap = view;
    view = finder.findRequiredView(source, R.id.function_more, "field '_function_more'");
    target._function_more = view;
    view = finder.findRequiredView(source, R.id.function_grid, "field '_function_grid'");
    target._function_grid = finder.castView(view, R.id.function_grid, "field '_function_grid'");
    // bind and create are wired for clicks only and are not kept as fields, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.bind, "method 'onBindClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.create, "method 'onCreateClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateClicked();
      }
    });
  }

  /**
   * Clears each field that bind assigned, so the fragment holds no views once its layout is gone.
   * The click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target._myPtrFrameLayout = null;
    target._scrollView = null;
    target._special_wrap = null;
    target._special_pager = null;
    target._indicatorView = null;
    target._shadowView = null;
    target._labels = null;
    target._censusWrap = null;
    target._alerm = null;
    target._appTips = null;
    target._appTipsText = null;
    target.ic_alerm_button = null;
    target._signatureDownloadCompleted = null;
    target._header_click_wrap = null;
    target._header = null;
    target._office_icon = null;
    target._currentOffice = null;
    target._upArrow = null;
    target._updateAccountWrap = null;
    target._barSearch = null;
    target._usuallyConfig = null;
    target._workConfig = null;
    target._choosePager = null;
    target._cardBanner = null;
    target._floating = null;
    target._close = null;
    target._floatingIcon = null;
    target._usuallyWrap = null;
    target._bindAccount = null;
    target._workWrap = null;
    target._function_more = null;
    target._function_grid = null;
  }
}
