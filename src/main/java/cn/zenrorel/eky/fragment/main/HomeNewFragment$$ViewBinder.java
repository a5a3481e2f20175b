/*
 * Wires HomeNewFragment to its inflated layout through ButterKnife. bind looks up each required
 * view by resource id, casts it to the field's type and stores it on the fragment, then attaches
 * debounced click listeners that forward to the fragment's handler methods. unbind clears the same
 * view fields so the fragment stops referring to those views. The fields are only valid between
 * bind and unbind, and an id missing from the layout makes bind fail at that lookup rather than
 * leave a field null.
 */
package cn.zenrorel.eky.fragment.main;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.MyPtrFrameLayout;
import cn.zenrorel.eky.view.home.ChoosePager;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;

/**
 * T only has to extend HomeNewFragment, but the fields and handlers below are reached directly, so
 * they must be at least package-visible.
 */
public class HomeNewFragment$$ViewBinder<T extends HomeNewFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is what finder searches for each id. The quoted strings only feed ButterKnife's error
     * message when an id is missing or a view has the wrong type, so a failure names the field or
     * method involved.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup, so each listener is attached right after its own lookup
        // and before view is reassigned.
        View view;
        // findRequiredView fails at once for a missing id, so the layout must contain every id
        // listed here, including R.id.search and R.id.qrcode_scan, which have no field.
        view = (View) finder.findRequiredView(source, R.id.choosePager, "field '_choosePager'");
        target._choosePager = (ChoosePager) finder.castView(view, R.id.choosePager, "field '_choosePager'");
        view = (View) finder.findRequiredView(source, R.id.up_arrow, "field '_upArrow'");
        target._upArrow = (ImageView) finder.castView(view, R.id.up_arrow, "field '_upArrow'");
        view = (View) finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
        target._compoundedRecyclerView = (CompoundedLoadRecyclerView) finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
        // This id is bound both as a field and as a click target; castView returns the same
        // object, so the listener goes on view.
        view = (View) finder.findRequiredView(source, R.id.header_click_wrap, "field '_header_click_wrap' and method 'onClinicClicked'");
        target._header_click_wrap = (LinearLayout) finder.castView(view, R.id.header_click_wrap, "field '_header_click_wrap'");
        // DebouncingOnClickListener ignores a click while a previous debounced click, on this or
        // any other view using it, has not yet been re-enabled by its posted callback. The clicked
        // view p0 is not passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClinicClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.office_icon, "field '_office_icon'");
        target._office_icon = (ImageView) finder.castView(view, R.id.office_icon, "field '_office_icon'");
        view = (View) finder.findRequiredView(source, R.id.office_name, "field '_currentOffice'");
        target._currentOffice = (TextView) finder.castView(view, R.id.office_name, "field '_currentOffice'");
        view = (View) finder.findRequiredView(source, R.id.bar_search, "field '_bar_search' and method 'onSearchClicked'");
        // Fields declared as plain View skip castView and take a direct cast, as do the other
        // wrapper views below.
        target._bar_search = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onSearchClicked();
            }
        });
        // The children from here to _shop_image are display-only: each gets a type-checked cast
        // into its field and no listener.
        view = (View) finder.findRequiredView(source, R.id.search_image, "field '_search_image'");
        target._search_image = (ImageView) finder.castView(view, R.id.search_image, "field '_search_image'");
        view = (View) finder.findRequiredView(source, R.id.appt_text, "field '_apptText'");
        target._apptText = (TextView) finder.castView(view, R.id.appt_text, "field '_apptText'");
        view = (View) finder.findRequiredView(source, R.id.follow_up_text, "field '_follow_up_text'");
        target._follow_up_text = (TextView) finder.castView(view, R.id.follow_up_text, "field '_follow_up_text'");
        view = (View) finder.findRequiredView(source, R.id.qiandao_text, "field '_qiandao_text'");
        target._qiandao_text = (TextView) finder.castView(view, R.id.qiandao_text, "field '_qiandao_text'");
        view = (View) finder.findRequiredView(source, R.id.report_text, "field '_report_text'");
        target._report_text = (TextView) finder.castView(view, R.id.report_text, "field '_report_text'");
        view = (View) finder.findRequiredView(source, R.id.patient_text, "field '_patient_text'");
        target._patient_text = (TextView) finder.castView(view, R.id.patient_text, "field '_patient_text'");
        view = (View) finder.findRequiredView(source, R.id.tv_shop, "field '_tv_shop'");
        target._tv_shop = (TextView) finder.castView(view, R.id.tv_shop, "field '_tv_shop'");
        view = (View) finder.findRequiredView(source, R.id.search_text, "field '_search_text'");
        target._search_text = (TextView) finder.castView(view, R.id.search_text, "field '_search_text'");
        view = (View) finder.findRequiredView(source, R.id.shop_image, "field '_shop_image'");
        target._shop_image = (ImageView) finder.castView(view, R.id.shop_image, "field '_shop_image'");
        // Each wrapper block below calls one no-argument fragment method, and the method named in
        // the description string is the one wired in the listener.
        view = (View) finder.findRequiredView(source, R.id.appt_wrap, "field '_apptWrap' and method 'todayApptClick'");
        target._apptWrap = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.todayApptClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.patient_wrap, "field '_patientWrap' and method 'onPatientClicked'");
        target._patientWrap = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onPatientClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.followup_wrap, "field '_followupWrap' and method 'followupManagerClick'");
        target._followupWrap = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.followupManagerClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.report_wrap, "field '_reportWrap' and method 'onLookDetailClicked'");
        target._reportWrap = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onLookDetailClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.qiandao_wrap, "field '_qiandaoWrap' and method 'onQianDaoClicked'");
        target._qiandaoWrap = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onQianDaoClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tixing_wrap, "field '_tixingWrap' and method 'appoinmentClick'");
        target._tixingWrap = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.appoinmentClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shop_wrap, "field '_shopWrap' and method 'onShopClicked'");
        target._shopWrap = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onShopClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.update_account_wrap, "field '_updateAccountWrap' and method 'onUpGradeClicked'");
        target._updateAccountWrap = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onUpGradeClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.alerm, "field '_alerm' and method 'onAddClicked'");
        target._alerm = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onAddClicked();
            }
        });
        // _labels is declared as View, so no cast is needed.
        view = (View) finder.findRequiredView(source, R.id.labels, "field '_labels'");
        target._labels = view;
        // _myPtrFrameLayout and _toolbarCollapse are type-checked casts, so changing those views
        // to another class in the layout makes bind fail here.
        view = (View) finder.findRequiredView(source, R.id.pull_to_refresh, "field '_myPtrFrameLayout'");
        target._myPtrFrameLayout = (MyPtrFrameLayout) finder.castView(view, R.id.pull_to_refresh, "field '_myPtrFrameLayout'");
        view = (View) finder.findRequiredView(source, R.id.toolbarCollapse, "field '_toolbarCollapse'");
        target._toolbarCollapse = (CollapsingToolbarLayout) finder.castView(view, R.id.toolbarCollapse, "field '_toolbarCollapse'");
        // The train notice wrapper and _ivDelete each get their own handler, onTraingOrderClicked
        // and onTrainDeleteClicked, so the two taps lead to different actions.
        view = (View) finder.findRequiredView(source, R.id.train_notice_wrap, "field '_trainNoticeWrap' and method 'onTraingOrderClicked'");
        target._trainNoticeWrap = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onTraingOrderClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ic_type, "field '_ivTrainType'");
        target._ivTrainType = (ImageView) finder.castView(view, R.id.ic_type, "field '_ivTrainType'");
        view = (View) finder.findRequiredView(source, R.id.tv_train_desc, "field '_tvTrainDesc'");
        target._tvTrainDesc = (TextView) finder.castView(view, R.id.tv_train_desc, "field '_tvTrainDesc'");
        view = (View) finder.findRequiredView(source, R.id.iv_delete, "field '_ivDelete' and method 'onTrainDeleteClicked'");
        target._ivDelete = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onTrainDeleteClicked();
            }
        });
        // The last two ids get handlers but no field, so unbind has nothing to clear for them.
        // R.id.search calls the same onSearchClicked as R.id.bar_search above, so either view
        // triggers it.
        view = (View) finder.findRequiredView(source, R.id.search, "method 'onSearchClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onSearchClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.qrcode_scan, "method 'onScanCodeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onScanCodeClick();
            }
        });
    }

    /**
     * Nulls the 32 fields that bind assigned, in the same order, so a field added to bind needs a
     * matching line here. Click listeners set in bind are not removed; they stay on the views and
     * keep a reference to target.
     */
    public void unbind(T target) {
        target._choosePager = null;
        target._upArrow = null;
        target._compoundedRecyclerView = null;
        target._header_click_wrap = null;
        target._office_icon = null;
        target._currentOffice = null;
        target._bar_search = null;
        target._search_image = null;
        target._apptText = null;
        target._follow_up_text = null;
        target._qiandao_text = null;
        target._report_text = null;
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
        target._updateAccountWrap = null;
        target._alerm = null;
        target._labels = null;
        target._myPtrFrameLayout = null;
        target._toolbarCollapse = null;
        target._trainNoticeWrap = null;
        target._ivTrainType = null;
        target._tvTrainDesc = null;
        target._ivDelete = null;
    }
}
