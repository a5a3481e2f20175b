/*
 * Wires a HomeFragment to its inflated layout. bind looks up each id in the source and stores the
 * view in a fragment field, cast to that field's declared type where needed. For clickable ids it
 * also attaches a debouncing listener that calls a fragment method. unbind later clears those
 * fields. Every lookup is required, so the layout must contain all of these ids; otherwise bind
 * throws at the first missing one and leaves the later fields unset.
 */
package cn.zenrorel.eky.fragment.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

/**
 * The binder sets fields and calls handlers on the fragment directly, so none of them may be
 * private. The type bound lets the same binder serve HomeFragment and any subclass of it.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because every anonymous listener below captures it. Each listener therefore
   * keeps a reference to the fragment for as long as its view holds that listener.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup, so each setOnClickListener has to stay
    // directly after its own lookup. Moved any later, it would attach the handler to whichever
    // view was found next.
    View view;
    // findRequiredView throws instead of returning null when the id is absent. The string argument
    // is only the description used in that error, so it names the field or method the id feeds.
    view = finder.findRequiredView(source, R.id.banner, "field '_banner'");
    // castView converts the view to the field's declared type. A widget of an incompatible class
    // fails here with the description, not with a bare ClassCastException somewhere later.
    target._banner = finder.castView(view, R.id.banner, "field '_banner'");
    view = finder.findRequiredView(source, R.id.page_indicator, "field '_pageIndicator'");
    target._pageIndicator = finder.castView(view, R.id.page_indicator, "field '_pageIndicator'");
    view = finder.findRequiredView(source, R.id.banner_title, "field '_bannerTitle'");
    target._bannerTitle = finder.castView(view, R.id.banner_title, "field '_bannerTitle'");
    view = finder.findRequiredView(source, R.id.banner_title_wrap, "field '_bannerTitleWrap'");
    // There is no castView here: assigning the raw result compiles only because this field is
    // declared as View or a supertype. The same holds for every other uncast field below.
    target._bannerTitleWrap = view;
    view = finder.findRequiredView(source, R.id.current_clinic, "field '_currentClinic'");
    target._currentClinic = finder.castView(view, R.id.current_clinic, "field '_currentClinic'");
    // When an id feeds both a field and a click method, the description names both, so a
    // missing-view error points at each use.
    view = finder.findRequiredView(source, R.id.office_name, "field '_currentOffice' and method 'onClinicClicked'");
    target._currentOffice = finder.castView(view, R.id.office_name, "field '_currentOffice'");
    // DebouncingOnClickListener drops clicks that arrive while it is disabled after handling one,
    // so rapid repeated taps do not each run onClinicClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClinicClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tip_text, "field '_tipText' and method 'onTipClick'");
    target._tipText = finder.castView(view, R.id.tip_text, "field '_tipText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipClick();
      }
    });
    view = finder.findRequiredView(source, R.id.update_prompt, "field '_updatePrompt' and method 'onUpdatePromptClicked'");
    target._updatePrompt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdatePromptClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.header, "field '_headView'");
    target._headView = view;
    // castView returns the same view object, so the listener below is set on the very instance
    // that _upArrow holds.
    view = finder.findRequiredView(source, R.id.up_arrow, "field '_upArrow' and method 'onClickTopArrow'");
    target._upArrow = finder.castView(view, R.id.up_arrow, "field '_upArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopArrow();
      }
    });
    view = finder.findRequiredView(source, R.id.top_line, "field '_topline'");
    target._topline = view;
    view = finder.findRequiredView(source, R.id.choosePager, "field '_choosePager'");
    target._choosePager = finder.castView(view, R.id.choosePager, "field '_choosePager'");
    view = finder.findRequiredView(source, R.id.tv_appt_content, "field '_apptReminder'");
    target._apptReminder = finder.castView(view, R.id.tv_appt_content, "field '_apptReminder'");
    view = finder.findRequiredView(source, R.id.tv_followup_content, "field '_followUpReminder'");
    target._followUpReminder = finder.castView(view, R.id.tv_followup_content, "field '_followUpReminder'");
    view = finder.findRequiredView(source, R.id.tv_followup_time, "field '_followUpLastTime'");
    target._followUpLastTime = finder.castView(view, R.id.tv_followup_time, "field '_followUpLastTime'");
    view = finder.findRequiredView(source, R.id.tv_appt_time, "field '_apptLastTime'");
    target._apptLastTime = finder.castView(view, R.id.tv_appt_time, "field '_apptLastTime'");
    view = finder.findRequiredView(source, R.id.tv_interrogation_content, "field '_interrogationCount'");
    target._interrogationCount = finder.castView(view, R.id.tv_interrogation_content, "field '_interrogationCount'");
    view = finder.findRequiredView(source, R.id.appt_text, "field '_apptText'");
    target._apptText = finder.castView(view, R.id.appt_text, "field '_apptText'");
    view = finder.findRequiredView(source, R.id.follow_up_text, "field '_follow_up_text'");
    target._follow_up_text = finder.castView(view, R.id.follow_up_text, "field '_follow_up_text'");
    view = finder.findRequiredView(source, R.id.qiandao_text, "field '_qiandao_text'");
    target._qiandao_text = finder.castView(view, R.id.qiandao_text, "field '_qiandao_text'");
    view = finder.findRequiredView(source, R.id.report_text, "field '_report_text'");
    target._report_text = finder.castView(view, R.id.report_text, "field '_report_text'");
    view = finder.findRequiredView(source, R.id.tv_tixing, "field '_tvTixing'");
    target._tvTixing = finder.castView(view, R.id.tv_tixing, "field '_tvTixing'");
    view = finder.findRequiredView(source, R.id.patient_text, "field '_patient_text'");
    target._patient_text = finder.castView(view, R.id.patient_text, "field '_patient_text'");
    view = finder.findRequiredView(source, R.id.tv_shop, "field '_tv_shop'");
    target._tv_shop = finder.castView(view, R.id.tv_shop, "field '_tv_shop'");
    view = finder.findRequiredView(source, R.id.search_text, "field '_search_text'");
    target._search_text = finder.castView(view, R.id.search_text, "field '_search_text'");
    view = finder.findRequiredView(source, R.id.shop_image, "field '_shop_image'");
    target._shop_image = finder.castView(view, R.id.shop_image, "field '_shop_image'");
    // The tile containers carry the click handlers; their inner text views get fields but no
    // listeners of their own.
    view = finder.findRequiredView(source, R.id.appt_wrap, "field '_apptWrap' and method 'todayApptClick'");
    target._apptWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.todayApptClick();
      }
    });
    view = finder.findRequiredView(source, R.id.patient_wrap, "field '_patientWrap' and method 'onPatientClicked'");
    target._patientWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPatientClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.followup_wrap, "field '_followupWrap' and method 'followupManagerClick'");
    target._followupWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followupManagerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.report_wrap, "field '_reportWrap' and method 'onLookDetailClicked'");
    target._reportWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLookDetailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.qiandao_wrap, "field '_qiandaoWrap' and method 'onQianDaoClicked'");
    target._qiandaoWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQianDaoClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tixing_wrap, "field '_tixingWrap' and method 'appoinmentClick'");
    target._tixingWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appoinmentClick();
      }
    });
    view = finder.findRequiredView(source, R.id.shop_wrap, "field '_shopWrap' and method 'onShopClicked'");
    target._shopWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.bar_search, "field '_bar_search' and method 'onSearchClicked'");
    target._bar_search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.search_image, "field '_search_image'");
    target._search_image = finder.castView(view, R.id.search_image, "field '_search_image'");
    view = finder.findRequiredView(source, R.id.header_click_wrap, "field '_headerClickWrap'");
    target._headerClickWrap = view;
    view = finder.findRequiredView(source, R.id.appt_remind_wrap, "field '_apptReminderWrap'");
    target._apptReminderWrap = view;
    view = finder.findRequiredView(source, R.id.followup_remind_wrap, "field '_followUpReminderWrap'");
    target._followUpReminderWrap = view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field '_pullToRefresh'");
    target._pullToRefresh = finder.castView(view, R.id.pull_to_refresh, "field '_pullToRefresh'");
    view = finder.findRequiredView(source, R.id.drag_layout, "field '_dragLayout'");
    target._dragLayout = finder.castView(view, R.id.drag_layout, "field '_dragLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field '_scrollView'");
    target._scrollView = finder.castView(view, R.id.scroll_view, "field '_scrollView'");
    view = finder.findRequiredView(source, R.id.hasNewNotice, "field '_workNotice'");
    target._workNotice = finder.castView(view, R.id.hasNewNotice, "field '_workNotice'");
    view = finder.findRequiredView(source, R.id.alerm, "field '_alerm' and method 'onAddClicked'");
    target._alerm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.labels, "field '_labels'");
    target._labels = view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
    // From here on, ids are looked up only for their click handlers. No field keeps them, so
    // unbind has nothing to clear for them, yet they are still required in the layout.
    view = finder.findRequiredView(source, R.id.program_control, "method 'onProgramControl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProgramControl();
      }
    });
    // Four shortcut ids share one handler.
    view = finder.findRequiredView(source, R.id.appointments, "method 'onShortcutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onShortcutClicked is the only handler here that receives the clicked view. That is how
        // the fragment must tell the four shortcuts apart, while the other handlers ignore p0.
        target.onShortcutClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.new_appointment, "method 'onShortcutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShortcutClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.customers, "method 'onShortcutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShortcutClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.study, "method 'onShortcutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShortcutClicked(p0);
      }
    });
    // Like every lookup above, the error view must be present in the layout when bind runs, or
    // bind throws here.
    view = finder.findRequiredView(source, R.id.error_view, "method 'onErrorViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.update_history, "method 'onUpdateHistoryClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateHistoryClicked();
      }
    });
    // This is a second route to onSearchClicked, alongside the listener on _bar_search, so both
    // views trigger the same action.
    view = finder.findRequiredView(source, R.id.search, "method 'onSearchClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    // This is the last lookup. If bind returns, every field above is set and every listener is
    // attached.
    view = finder.findRequiredView(source, R.id.qrcode_scan, "method 'onScanCodeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanCodeClick();
      }
    });
  }

  /**
   * Clears each field that bind assigned, in the same order. The click listeners stay on their
   * views and are not removed here.
   */
  @Override
  public void unbind(T target) {
    // After unbind the fragment no longer references these views, so any fragment code that runs
    // afterwards must treat these fields as null.
    target._banner = null;
    target._pageIndicator = null;
    target._bannerTitle = null;
    target._bannerTitleWrap = null;
    target._currentClinic = null;
    target._currentOffice = null;
    target._tipText = null;
    target._updatePrompt = null;
    target._headView = null;
    target._upArrow = null;
    target._topline = null;
    target._choosePager = null;
    target._apptReminder = null;
    target._followUpReminder = null;
    target._followUpLastTime = null;
    target._apptLastTime = null;
    target._interrogationCount = null;
    target._apptText = null;
    target._follow_up_text = null;
    target._qiandao_text = null;
    target._report_text = null;
    target._tvTixing = null;
    target._patient_text = null;
    target._tv_shop = null;
    target._search_text = null;
    target._shop_image = null;
    target._apptWrap = null;
    target._patientWrap = null;
    target._followupWrap = null;
    target._reportWrap = null;
    target._qiandaoWrap = null;
    target._tixingWrap = null;
    target._shopWrap = null;
    target._bar_search = null;
    target._search_image = null;
    target._headerClickWrap = null;
    target._apptReminderWrap = null;
    target._followUpReminderWrap = null;
    target._pullToRefresh = null;
    target._dragLayout = null;
    target._scrollView = null;
    target._workNotice = null;
    target._alerm = null;
    target._labels = null;
    target._compoundedRecyclerView = null;
  }
}
