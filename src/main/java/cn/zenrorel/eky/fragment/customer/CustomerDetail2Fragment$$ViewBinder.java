/*
 * Connects a customer detail fragment to its inflated layout. bind looks up each view by ID in the
 * given source, casts it where the field has a narrower type, stores it on the fragment, and
 * attaches click listeners that forward to the fragment's handler methods. unbind clears the same
 * fields afterwards. bind has to run before the fragment reads any of these fields, and the
 * fragment's own refresh code treats a null _weiChatLable as a sign that binding has not happened
 * yet or has already been undone.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.eky.R;

/**
 * Implements ButterKnife's ViewBinder contract for the fragment type T. It keeps no state of its
 * own, so one instance can bind and unbind any number of targets.
 */
public class CustomerDetail2Fragment$$ViewBinder<T extends CustomerDetail2Fragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Looks up every view in a fixed order and stops at the first one that cannot be bound.
     * findRequiredView throws when an ID is absent from source, and castView throws when the view
     * is not of the field's type. The quoted description is the text that appears in those errors.
     * The target is final so the anonymous listeners below can capture it.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Holds each looked-up view in turn. It is reused for every ID so the listener blocks can
        // attach to the view that was just found.
        View view;
        // The same two-step pattern repeats for each typed field: findRequiredView fails if the ID
        // is missing, and castView narrows the View to the field's declared type, here an
        // ImageView.
        view = finder.findRequiredView(source, R.id.photo, "field '_photo'");
        target._photo = finder.castView(view, R.id.photo, "field '_photo'");
        view = finder.findRequiredView(source, R.id.name, "field '_name'");
        target._name = finder.castView(view, R.id.name, "field '_name'");
        view = finder.findRequiredView(source, R.id.phone, "field '_phone'");
        target._phone = finder.castView(view, R.id.phone, "field '_phone'");
        view = finder.findRequiredView(source, R.id.private_id, "field '_privateId'");
        target._privateId = finder.castView(view, R.id.private_id, "field '_privateId'");
        view = finder.findRequiredView(source, R.id.gender, "field '_gender'");
        target._gender = finder.castView(view, R.id.gender, "field '_gender'");
        view = finder.findRequiredView(source, R.id.birthday, "field '_birthday'");
        target._birthday = finder.castView(view, R.id.birthday, "field '_birthday'");
        view = finder.findRequiredView(source, R.id.age, "field '_age'");
        target._age = finder.castView(view, R.id.age, "field '_age'");
        view = finder.findRequiredView(source, R.id.office_name, "field '_officeName'");
        target._officeName = finder.castView(view, R.id.office_name, "field '_officeName'");
        view = finder.findRequiredView(source, R.id.is_pregnant, "field '_isPregnant'");
        target._isPregnant = finder.castView(view, R.id.is_pregnant, "field '_isPregnant'");
        view = finder.findRequiredView(source, R.id.tv_tel, "field '_telNumber'");
        target._telNumber = finder.castView(view, R.id.tv_tel, "field '_telNumber'");
        view = finder.findRequiredView(source, R.id.tv_phonenumber, "field '_phoneNumber'");
        target._phoneNumber = finder.castView(view, R.id.tv_phonenumber, "field '_phoneNumber'");
        view = finder.findRequiredView(source, R.id.tv_email, "field '_email'");
        target._email = finder.castView(view, R.id.tv_email, "field '_email'");
        view = finder.findRequiredView(source, R.id.tv_id_number, "field '_idNumber'");
        target._idNumber = finder.castView(view, R.id.tv_id_number, "field '_idNumber'");
        view = finder.findRequiredView(source, R.id.medicine, "field '_medicine'");
        target._medicine = finder.castView(view, R.id.medicine, "field '_medicine'");
        view = finder.findRequiredView(source, R.id.disease, "field '_disease'");
        target._disease = finder.castView(view, R.id.disease, "field '_disease'");
        view = finder.findRequiredView(source, R.id.source_type, "field '_sourceType'");
        target._sourceType = finder.castView(view, R.id.source_type, "field '_sourceType'");
        view = finder.findRequiredView(source, R.id.notes, "field '_notes'");
        target._notes = finder.castView(view, R.id.notes, "field '_notes'");
        view = finder.findRequiredView(source, R.id.weichat_name, "field '_weichatName'");
        target._weichatName = finder.castView(view, R.id.weichat_name, "field '_weichatName'");
        view = finder.findRequiredView(source, R.id.tv_addr, "field '_addr'");
        target._addr = finder.castView(view, R.id.tv_addr, "field '_addr'");
        view = finder.findRequiredView(source, R.id.status, "field '_status'");
        target._status = finder.castView(view, R.id.status, "field '_status'");
        // Fields declared as plain View take the looked-up view directly, so no cast call is
        // needed and only presence is checked.
        view = finder.findRequiredView(source, R.id.yun, "field '_yun'");
        target._yun = view;
        view = finder.findRequiredView(source, R.id.first_time_wrap, "field '_firstVisitTimeWrap'");
        target._firstVisitTimeWrap = view;
        view = finder.findRequiredView(source, R.id.first_doctor_wrap,
                "field '_firstDoctorWrap'");
        target._firstDoctorWrap = view;
        view = finder.findRequiredView(source, R.id.main_doctor_wrap, "field '_mainDoctorWrap'");
        target._mainDoctorWrap = view;
        view = finder.findRequiredView(source, R.id.consultant_wrapper, "field 'consultant_wrapper'");
        target.consultant_wrapper = view;
        view = finder.findRequiredView(source, R.id.online_consultant_wrapper, "field 'online_consultant_wrapper'");
        target.online_consultant_wrapper = view;
        view = finder.findRequiredView(source, R.id.customer_server_wrapper, "field 'customer_server_wrapper'");
        target.customer_server_wrapper = view;
        view = finder.findRequiredView(source, R.id.weixin_wrapper, "field 'weixin_wrapper'");
        target.weixin_wrapper = view;
        view = finder.findRequiredView(source, R.id.tv_consultant, "field '_tvConsultant'");
        target._tvConsultant = finder.castView(view, R.id.tv_consultant, "field '_tvConsultant'");
        view = finder.findRequiredView(source, R.id.tv_online_consultant, "field 'tv_online_consultant'");
        target.tv_online_consultant = finder.castView(view, R.id.tv_online_consultant, "field 'tv_online_consultant'");
        view = finder.findRequiredView(source, R.id.tv_service, "field '_tvService'");
        target._tvService = finder.castView(view, R.id.tv_service, "field '_tvService'");
        view = finder.findRequiredView(source, R.id.first_visit_time, "field '_firstVisitTime'");
        target._firstVisitTime = finder.castView(view, R.id.first_visit_time,
                "field '_firstVisitTime'");
        view = finder.findRequiredView(source, R.id.first_doctor, "field '_firstDoctor'");
        target._firstDoctor = finder.castView(view, R.id.first_doctor, "field '_firstDoctor'");
        view = finder.findRequiredView(source, R.id.main_doctor, "field '_mainDoctor'");
        target._mainDoctor = finder.castView(view, R.id.main_doctor, "field '_mainDoctor'");
        // One lookup serves both a field and a click handler, so the description names both. A
        // missing view is then reported against the field and the method together.
        view = finder.findRequiredView(source, R.id.tv_weichat,
                "field '_tvWeiChat' and method 'onBindWeichatClicked'");
        target._tvWeiChat = finder.castView(view, R.id.tv_weichat, "field '_tvWeiChat'");
        // DebouncingOnClickListener drops a second click that arrives before it re-enables itself
        // on the main thread, so a double tap calls onBindWeichatClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindWeichatClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_qq, "field '_tvQq'");
        target._tvQq = finder.castView(view, R.id.tv_qq, "field '_tvQq'");
        view = finder.findRequiredView(source, R.id.tv_mail, "field '_tvMail'");
        target._tvMail = finder.castView(view, R.id.tv_mail, "field '_tvMail'");
        // The SMS and call views are kept as plain View fields because the fragment only toggles
        // their visibility and handles their clicks.
        view = finder.findRequiredView(source, R.id.sms, "field '_sms' and method 'onSmsClicked'");
        target._sms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSmsClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.call, "field '_call' and method 'onCallClicked'");
        target._call = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.weichat_lable, "field '_weiChatLable'");
        target._weiChatLable = view;
        view = finder.findRequiredView(source, R.id.weichat_wrap, "field '_weichatWrap'");
        target._weichatWrap = view;
        view = finder.findRequiredView(source, R.id.phone_number_wrap, "field '_phoneNumberWrap'");
        // The phone wrapper is cast to LinearLayout because the fragment adds and removes child
        // rows on it.
        target._phoneNumberWrap = finder.castView(view, R.id.phone_number_wrap, "field '_phoneNumberWrap'");
        view = finder.findRequiredView(source, R.id.progress, "field '_progress'");
        target._progress = finder.castView(view, R.id.progress, "field '_progress'");
        view = finder.findRequiredView(source, R.id.error_view,
                "field '_errorView' and method 'onErrorViewClicked'");
        // The error view is both stored, so the fragment can hide it, and clickable through
        // onErrorViewClicked.
        target._errorView = finder.castView(view, R.id.error_view, "field '_errorView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onErrorViewClicked();
            }
        });
        // Views that only carry a click handler are not kept in any field. unbind has nothing to
        // clear for them, and their listeners stay attached to the views.
        view = finder.findRequiredView(source, R.id.appt, "method 'onApptClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApptClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.review, "method 'onReviewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReviewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.emr, "method 'onEMRClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEMRClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.imaging, "method 'onImagingClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImagingClicked();
            }
        });
        // The add-appointment button is bound to onApptClick, a different handler from
        // onApptClicked above, which is attached to R.id.appt.
        view = finder.findRequiredView(source, R.id.btn_add_appt, "method 'onApptClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApptClick();
            }
        });
    }

    /**
     * Sets every field that bind assigned back to null so the fragment no longer holds the views.
     * Listeners set in bind are not removed here. After this, the null check in the fragment's
     * updateView makes later refreshes do nothing.
     */
    @Override
    public void unbind(T target) {
        target._photo = null;
        target._name = null;
        target._phone = null;
        target._privateId = null;
        target._gender = null;
        target._birthday = null;
        target._age = null;
        target._officeName = null;
        target._isPregnant = null;
        target._telNumber = null;
        target._phoneNumber = null;
        target._email = null;
        target._idNumber = null;
        target._medicine = null;
        target._disease = null;
        target._sourceType = null;
        target._notes = null;
        target._weichatName = null;
        target._addr = null;
        target._status = null;
        // The wrapper and container views are cleared along with the text fields, and in the same
        // order in which bind assigned them.
        target._yun = null;
        target._firstVisitTimeWrap = null;
        target._firstDoctorWrap = null;
        target._mainDoctorWrap = null;
        target.consultant_wrapper = null;
        target.online_consultant_wrapper = null;
        target.customer_server_wrapper = null;
        target.weixin_wrapper = null;
        target._tvConsultant = null;
        target.tv_online_consultant = null;
        target._tvService = null;
        target._firstVisitTime = null;
        target._firstDoctor = null;
        target._mainDoctor = null;
        target._tvWeiChat = null;
        target._tvQq = null;
        target._tvMail = null;
        target._sms = null;
        target._call = null;
        target._weiChatLable = null;
        target._weichatWrap = null;
        target._phoneNumberWrap = null;
        target._progress = null;
        target._errorView = null;
    }
}
